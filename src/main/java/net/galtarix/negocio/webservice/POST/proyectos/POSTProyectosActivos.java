/*
 * Fetches the active projects from the admin endpoint, sending the user mail and password kept in
 * shared preferences. The reply must be a JSON array, which Gson turns into an ArrayList of
 * Project delivered under code -17. A parse failure is reported as error -1, and transport errors
 * keep their own idError.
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

public class POSTProyectosActivos extends POSTProyectoBase {

    private OnRecibeDataListener<ArrayList<Project>> onRecibeListener;

    public POSTProyectosActivos() {

    }

    public void peticionProyectosActivos(Context context) {
        HashMap<String, String> xparam_post = new HashMap<String, String>();
        xparam_post.put("url", "https://api.gestion.example/proyectos/verproyectosactivos_admin");
        // Missing preferences fall back to empty strings, so the request is still sent even
        // without stored credentials.
        xparam_post.put("user", Utilidades.getSharedPreffString(context, "UserMail", ""));
        xparam_post.put("pass", Utilidades.getSharedPreffString(context, "Password", ""));

        xparam_post.put("datos", " ");
        xparam_post.put("token", " ");
        Log.e("Dev:", " 1.6");
        realizarLlamada(context, xparam_post);
    }

    public void setOnRecibeListener(OnRecibeDataListener onRecibeListener) {
        this.onRecibeListener = onRecibeListener;
    }

    @Override
    protected void respuestaOk(String respuesta) {
        Log.e("Dev:", "respuesta ok 1.7");
        // With no listener set, the reply is only logged and then discarded.
        if (onRecibeListener == null) return;

        try {
            JSONArray datosJSON = new JSONArray(respuesta);

            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // Project objects rather than generic maps.
            Type listType = new TypeToken<ArrayList<Project>>() {
            }.getType();
            // Re-serialising the parsed array gives Gson the same content; an empty array "[]"
            // yields an empty list, not null.
            ArrayList<Project> listaProyectos = gson.fromJson(datosJSON.toString(), listType);
            Log.e("Dev:", " 1.7 Gson respuesta: " + listaProyectos);

            onRecibeListener.recibeDataOk(-17, listaProyectos);
        } catch (JSONException e) {
            Log.e("Dev:", " 1.7 cagada");
            e.printStackTrace();
            // Only a malformed reply reaches this point, and it is reported as -1.
            onRecibeListener.errorConexion(-17, -1);
        }
    }

    @Override
    protected void errorRespuesta(int idError) {
        if (onRecibeListener != null)
            onRecibeListener.errorConexion(-17, idError);
    }
}
