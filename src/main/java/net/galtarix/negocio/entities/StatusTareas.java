/*
 * Keeps the signed-in worker's current activity: the task or collaboration in progress, its state
 * codes, the current and previous event times, and a position. The whole object is stored as one
 * Gson JSON string in shared preferences under "estatusTareas" by saveStatusTarea, and read back
 * by loadStatusTarea. isTareaActiva reads only that stored copy, so changes made to an instance
 * count there only after saveStatusTarea. Dates are held as SQL-style strings and converted
 * through Utilidades on every get and set.
 */
package net.galtarix.negocio.entities;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;

import net.galtarix.negocio.utilidades.Utilidades;

public class StatusTareas implements Serializable {

    /**
     * State codes kept in estadoActual, estadoTarea and estadoColaboracion; 0 to 8 run in sequence
     * and 100 stands apart from them.
     */
    public static final int ESTATUS_DISPONIBLE=0;
    public static final int ESTATUS_FINAL_OBRA=1;
    public static final int ESTATUS_INICIO_DESPLAZAMIENTO=2;
    public static final int ESTATUS_INICIO_TAREA=3;
    public static final int ESTATUS_FIN_TAREA=4;
    public static final int ESTATUS_INICIO_COLABORACION=5;
    public static final int ESTATUS_FIN_COLABORACION=6;
    public static final int ESTATUS_INICIO_COMIDA=7;
    public static final int ESTATUS_FIN_COMIDA=8;
    public static final int ESTATUS_INTERNO_INCIO_DESPLAZAMIENTO_COLABORACION=100;

    private int id=-1;
    @SerializedName("id_paquete")
    private long idPaquete;
    /**
     * -1 means no task; isTareaActiva treats any other value as an activity in progress.
     */
    @SerializedName("project_task_id")
    private int idTarea=-1;
    private int idColaboracion=-1;
    /**
     * Written to and read from JSON under "estado_id", not under the field name.
     */
    @SerializedName("estado_id")
    private int estadoActual=ESTATUS_DISPONIBLE;
    private int estadoTarea = ESTATUS_DISPONIBLE;
    private int estadoColaboracion=ESTATUS_DISPONIBLE;
    private String fechaAnteriorEvento;
    @SerializedName("project_task_fecha")
    private String fechaEvento;

    @SerializedName("lat")
    private double latitud;
    @SerializedName("lng")
    private double longitud;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getIdPaquete() {
        return idPaquete;
    }

    public void setIdPaquete(long idPaquete) {
        this.idPaquete = idPaquete;
    }

    public int getIdTarea() {
        return idTarea;
    }

    public void setIdTarea(int idTarea) {
        this.idTarea = idTarea;
    }

    public int getIdColaboracion() {
        return idColaboracion;
    }

    public void setIdColaboracion(int idColaboracion) {
        this.idColaboracion = idColaboracion;
    }

    public int getEstadoActual() {
        return estadoActual;
    }

    public void setEstadoActual(int estadoActual) {
        this.estadoActual = estadoActual;
    }

    public int getEstadoTarea() {
        return estadoTarea;
    }

    public void setEstadoTarea(int estadoTarea) {
        this.estadoTarea = estadoTarea;
    }

    public int getEstadoColaboracion() {
        return estadoColaboracion;
    }

    public void setEstadoColaboracion(int estadoColaboracion) {
        this.estadoColaboracion = estadoColaboracion;
    }

    public Calendar getFechaAnteriorEvento() {
        // Null or empty gives the current time instead of being parsed, and the field itself stays
        // empty.
        if(fechaAnteriorEvento==null||fechaAnteriorEvento.equals("")){
            return Calendar.getInstance();
        }
        return Utilidades.convertSQLtoCalendar(fechaAnteriorEvento);
    }

    public void setFechaAnteriorEvento(Calendar fechaAnteriorEvento) {
        this.fechaAnteriorEvento = Utilidades.convertCalendartoSQL(fechaAnteriorEvento);
    }

    public String getFechaEventoString() {
        // With no stored value it returns the current time formatted by Utilidades but does not
        // store it, so two calls can give different strings.
        if(fechaEvento==null||fechaEvento.equals("")){
            return Utilidades.convertCalendartoSQL(Calendar.getInstance());
        }
        return fechaEvento;
    }

    public void setFechaEvento(Calendar fechaEvento) {
        this.fechaEvento = Utilidades.convertCalendartoSQL(fechaEvento);
    }

    /**
     * Stores the string exactly as given, with no conversion or check, unlike the Calendar
     * overload.
     */
    public void setFechaEvento(String fechaEvento) {
        this.fechaEvento = fechaEvento;
    }

    public void saveStatusTarea(Context context){
        Gson gson = new Gson();
        // Serializes every non-transient field of this instance and replaces whatever was stored
        // before under the same key.
        Utilidades.setSharedPreffString(context, "estatusTareas", gson.toJson(this));
    }

    public static StatusTareas loadStatusTarea(Context context){
        Gson gson = new Gson();
        String stringStatus = Utilidades.getSharedPreffString(context, "estatusTareas", null);
        // Nothing saved yet gives a fresh default whose ids are both -1, so isTareaActiva reports
        // false.
        if(stringStatus==null){
            return new StatusTareas();
        }else{
            // Because Gson builds the object with the no-argument constructor, fields missing from
            // the stored JSON keep their declared defaults, such as -1 for the ids.
            return gson.fromJson(stringStatus, StatusTareas.class);
        }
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

    public static boolean isTareaActiva(Context context){
        StatusTareas statusTareas = loadStatusTarea(context);
        // Active if either id is set: idTarea 12 with idColaboracion -1 gives true, and only both
        // at -1 gives false.
        if(statusTareas.getIdColaboracion()!=-1||statusTareas.getIdTarea()!=-1){
            return true;
        }else {
            return false;
        }
    }
}
