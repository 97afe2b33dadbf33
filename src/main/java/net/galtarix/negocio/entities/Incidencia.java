/*
 * Holds one incident report for a task. The date is kept as SQL text, and there is a free-text
 * note, a position, and a list of images encoded as strings, all mapped to JSON by the Gson names.
 * The date is converted to and from Calendar through Utilidades. Images come in either as Bitmaps
 * converted by WSCUtilities or as strings that are already encoded. The image list and the
 * transient id list are matched by index, which setSublistImagenes relies on.
 */
package net.galtarix.negocio.entities;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.galtarix.negocio.utilidades.Utilidades;
import net.galtarix.negocio.webservice.WSCUtilities;

public class Incidencia implements Serializable{

    @SerializedName("incidencia_id")
    private int idIncidencia;
    @SerializedName("incidencia_tipo_id")
    private int idTipoIncidencia;

    @SerializedName("project_task_id")
    private int idTarea;
    @SerializedName("fecha")
    private String fecha;
    @SerializedName("observaciones")
    private String descripcion;
    @SerializedName("lat")
    private double latitud;
    @SerializedName("lng")
    private double longitud;
    @SerializedName("imagenes")
    private ArrayList<String> imagen;

    /**
     * Transient, like imagenId and id below, so Gson and Java serialization both skip it. After
     * Gson deserialization it keeps the no-argument constructor's value; after Java
     * deserialization it is 0 or null.
     */
    private transient int idStaff;

    private transient ArrayList<Integer> imagenId;

    private transient int id;

    public static final int TIPO_INCIDENCIA_INCIDENCIA_VARIOS = 1;

    /**
     * Both image lists are copied into new ArrayLists, so later changes to the source's lists
     * don't reach the copy.
     */
    public Incidencia(Incidencia incidencia){
        setId(incidencia.getId());
        setIdIncidencia(incidencia.getIdIncidencia());
        setIdTipoIncidencia(incidencia.getIdTipoIncidencia());
        setIdTarea(incidencia.getIdTarea());
        setIdStaff(incidencia.getIdStaff());
        // The date goes through getFecha and back to text. A source with an empty date therefore
        // comes out as the SQL text for time zero, not as an empty string.
        setFecha(Utilidades.convertCalendartoSQL(incidencia.getFecha()));
        setDescripcion(incidencia.getDescripcion());
        setLatitud(incidencia.getLatitud());
        setLongitud(incidencia.getLongitud());
        imagen = new ArrayList<String>(incidencia.getListaImagenes());
        imagenId = new ArrayList<>(incidencia.getListaImagenId());
    }

    public int getId(){
        return id;
    }
    public void setId(int id){
        this.id = id;
    }

    public int getIdIncidencia() {
        return idIncidencia;
    }

    public void setIdIncidencia(int idIncidencia) {
        this.idIncidencia = idIncidencia;
    }

    public int getIdTipoIncidencia() {
        return idTipoIncidencia;
    }

    public void setIdTipoIncidencia(int idTipoIncidencia) {
        this.idTipoIncidencia = idTipoIncidencia;
    }

    public int getIdTarea() {
        return idTarea;
    }

    public void setIdTarea(int idTarea) {
        this.idTarea = idTarea;
    }


    public int getIdStaff() {
        return idStaff;
    }

    public void setIdStaff(int idStaff) {
        this.idStaff = idStaff;
    }

    /**
     * A null or empty date gives a Calendar set to millisecond 0 of the epoch instead of null.
     */
    public Calendar getFecha() {
        if(fecha==null || fecha.equals("")){
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(0);
            return calendar;
        }
        return Utilidades.convertSQLtoCalendar(fecha);
    }
    public String getFechaString(){
        if(fecha!=null)
            return fecha;
        else
            return "";
    }

    public void setFecha(Calendar fecha) {
        this.fecha= Utilidades.convertCalendartoSQL(fecha);
    }
    public void setFecha(String fecha) {
        this.fecha= fecha;
    }

    public String getDescripcion() {
        if(descripcion==null)
            return "";
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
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


    public ArrayList<String> getListaImagenes() {
        return imagen;

    }
    /**
     * Uses -1 to mark every id as not set, and starts both image lists empty so their getters
     * don't return null on a new instance.
     */
    public  Incidencia(){
        idIncidencia = -1;
        idTipoIncidencia = -1;
        idTarea = -1;
        idStaff = -1;
        fecha = "";
        descripcion = "";
        latitud = 0.0;
        longitud = 0.0;
        imagen = new ArrayList<String>();
        imagenId = new ArrayList<Integer>();
    }

    /**
     * Each Bitmap becomes one encoded string, in the same order. imagenId is left unchanged, so
     * the caller has to keep the ids in step.
     */
    public void setListaImagenes(ArrayList<Bitmap> listaImagenes) {
        imagen = new ArrayList<String>();
        for(Bitmap foto :listaImagenes){
            imagen.add(WSCUtilities.convertImageToString(foto));
        }
    }

    public void setListaImagenes(List<String> listaImagenes) {
        imagen = new ArrayList<>(listaImagenes);
    }

    public void setListaIdImagenes(List<Integer> listaImagenesId) {
        imagenId = new ArrayList<>(listaImagenesId);
    }

    /**
     * Keeps indiceInicial inclusive to indiceFinal exclusive in both lists; with five entries, (1,
     * 3) keeps entries 1 and 2. Both lists need at least indiceFinal entries, or subList throws
     * IndexOutOfBoundsException. The setters copy the sublist views into new lists.
     */
    public void setSublistImagenes(int indiceInicial, int indiceFinal) {
        setListaImagenes(getListaImagenes().subList(indiceInicial, indiceFinal));
        setListaIdImagenes(getListaImagenId().subList(indiceInicial, indiceFinal));
    }

    public ArrayList<Integer> getListaImagenId() {
        return imagenId;
    }
}
