/*
 * Maps a project record from JSON through Gson names. Its start and end timestamps are kept as SQL
 * text and converted to and from Calendar through Utilidades. Several pairs of setters write the
 * same field, either under another name or by taking a Calendar instead of raw text. The text
 * getters turn null into an empty string, and two static helpers format any Calendar for display.
 */
package net.galtarix.negocio.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.galtarix.negocio.utilidades.Utilidades;

public class Project implements Serializable {
    /**
     * Starts at -1, so an instance not filled by JSON or a setter reports -1 as its id.
     */
    @SerializedName("project_id")
    private int project_id=-1;
    @SerializedName("title")
    private String title="";
    @SerializedName("client_id")
    private String client_id;
    @SerializedName("client")
    private String client;
    @SerializedName("timestamp_start")
    private String timestamp_start="";
    @SerializedName("timestamp_end")
    private String timestamp_end="";
    @SerializedName("description")
    private String description="";
    @SerializedName("notas")
    private String notas;
    @SerializedName("borrado")
    private String borrado;
    @SerializedName("budget")
    private String budget;
    @SerializedName("demo_url")
    private String demo_url;
    @SerializedName("id_paquete")
    private long idPaquete;
    @SerializedName("progress_status")
    private String progress_status;
    @SerializedName("project_category_id")
    private String project_category_id;
    @SerializedName("project_code")
    private int project_code;
    @SerializedName("project_note")
    private String project_note;
    @SerializedName("project_status")
    private String project_status;
    @SerializedName("timer_starting_timestamp")
    private String timer_starting_timestamp;
    @SerializedName("timer_status")
    private String timer_status;
    @SerializedName("total_time_spent")
    private String total_time_spent;

    public Project(){
    }

    public int getId(){
        return project_id;
    }
    public int getClientId(){
        return project_id;
    }
    /**
     * Parses timestamp_start on every call, so a change made through setStartTime or
     * setFechaInicio shows up right away.
     */
    public Calendar getFechaInicio(){
        return Utilidades.convertSQLtoCalendar(timestamp_start);
    }

    public Calendar getFechaFinal() {
        return Utilidades.convertSQLtoCalendar(timestamp_end);
    }

    public void setId(int id){
        project_id = id;
    }
    public void setTitulo(String titulo){
        title=titulo;
    }
    /**
     * Stores the Calendar as SQL text, the same form setStartTime takes raw, so both setters feed
     * getFechaInicio.
     */
    public void setFechaInicio(Calendar fechaInicio){
        timestamp_start= Utilidades.convertCalendartoSQL(fechaInicio);
    }
    public void setFechaFinal(Calendar fechaFinal){
        timestamp_end = Utilidades.convertCalendartoSQL(fechaFinal);
    }

    /**
     * Creates a new SimpleDateFormat on each call, so no formatter is shared between threads. The
     * output is two-digit day, month and year separated by slashes, in the default time zone.
     */
    public static String getDia(Calendar fecha){
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
        return sdf.format(fecha.getTime());
    }

    /**
     * Uses the 24-hour clock, so a quarter past two in the afternoon prints as 14:15.
     */
    public static String getHora(Calendar fecha){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(fecha.getTime());
    }

    public void setDescripcion(String descripcion){
        description = descripcion;
    }

    public int getIdProyecto() {
        return project_id;
    }
    public void setIdProyecto(int idProyecto){
        project_id = idProyecto;
    }

    public void setTitle(String title){
        this.title=title;
    }
    public void setNotas(String notas){
        this.notas=notas;
    }
    public void setClient(String client){
        this.client=client;
    }
    public void setStartTime(String time){
        timestamp_start=time;
    }
    public void setEndTime(String time){
        timestamp_end=time;
    }
    /**
     * Returns an empty string when the JSON held an explicit null for the field, because Gson then
     * replaces the default with null.
     */
    public String getTitle(){
        if(title==null)
            return "";
        else
            return title;
    }
    public String getClient(){
        if(client==null)
            return "";
        else
            return client;
    }
    public String getStartTime(){
        if(timestamp_start==null)
            return "";
        else
            return timestamp_start;
    }
    public String getEndTime(){
        if(timestamp_end==null)
            return "";
        else
            return timestamp_end;
    }
    public String getDescripcion(){
        if(description==null)
            return "";
        return description;
    }
    public String getNotas(){
        if(notas==null)
            return "";
        return notas;
    }
}
