/*
 * Holds a task's project status record, which is saved to and loaded from shared preferences as
 * JSON under the key estatusProject. Callers change fields through the setters and must then call
 * saveStatusTarea. loadStatusTarea reads only the stored text and builds a new object from it.
 */
package net.galtarix.negocio.entities;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

import net.galtarix.negocio.utilidades.Utilidades;

public class StatusModTarea implements Serializable {
    @SerializedName("direccion")
    private String direccion;
    @SerializedName("localidad")
    private String localidad;
    /**
     * Starts at -1 and is written by both setProject_id and setId. Gson keeps the -1 when the
     * stored JSON lacks the key.
     */
    @SerializedName("project_id")
    private int project_id=-1;
    @SerializedName("client_id")
    private int client_id;
    @SerializedName("title")
    private String title;
    /**
     * Package-private rather than private, so other classes in this package can reach the list
     * directly as well as through the accessors.
     */
    @SerializedName("listastaffid")
    ArrayList<Integer> listastaffid;

    @SerializedName("timestamp_start")
    private String timestamp_start;
    @SerializedName("timestamp_end")
    private String timestamp_end;
    @SerializedName("description")
    private String description;
    @SerializedName("notas")
    private String notas;
    @SerializedName("borrado")
    private int borrado;
    @SerializedName("budget")
    private int budget;
    @SerializedName("demo_url")
    private String demo_url;
    @SerializedName("id_paquete")
    private long idPaquete;
    @SerializedName("progress_status")
    private int progress_status;
    @SerializedName("project_category_id")
    private int project_category_id;
    @SerializedName("project_code")
    private int project_code;
    @SerializedName("project_note")
    private String project_note;
    @SerializedName("project_status")
    private int project_status;
    @SerializedName("timer_starting_timestamp")
    private String timer_starting_timestamp;
    @SerializedName("timer_status")
    private int timer_status;
    @SerializedName("total_time_spent")
    private int total_time_spent;
    /**
     * Read from project_task_fecha. It is the only date field here with both a Calendar setter and
     * a text setter.
     */
    @SerializedName("project_task_fecha")
    private String fechaEvento;


    public String getDireccion(){
        return direccion;
    }
    public void setDireccion(String direccion){
        this.direccion=direccion;
    }
    public String getLocalidad(){
        return localidad;
    }
    public void setLocalidad(String localidad){
        this.localidad= localidad;
    }

    public ArrayList<Integer> getListaStaffid(){
        return listastaffid;
    }
    public void setListaStaffid(ArrayList<Integer> listaStaffid){
        this.listastaffid=listaStaffid;
    }
    public String getDescripcion(){
        return description;
    }
    public void setDescription(String descripcion){
        this.description=descripcion;
    }

    public String getTitle(){
        return  this.title;
    }
    public void setTitle(String titulo){
        this.title = titulo;
    }

    public int getId(){
        return project_id;
    }
    public void setProject_id(int id){
        project_id = id;
    }
    public void setId(int id){
        this.project_id=id;
    }
    public long getIdPaquete(){
        return idPaquete;
    }
    public void setIdPaquete(long id_paquete){
        this.idPaquete=id_paquete;
    }

    public void setFechaFin(String fecha){ timestamp_end=fecha; }
    public String getFechaFin(){return timestamp_end;}

    public StatusModTarea(){
    }
    /**
     * When no date is stored, it returns the current moment as SQL text without saving it, so two
     * calls can return different values.
     */
    public String getFechaEventoString() {
        if(fechaEvento==null || fechaEvento.equals("")){
            return Utilidades.convertCalendartoSQL(Calendar.getInstance());
        }
        return fechaEvento;
    }
    public void setFechaEvento(Calendar fechaEvento) {
        this.fechaEvento = Utilidades.convertCalendartoSQL(fechaEvento);
    }
    public void setFechaEvento(String fechaEvento) {
        this.fechaEvento = fechaEvento;
    }
    public int getEstadoProyecto(){
        return project_status;
    }
    public void setEstadoProyecto(int project_status){
        this.project_status=project_status;
    }
    /**
     * Returns a new empty instance when nothing has been saved yet, so the caller gets an object
     * either way. Otherwise each call parses a new copy, and changes to that copy stay unsaved
     * until saveStatusTarea is called.
     */
    public static StatusModTarea loadStatusTarea(Context context){
        Gson gson = new Gson();
        String stringStatus = Utilidades.getSharedPreffString(context, "estatusProject", null);
        if(stringStatus==null)
            return new StatusModTarea();
        return gson.fromJson(stringStatus, StatusModTarea.class);
    }
    /**
     * Serializes every non-transient field and replaces whatever was stored before, so the latest
     * save wins.
     */
    public void saveStatusTarea(Context context){
        Gson gson = new Gson();
        Utilidades.setSharedPreffString(context, "estatusProject", gson.toJson(this));
    }
}
