package net.galtarix.negocio.entities;

/**
 * Enumerado con los posibles nombres de modulos que se puedan recibir
 */
public enum NombreModulos {
    /**
     * Constant names must equal the received id_modul strings exactly. Renaming one stops that
     * module being recognised.
     */
    apps, //Apps(información)
    contactes, //Contactos
    geo, //Telefono conectado a la geolocalizacion
    info_sistema, //Información del sistema
    informes, //Informes
    puntsinteres, //Puntos de interes
    sms, //SMS
    tareas,//Tareas
    trucades, //Llamadas
    zonesgeo, // Zonas GEO
    admin, //Control de accesos
    albaranes

}
