package net.galtarix.negocio.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Evento de usuario guardado en Tabla_CONEXIONUSER o Tabla_LOGUSER. El tipo (idLog) no se envía
 * con este nombre: cada subclase lo envía con su propia clave ("idConnexio", "idLog").
 */
public class EventsUser {

    //ID LOCAL EN LA BASE DE DATOS
    @SerializedName("id")
    protected int id;
    protected transient int idLog;
    @SerializedName("fecha")
    protected String fecha;
    @SerializedName("extra")
    protected String extra;
    @SerializedName("bateria")
    protected int bateria;
    @SerializedName("lat")
    protected double latitud;
    @SerializedName("longi")
    protected double longitud;

    public EventsUser() {
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getIdLog() { return idLog; }
    public void setIdLog(int idLog) { this.idLog = idLog; }
    public String getFecha() { return fecha; }
    public void setFecha(String fecha) { this.fecha = fecha; }
    public String getExtra() { return extra; }
    public void setExtra(String extra) { this.extra = extra; }
    public int getBateria() { return bateria; }
    public void setBateria(int bateria) { this.bateria = bateria; }
    public double getLatitud() { return latitud; }
    public void setLatitud(double latitud) { this.latitud = latitud; }
    public double getLongitud() { return longitud; }
    public void setLongitud(double longitud) { this.longitud = longitud; }
}
