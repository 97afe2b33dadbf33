/*
 * Fetches the active projects from the admin endpoint without any credentials and delivers them as
 * an ArrayList of Project under code -7. The request carries placeholder datos and token values.
 * respuestaOk parses the reply as a JSON array and maps it with Gson. The code -7 is the same one
 * that POSTProyectosTareasVer uses for its task lists.
 */
package net.galtarix.negocio.webservice.POST.proyectos;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import net.galtarix.negocio.entities.Project;

import org.json.JSONArray;
import org.json.JSONException;

public class POSTProyectosActivosVer extends POSTProyectoBase {

    private OnRecibeDataListener<ArrayList<Project>> onRecibeListener;

    public void peticionListaMisProyectos(Context context) {
        HashMap<String, String> xparam_post = new HashMap<String, String>();
        xparam_post.put("url", "https://api.gestion.example/proyectos/verproyectosactivos_admin");
        xparam_post.put("datos", " ");
        xparam_post.put("token", " ");
        realizarLlamada(context, xparam_post);
    }

    public void setOnRecibeListener(OnRecibeDataListener onRecibeListener) {
        this.onRecibeListener = onRecibeListener;
    }

    @Override
    protected void respuestaOk(String respuesta) {
        // The listener is used here without a null check, so setOnRecibeListener must be called
        // before the reply arrives.
        try {
            JSONArray datosJSON = new JSONArray(respuesta);

            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<Project>>() {
            }.getType();
            // An empty array "[]" gives an empty list, which is delivered as a success.
            ArrayList<Project> listaProyectos = gson.fromJson(datosJSON.toString(), listType);

            onRecibeListener.recibeDataOk(-7, listaProyectos);
        } catch (JSONException e) {
            e.printStackTrace();
            // The parse failure is reported first, and the log line runs after the listener
            // returns.
            onRecibeListener.errorConexion(-7, -1);
            Log.i("Dev","malo peta aki ahora");
        }
    }

    @Override
    protected void errorRespuesta(int idError) {
        if (onRecibeListener != null)
            onRecibeListener.errorConexion(-7, idError);
    }
}
