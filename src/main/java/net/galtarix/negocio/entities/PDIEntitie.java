package net.galtarix.negocio.entities;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Punto de interés (PDI): los que da el servidor alrededor de una posición (getpi), con los mismos
 * nombres que envía setpi al crear uno.
 */
public class PDIEntitie {

    @SerializedName("idPI")
    private int id;
    @SerializedName("nombre")
    private String nombre;
    @SerializedName("descripcion")
    private String descripcion;
    @SerializedName("lat")
    private double latitud;
    @SerializedName("longi")
    private double longitud;
    @SerializedName("tipoPDI")
    private String tipoPDI;

    public int getId() { return id; }
    public String getDescripcion() { return descripcion; }
    public double getLatitud() { return latitud; }
    public double getLongitud() { return longitud; }

    /**
     * Lee la lista del cuerpo de getpi; null si no es una lista de puntos.
     */
    public static ArrayList<PDIEntitie> generateListJSON(String json) {
        try {
            return new Gson().fromJson(json, new TypeToken<ArrayList<PDIEntitie>>(){}.getType());
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
