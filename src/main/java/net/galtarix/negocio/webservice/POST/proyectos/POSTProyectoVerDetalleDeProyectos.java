/*
 * Fetches the detail of one project by id and delivers it as a Project under code -18. The request
 * body carries the id, and respuestaOk maps the first object of the returned array with Gson.
 * Replies that are not a JSON array are reported as error -1.
 */
package net.galtarix.negocio.webservice.POST.proyectos;

import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;

import net.galtarix.negocio.entities.Project;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POSTProyectoVerDetalleDeProyectos extends POSTProyectoBase {

    private OnRecibeDataListener onRecibeListener;

    public void peticionProyectoVer(Context context, int idProyecto) {
        HashMap<String, String> xparam_post = new HashMap<String, String>();
        xparam_post.put("url", "https://api.gestion.example/proyectos/verprojectsdetalle");
        // The project id is sent under the key id_tarea, the same key that the task-detail request
        // uses.
        xparam_post.put("datos", "{\"id_tarea\":" + idProyecto + "}");
        xparam_post.put("token", " ");
        realizarLlamada(context, xparam_post);
    }

    public void setOnRecibeListener(OnRecibeDataListener onRecibeListener) {
        this.onRecibeListener = onRecibeListener;
    }

    @Override
    protected void respuestaOk(String respuesta) {
        if (onRecibeListener == null) return;

        try {
            JSONArray datosArrayJSON = new JSONArray(respuesta);
            JSONObject datosJSON;
            // An empty array yields a default Project instead of null, and the call still counts
            // as success.
            Project proyecto = new Project();

            if (datosArrayJSON.length() > 0) {
                datosJSON = datosArrayJSON.getJSONObject(0);

                Gson gson = new Gson();
                proyecto = gson.fromJson(datosJSON.toString(), Project.class);
            }
            onRecibeListener.recibeDataOk(-18, proyecto);
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that fails to parse as an array is reported here as -1 under code -18.
            onRecibeListener.errorConexion(-18, -1);
        }
    }

    @Override
    protected void errorRespuesta(int idError) {
        if (onRecibeListener != null)
            onRecibeListener.errorConexion(-18, idError);
    }
}
