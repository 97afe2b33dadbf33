/*
 * Holds one assignment of a vehicle to a staff member: the ids, the times of assignment, entry,
 * exit and rejection, a state code, and the nested vehicle. The four times are kept as SQL-style
 * strings. Each getter returns a Calendar at millisecond 0 of the epoch when its string is null or
 * empty, and otherwise converts it through Utilidades. Each setter formats the Calendar back
 * through Utilidades.
 */
package net.galtarix.negocio.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;

import net.galtarix.negocio.utilidades.Utilidades;

public class VehiculoStatus implements Serializable {

    /**
     * All ids and estado default to -1 when the JSON lacks them.
     */
    @SerializedName("vehiculo_detalle_id")
    private int idVehiculoStatus=-1;
    @SerializedName("vehiculo_id")
    private int idVehiculo=-1;
    @SerializedName("staff_id")
    private int idStaff=-1;
    /**
     * An empty string, not null, is the default, and the getters treat both the same way.
     */
    @SerializedName("fecha_asignacion")
    private String fechaAsignacion="";
    @SerializedName("fecha_in")
    private String fechaIn="";
    @SerializedName("fecha_out")
    private String fechaOut="";
    @SerializedName("fecha_rechazo")
    private String fechaRechazo="";
    @SerializedName("estado_id")
    private int estado=-1;
    @SerializedName("vehiculos")
    private Vehiculo vehiculo=new Vehiculo();

    public int getIdVehiculoStatus() {
        return idVehiculoStatus;
    }

    public void setIdVehiculoStatus(int idVehiculoStatus) {
        this.idVehiculoStatus = idVehiculoStatus;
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

    public Calendar getFechaAsignacion() {
        // A zero-millisecond Calendar is returned for an unset time so callers always get a
        // non-null value; the same rule applies to the other three time getters.
        if(fechaAsignacion==null||fechaAsignacion.equals("")){
            Calendar tempCalendar=Calendar.getInstance();
            tempCalendar.setTimeInMillis(0);
            return tempCalendar;
        }
        return Utilidades.convertSQLtoCalendar(fechaAsignacion);
    }

    public void setFechaAsignacion(Calendar fechaAsignacion) {
        this.fechaAsignacion = Utilidades.convertCalendartoSQL(fechaAsignacion);
    }

    public Calendar getFechaIn() {
        if(fechaIn==null||fechaIn.equals("")){
            Calendar tempCalendar=Calendar.getInstance();
            tempCalendar.setTimeInMillis(0);
            return tempCalendar;
        }
        return Utilidades.convertSQLtoCalendar(fechaIn);
    }

    public void setFechaIn(Calendar fechaIn) {
        this.fechaIn = Utilidades.convertCalendartoSQL(fechaIn);
    }

    public Calendar getFechaOut() {
        if(fechaOut==null||fechaOut.equals("")){
            Calendar tempCalendar=Calendar.getInstance();
            tempCalendar.setTimeInMillis(0);
            return tempCalendar;
        }
        return Utilidades.convertSQLtoCalendar(fechaOut);
    }

    public void setFechaOut(Calendar fechaOut) {
        this.fechaOut = Utilidades.convertCalendartoSQL(fechaOut);
    }

    public Calendar getFechaRechazo() {
        if(fechaRechazo==null||fechaRechazo.equals("")){
            Calendar tempCalendar=Calendar.getInstance();
            tempCalendar.setTimeInMillis(0);
            return tempCalendar;
        }
        return Utilidades.convertSQLtoCalendar(fechaRechazo);
    }

    public void setFechaRechazo(Calendar fechaRechazo) {
        this.fechaRechazo = Utilidades.convertCalendartoSQL(fechaRechazo);
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    /**
     * Returns the field unchanged, so it is null if setVehiculo(null) was called or the JSON held
     * "vehiculos": null.
     */
    public Vehiculo getVehiculo() {
        return vehiculo;
    }

    public void setVehiculo(Vehiculo vehiculo) {
        this.vehiculo = vehiculo;
    }
}
