/*
 * Maps one staff member's last known position, name, id, state and meal value from JSON through
 * Gson. It also holds a selection flag that starts as false. Latitude and longitude arrive as
 * strings and stay strings.
 */
package net.galtarix.negocio.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Staff implements Serializable{

    //LAT
    @SerializedName("latitud")
    private String latitud;
    //LNG
    @SerializedName("longitud")
    private String longitud;

    @SerializedName("hora")
    private String hora;

    @SerializedName("data_posicio")
    private String data_posicio;
    //Nombre del staff
    @SerializedName("name")
    private String nombre;
    //ID EN LA BBDD DE SQL del Staff
    @SerializedName("staff_id")
    private int id;
    @SerializedName("estado_id")
    private int idstado;
    //COMIDA
    @SerializedName("comida")
    private int comida;


    /**
     * Not transient and has no SerializedName, so Gson reads and writes it under the key selected.
     */
    private boolean selected;

    public  Staff(){
        selected = false;
    }
    public int getComida() {
        return comida;
    }
    public String gethora() {
        return hora;
    }
    public int getstado() {
        return idstado;
    }
    public int getId() {
        return id;
    }

    public String getLatitud() {
        return latitud;
    }

    public String getLongitud() { return longitud; }
    public void setLongitud(String longitud) { this.longitud = longitud;}
    public void setLatitud(String latitud) {this.latitud = latitud;}
    public void setId(int id) {
        this.id = id;
    }
    public String getdata_posicio() {
            return data_posicio;

    }
    public void setData_posicio(String data_posicio) { this.data_posicio = data_posicio;}
    /**
     * Only the name is guarded against null. The other text getters return null when the JSON
     * lacks their key.
     */
    public String getNombre() {
        if(nombre==null)
            return "";
        return nombre;
    }

    public boolean getSelected(){
        return selected;
    }
    /**
     * Takes a boxed Boolean; passing null throws NullPointerException when it is unboxed into the
     * field.
     */
    public void setSelected(Boolean condicion){
        this.selected = condicion;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }


}
