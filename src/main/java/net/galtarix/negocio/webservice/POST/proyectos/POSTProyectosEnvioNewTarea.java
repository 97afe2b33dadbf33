/*
 * Sends a new task along with the stored user credentials, and interprets the server's reply under
 * code -23. newtarea wraps the caller's JSONObject under a lista key in the datos body.
 * respuestaOk checks for a duplicate-task text, otherwise maps a JSON array into a list of
 * Project. Any other reply is reported as error -1.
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
import net.galtarix.negocio.utilidades.Utilidades;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POSTProyectosEnvioNewTarea extends POSTProyectoBase {

    /**
     * The listener is a raw type because the success callback can carry either a String or an
     * ArrayList of Project.
     */
    private OnRecibeDataListener onRecibeListener;

    public POSTProyectosEnvioNewTarea() {

    }

    public void newtarea(Context context, JSONObject datos) {
        Log.e("Dev", "datos 1.6:" + datos);
        HashMap<String, String> xparam_post = new HashMap<String, String>();
        xparam_post.put("url", "https://api.gestion.example/proyectos/enviarestadonewtarea");
        xparam_post.put("user", Utilidades.getSharedPreffString(context, "UserMail", ""));
        xparam_post.put("pass", Utilidades.getSharedPreffString(context, "Password", ""));

        // A JSONObject {"nombre":"x"} is sent as {"lista":{"nombre":"x"}}.
        xparam_post.put("datos", "{\"lista\":" + datos + "}");
        xparam_post.put("token", " ");
        Log.e("Dev:", " 1.6");
        realizarLlamada(context, xparam_post);
    }

    public void setOnRecibeListener(OnRecibeDataListener onRecibeListener) {
        this.onRecibeListener = onRecibeListener;
    }

    @Override
    protected void respuestaOk(String respuesta) {
        Log.e("Dev:", "respuesta ok 1.7 " + respuesta);
        if (onRecibeListener == null) return;
        // The server rejects a task that already exists with this plain-text answer
        if (respuesta.equals("Tarea repetida"))
            onRecibeListener.recibeDataOk(-23, "Tarea Repetida");

        else {
            try {
                JSONArray datosJSON = new JSONArray(respuesta);

                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<Project>>() {
                }.getType();
                ArrayList<Project> listaProyectos = gson.fromJson(datosJSON.toString(), listType);
                Log.e("Dev:", " 1.7 Gson respuesta: ");

                // An empty array is delivered as an empty list.
                onRecibeListener.recibeDataOk(-23, listaProyectos);
            } catch (JSONException e) {
                Log.e("Dev:", " 1.7 cagada");
                e.printStackTrace();
                onRecibeListener.errorConexion(-23, -1);
            }
        }

    }

    @Override
    protected void errorRespuesta(int idError) {
        if (onRecibeListener != null)
            onRecibeListener.errorConexion(-23, idError);
    }
}
