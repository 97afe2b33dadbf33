/*
 * Extends the EventsUser model with a log identifier, read from JSON through Gson, and the integer
 * codes that name each kind of logged event.
 */
package net.galtarix.negocio.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Clase que modela al usuario en un registro.
 */
public class EventsUserLog extends EventsUser {


    // tipo de Log.
    public static final int TIPO_LOG_USER_NO_REGISTRAR = 0;
    /**
     * Codes 1 to 6 pair an inactive and an active state for GPS, network and Wi-Fi; 7 to 12 cover
     * showing the GPS and Wi-Fi alerts and the button pressed.
     */
    public static final int TIPO_LOG_USER_GPS_INACTIVO = 1;
    public static final int TIPO_LOG_USER_GPS_ACTIVO = 2;
    public static final int TIPO_LOG_USER_NETWORK_INACTIVO = 3;
    public static final int TIPO_LOG_USER_NETWORK_ACTIVO = 4;
    public static final int TIPO_LOG_USER_WIFI_INACTIVA = 5;
    public static final int TIPO_LOG_USER_WIFI_ACTIVA = 6;
    public static final int TIPO_LOG_USER_MOSTRAR_ALERTA_GPS = 7;
    public static final int TIPO_LOG_USER_MOSTRAR_ALERTA_WIFI = 8;
    public static final int TIPO_LOG_USER_ALERTA_GPS_BOTON_NO = 9;
    public static final int TIPO_LOG_USER_ALERTA_GPS_BOTON_SI = 10;
    public static final int TIPO_LOG_USER_ALERTA_WIFI_BOTON_NO = 11;
    public static final int TIPO_LOG_USER_ALERTA_WIFI_BOTON_SI = 12;
    public static final int TIPO_LOG_USER_CAMBIO_HORARIO = 13;

    @SerializedName("idLog")
    protected int idLogLog;

    public EventsUserLog() {
    }


    /**
     * These overrides make any caller, even one holding an EventsUser reference, read and write
     * idLogLog, the field Gson fills from the "idLog" key.
     */
    @Override
    public int getIdLog() {
        return idLogLog;
    }

    @Override
    public void setIdLog(int idLog) {
        this.idLogLog = idLog;
    }
}
