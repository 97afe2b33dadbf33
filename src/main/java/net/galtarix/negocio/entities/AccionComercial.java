package net.galtarix.negocio.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Acción comercial enviada a setac, o guardada en Tabla_ACCIONCOMERCIAL si no hay conexión.
 */
public class AccionComercial {

    //ID LOCAL EN LA BASE DE DATOS, NO SE ENVIA
    private transient int id;
    @SerializedName("idTAccioComercial")
    private int idAccionComercial;
    @SerializedName("idPuntInteres")
    private int idPuntInteres;
    @SerializedName("lat")
    private double latitud;
    @SerializedName("longi")
    private double longitud;
    @SerializedName("dataClient")
    private String fecha;
    @SerializedName("foto")
    private String foto;
    @SerializedName("firma")
    private String firma;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getIdAccionComercial() { return idAccionComercial; }
    public void setIdAccionComercial(int idAccionComercial) { this.idAccionComercial = idAccionComercial; }
    public int getIdPuntInteres() { return idPuntInteres; }
    public void setIdPuntInteres(int idPuntInteres) { this.idPuntInteres = idPuntInteres; }
    public double getLatitud() { return latitud; }
    public void setLatitud(double latitud) { this.latitud = latitud; }
    public double getLongitud() { return longitud; }
    public void setLongitud(double longitud) { this.longitud = longitud; }
    public String getFecha() { return fecha; }
    public void setFecha(String fecha) { this.fecha = fecha; }
    public String getFoto() { return foto; }
    public void setFoto(String foto) { this.foto = foto; }
    public String getFirma() { return firma; }
    public void setFirma(String firma) { this.firma = firma; }
}
