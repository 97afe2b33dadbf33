package net.galtarix.negocio.entities;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Tipus d'Acció Comercial: los tipos de acción comercial que da el servidor (gettac) y que se
 * guardan en la preferencia "Tacs".
 */
public class TACEntitie {

    @SerializedName("id")
    private int id;
    @SerializedName("nombre")
    private String nombre;

    public int getId() { return id; }
    public String getNombre() { return nombre; }

    /**
     * Lee la lista del cuerpo de gettac o de la preferencia; nunca devuelve null.
     */
    public static ArrayList<TACEntitie> generateListJSON(String json) {
        try {
            ArrayList<TACEntitie> lista = new Gson().fromJson(json, new TypeToken<ArrayList<TACEntitie>>(){}.getType());
            if (lista != null) return lista;
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
