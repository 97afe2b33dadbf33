/*
 * Fetches the tasks that belong to one project and delivers them as an ArrayList of Tarea under
 * code -19. The project id goes in the datos body, the reply is parsed as a JSON array and mapped
 * with Gson, and a reply that is not an array is reported as error -1.
 */
package net.galtarix.negocio.webservice.POST.proyectos;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import net.galtarix.negocio.entities.Tarea;

import org.json.JSONArray;
import org.json.JSONException;

public class POSTProyectosActivosVerPorID extends POSTProyectoBase {

    private OnRecibeDataListener<ArrayList<Tarea>> onRecibeListener;

    public void peticionListaMisProyectos(Context context, int id_project) {
        HashMap<String, String> xparam_post = new HashMap<String, String>();
        xparam_post.put("url", "https://api.gestion.example/proyectos/vertareasporidproj");
        Log.e("Dev","La url: https://api.gestion.example/proyectos/vertareasporidproj");
        // The project id is sent under id_tarea, so an id_project of 5 gives {"id_tarea":5}.
        xparam_post.put("datos", "{\"id_tarea\":" + id_project + "}");
        xparam_post.put("token", " ");
        realizarLlamada(context, xparam_post);
    }

    public void setOnRecibeListener(OnRecibeDataListener onRecibeListener) {
        this.onRecibeListener = onRecibeListener;
    }

    @Override
    protected void respuestaOk(String respuesta) {
        // There is no listener null check here, so a listener must be set before the reply comes
        // back.
        try {
            JSONArray datosJSON = new JSONArray(respuesta);

            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<Tarea>>() {
            }.getType();
            ArrayList<Tarea> listaTareas = gson.fromJson(datosJSON.toString(), listType);

            // This log runs only after the listener has returned normally.
            onRecibeListener.recibeDataOk(-19, listaTareas);
            Log.e("Dev", "4.0 tipo de llamada seting up el data listener-19");
        } catch (JSONException e) {
            e.printStackTrace();
            onRecibeListener.errorConexion(-19, -1);
            // The raw reply is appended to the log so that the unparseable text can be seen.
            Log.i("Dev","malo peta aki ahora"+respuesta);
        }
    }

    @Override
    protected void errorRespuesta(int idError) {
        if (onRecibeListener != null)
            onRecibeListener.errorConexion(-19, idError);
    }
}
