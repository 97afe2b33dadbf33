/*
 * Records one vehicle operation: which vehicle, its state code, when, where, a package id, and the
 * nested vehicle data. getFechaOperacion returns a Calendar at millisecond 0 of the epoch when no
 * time is stored, so a missing time is not confused with the present. getEtiquetaEstado turns the
 * state code into a display label using the Vehiculo constants.
 */
package net.galtarix.negocio.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;

import net.galtarix.negocio.utilidades.Utilidades;

public class VehiculoLog implements Serializable {

    @SerializedName("id")
    private int id=-1;
    @SerializedName("id_vehiculo")
    private int idVehiculo=-1;
    /**
     * transient makes Gson skip this field despite the annotation. After Java deserialization it
     * is 0, not -1, because field initializers of a Serializable class are not run then.
     */
    @SerializedName("id_staff")
    private transient int idStaff=-1;
    @SerializedName("fecha_operacion")
    private String fechaOperacion="";
    @SerializedName("id_estado")
    private int estado=-1;
    @SerializedName("lat")
    private double latitud=0D;
    @SerializedName("lng")
    private double longitud=0D;
    @SerializedName("id_paquete")
    private long idPaquete=0;
    /**
     * -1 is the default when "relacion" is absent from the JSON.
     */
    @SerializedName("relacion")
    private int relacion=-1;
    @SerializedName("vehiculos")
    private Vehiculo vehiculo=new Vehiculo();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdVehiculo() {
        return idVehiculo;
    }

    public void setIdVehiculo(int idVehiculo) {
        this.idVehiculo = idVehiculo;
    }

    public int getIdStaff() {
        return idStaff;
    }

    public void setIdStaff(int idStaff) {
        this.idStaff = idStaff;
    }

    public Calendar getFechaOperacion() {
        if(fechaOperacion==null||fechaOperacion.equals("")){
            Calendar tempCalendar=Calendar.getInstance();
            // Millisecond 0 of the epoch marks a missing or empty operation time.
            tempCalendar.setTimeInMillis(0);
            return tempCalendar;
        }
        return Utilidades.convertSQLtoCalendar(fechaOperacion);
    }

    public void setFechaOperacion(Calendar fechaOperacion) {
        this.fechaOperacion = Utilidades.convertCalendartoSQL(fechaOperacion);
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public double getLatitud() {
        return latitud;
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }

    public long getIdPaquete() {
        return idPaquete;
    }

    public void setIdPaquete(long idPaquete) {
        this.idPaquete = idPaquete;
    }

    public Vehiculo getVehiculo() {
        // A null vehicle, for example from "vehiculos": null in JSON, is replaced by an empty
        // Vehiculo and kept, so later calls return that same object.
        if(vehiculo==null){
            vehiculo=new Vehiculo();
        }
        return vehiculo;
    }

    public int getRelacion() {
        return relacion;
    }

    public void setRelacion(int relacion) {
        this.relacion = relacion;
    }

    public String getEtiquetaEstado(){
        // estado 1 gives "Asignado" and 2 gives "Ocupado"; 3, 4 and 5 give "Libre"; the default -1
        // or any other code gives "".
        switch (getEstado()){
            case Vehiculo.VEHICULO_ASIGNADO:
                return "Asignado";
            case Vehiculo.VEHICULO_CONDUCIENDO:
                return "Ocupado";
            case Vehiculo.VEHICULO_ENTREGADO:
            case Vehiculo.VEHICULO_NO_ASIGNADO:
            case Vehiculo.VEHICULO_RECHAZO_ASIGNACION:
                return "Libre";
            default:
                return "";
        }
    }
}
