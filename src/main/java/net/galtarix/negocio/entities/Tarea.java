/*
 * Describes one task as received in server JSON, with @SerializedName mapping the "projecttask_"
 * style keys onto fields. Start and end times stay as strings and are turned into Calendar objects
 * by Utilidades on each get. The setters do the reverse. Most string getters and getListaStaff
 * turn null into "" or an empty list, so JSON that sends explicit nulls does not reach callers as
 * null. isColaboracion is transient, so it never comes from JSON and must be set on the instance
 * by the code that uses it.
 */
package net.galtarix.negocio.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import net.galtarix.negocio.utilidades.Utilidades;

public class Tarea implements Serializable {
    /**
     * -1 marks a task not filled from JSON or set by setId.
     */
    @SerializedName("projecttask_project_task_id")
    private int id=-1;
    @SerializedName("projecttask_title")
    private String titulo="";
    @SerializedName("projecttask_description")
    private String descripcion;
    /**
     * The start and end strings are converted again by Utilidades on every getFechaInicio or
     * getFechaFinal call, each time giving a new Calendar.
     */
    @SerializedName("projecttask_timestamp_start")
    private String fechaInicioString="";
    @SerializedName("projecttask_timestamp_end")
    private String fechaFinalString="";
    @SerializedName("projecttask_direccion")
    private String direccion;
    @SerializedName("projecttask_localidad")
    private String localidad="";
    @SerializedName("client_name")
    private String nombreEmpresa;
    @SerializedName("projecttask_latitud")
    private double latitud;
    @SerializedName("projecttask_longitud")
    private double longitud;
    /**
     * Two separate staff lists come from the "staff" and "staffall" keys and are exposed through
     * different getters.
     */
    @SerializedName("staff")
    private ArrayList<Staff> listaStaff;
    @SerializedName("staffall")
    private ArrayList<Staff> listaStaffall;
    @SerializedName("project_project_id")
    private int idProyecto;
    /**
     * transient keeps it out of Gson and Java serialization, so after either kind of
     * deserialization it is false until setColaboracion is called.
     */
    private transient boolean isColaboracion;

    public int getId() {
        return id;
    }

    /**
     * Returns the raw stored string, with no conversion.
     */
    public String getFechaFinalBD() {
        return fechaFinalString;
    }

    public String getTitulo() {
        if (titulo == null) {
            return "";
        } else {
            return titulo;
        }
    }

    /**
     * Returns the field as is, so it is null when the JSON had no "staffall".
     */
    public ArrayList<Staff> getListaallStaff() {
        return listaStaffall;
    }

    public Calendar getFechaInicio() {
        return Utilidades.convertSQLtoCalendar(fechaInicioString);
    }

    public Calendar getFechaFinal() {
        return Utilidades.convertSQLtoCalendar(fechaFinalString);
    }

    public String getNombreEmpresa() {
        if (nombreEmpresa == null) {
            return "";
        } else {
            return nombreEmpresa;
        }
    }

    public double getLatitud() {
        return latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    public String getLocalidad() {
        if (localidad == null) {
            return "";
        } else {
            return localidad;
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setFechaInicio(Calendar fechaInicio) {
        this.fechaInicioString = Utilidades.convertCalendartoSQL(fechaInicio);
    }

    public void setFechaFinal(Calendar fechaFinal) {
        this.fechaFinalString = Utilidades.convertCalendartoSQL(fechaFinal);
    }

    public static String getDia(Calendar fecha) {
        // A new formatter is built on each call, so the static method holds no shared state. It
        // formats the Calendar's instant in the default time zone and locale, not in the
        // Calendar's own zone, as two-digit day, month and year joined by slashes.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
        String strDate = sdf.format(fecha.getTime());
        return strDate;
    }

    public static String getHora(Calendar fecha) {
        // 24-hour clock with zero padding: a time of 2:07 in the afternoon gives "14:07" and 9:05
        // in the morning gives "09:05".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String strDate = sdf.format(fecha.getTime());
        return strDate;
    }

    public void setNombreEmpresa(String nombreEmpresa) {
        this.nombreEmpresa = nombreEmpresa;
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }

    public void setLocalidad(String localidad) {
        this.localidad = localidad;
    }

    public String getDireccion() {
        if (direccion == null) {
            return "";
        } else {
            return direccion;
        }
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getDescripcion() {
        if (descripcion == null) {
            return "";
        } else {
            return descripcion;
        }
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public ArrayList<Staff> getListaStaff() {
        if (listaStaff == null) {
            // The fresh list is not stored, so adding to it leaves the Tarea unchanged.
            return new ArrayList<>();
        }
        return listaStaff;
    }

    public int getIdProyecto() {
        return idProyecto;
    }

    public void setIdProyecto(int idProyecto) {
        this.idProyecto = idProyecto;
    }

    public boolean isColaboracion() {
        return isColaboracion;
    }

    public void setColaboracion(boolean colaboracion) {
        isColaboracion = colaboracion;
    }
}
