/*
 * Adds a connection identifier and a set of connection-type codes to the EventsUser model,
 * exchanged with JSON through Gson.
 */
package net.galtarix.negocio.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Clase que modela a un usuario en una conexión.
 */

public class EventsUserConexio extends EventsUser {


    // tipo de conexión.
    public static final int TIPO_CONEXION_USER_APP_ENCENDIDA_POR_SISTEMA = 1;
    public static final int TIPO_CONEXION_USER_APP_ENCENDIDA_POR_HORARIO = 2;
    public static final int TIPO_CONEXION_USER_APP_ENCENDIDA_POR_FIN_COMIDA = 3;
    public static final int TIPO_CONEXION_USER_APP_APAGADA_POR_SISTEMA = 4;
    public static final int TIPO_CONEXION_USER_APP_APAGADA_POR_HORARIO = 5;
    public static final int TIPO_CONEXION_USER_APP_APAGADA_POR_COMIDA = 6;
    public static final int TIPO_CONEXION_USER_NO_REGISTRAR = 0;



    /**
     * The JSON key is spelled "idConnexio", unlike the Java name, so payloads must use that
     * spelling for Gson to fill this field; if the key is absent, the field stays at 0.
     */
    @SerializedName("idConnexio")
    protected int idConexio;

    public EventsUserConexio() {
    }

    public int getIdConexio() {
        return idConexio;
    }

    public void setIdConexio(int idConexio) {
        this.idConexio = idConexio;
    }

}
