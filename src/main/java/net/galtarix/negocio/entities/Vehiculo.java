/*
 * Describes one vehicle as received in JSON. Identity and descriptive fields come from named keys,
 * and estado holds an assignment code compared against the VEHICULO_* constants, for example by
 * VehiculoLog.getEtiquetaEstado. The string fields start as "", but JSON with an explicit null
 * overwrites that default, so each getter turns null back into "".
 */
package net.galtarix.negocio.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Vehiculo implements Serializable {

    /**
     * Assignment codes 1 to 5; VehiculoLog maps 1 to a busy-free label set, with 3, 4 and 5 all
     * shown as free.
     */
    public static final int VEHICULO_ASIGNADO=1;
    public static final int VEHICULO_CONDUCIENDO=2;
    public static final int VEHICULO_ENTREGADO=3;
    public static final int VEHICULO_NO_ASIGNADO=4;
    public static final int VEHICULO_RECHAZO_ASIGNACION=5;

    /**
     * -1 means no vehicle id was set or received.
     */
    @SerializedName("vehiculo_id")
    private int idVehiculos = -1;
    /**
     * Read from the "asignacion_referencia" key; its default 0 matches none of the VEHICULO_*
     * codes.
     */
    @SerializedName("asignacion_referencia")
    private int estado;
    @SerializedName("vehiculo")
    private String nombreVehiculo = "";
    @SerializedName("descripcion")
    private String descripcion = "";
    @SerializedName("matricula")
    private String matricula = "";
    @SerializedName("marca")
    private String marca ="";;
    @SerializedName("modelo")
    private String modelo = "";
    @SerializedName("color")
    private String color = "";
    @SerializedName("referencia")
    private String referencia = "";

    public int getIdVehiculos() {
        return idVehiculos;
    }

    public void setIdVehiculos(int idVehiculos) {
        this.idVehiculos = idVehiculos;
    }

    public String getNombreVehiculo() {
        // A null here can only come from the setter or an explicit JSON null, because the field
        // starts as "".
        if(nombreVehiculo==null){
            return "";
        }else{
            return nombreVehiculo;
        }
    }

    public void setNombreVehiculo(String nombreVehiculo) {
        this.nombreVehiculo = nombreVehiculo;
    }

    public String getDescripcion() {
        if(descripcion ==null){
            return "";
        }else{
            return descripcion;
        }
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getMatricula() {
        if(matricula ==null){
            return "";
        }else{
            return matricula;
        }
    }

    public void setMatricula(String matricula) {
        this.matricula = matricula;
    }

    public String getMarca() {
        if(marca ==null){
            return "";
        }else{
            return marca;
        }
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getModelo() {
        if(modelo ==null){
            return "";
        }else{
            return modelo;
        }
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public String getColor() {
        if(color ==null){
            return "";
        }else{
            return color;
        }
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getReferencia() {
        if(referencia==null){
            return "";
        }else{
            return referencia;
        }
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }
}
