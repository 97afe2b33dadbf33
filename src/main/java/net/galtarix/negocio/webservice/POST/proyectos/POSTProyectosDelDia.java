/*
 * Fetches the day's tasks with no request data other than placeholders, and delivers them as an
 * ArrayList of Tarea under code -6. Any selection of the day is made by the endpoint, since
 * nothing date-related is sent. A reply that is not a JSON array becomes error -1.
 */
package net.galtarix.negocio.webservice.POST.proyectos;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import net.galtarix.negocio.entities.Tarea;

import org.json.JSONArray;
import org.json.JSONException;

public class POSTProyectosDelDia extends POSTProyectoBase {

    private OnRecibeDataListener<ArrayList<Tarea>> onRecibeListener;

    public void peticionProyectosDelDia(Context context) {
        HashMap<String, String> xparam_post = new HashMap<String, String>();
        xparam_post.put("url", "https://api.gestion.example/proyectos/vertareasdeldia");
        xparam_post.put("datos", " ");
        xparam_post.put("token", " ");
        realizarLlamada(context, xparam_post);
    }

    public void setOnRecibeListener(OnRecibeDataListener onRecibeListener) {
        this.onRecibeListener = onRecibeListener;
    }

    @Override
    protected void respuestaOk(String respuesta) {
        // With no listener, the reply is discarded unparsed.
        if (onRecibeListener == null) return;

        try {
            JSONArray datosJSON = new JSONArray(respuesta);

            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<Tarea>>() {
            }.getType();
            // An empty array gives an empty list and is still reported as a success.
            ArrayList<Tarea> listaTareas = gson.fromJson(datosJSON.toString(), listType);

            onRecibeListener.recibeDataOk(-6, listaTareas);
        } catch (JSONException e) {
            e.printStackTrace();
            // -1 separates a malformed reply from transport errors, which errorRespuesta forwards
            // with their own idError.
            onRecibeListener.errorConexion(-6, -1);
        }
    }

    @Override
    protected void errorRespuesta(int idError) {
        if (onRecibeListener != null)
            onRecibeListener.errorConexion(-6, idError);
    }
}
