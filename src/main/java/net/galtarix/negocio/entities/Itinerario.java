package net.galtarix.negocio.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Un punto del itinerario de un trabajador (proyectos/veritineario), con los nombres de Staff.
 */
public class Itinerario implements Serializable {

    @SerializedName("latitud")
    private String latitud;
    @SerializedName("longitud")
    private String longitud;
    //Fecha y hora del punto: yyyy-MM-dd HH:mm:ss
    @SerializedName("data_posicio")
    private String data_posicio;

    public String getLatitud() {
        return latitud;
    }

    public String getLongitud() {
        return longitud;
    }

    public String getdata_posicio() {
        return data_posicio;
    }
}
