/*
 * Uploads a batch of task status changes and, once the server accepts them, deletes the matching
 * local task events from the database. cambiarStatusTarea keeps the context and the list in fields
 * because respuestaOk needs both later. Callbacks use -4 as the type.
 */
package net.galtarix.negocio.webservice.POST.proyectos;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import net.galtarix.negocio.basedatos.GestionBaseDatos;
import net.galtarix.negocio.entities.StatusTareas;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POSTProyectoEnviarStatusTarea extends POSTProyectoBase {

    private ArrayList<StatusTareas> listaStatusTarea;
    private OnRecibeDataListener<Void> onRecibeListener;
    private Context context;

    synchronized public void cambiarStatusTarea(Context context, ArrayList<StatusTareas> listaStatusTarea) {

        this.context = context;
        // The field refers to the caller's list itself, not a copy, and each new call replaces it.
        this.listaStatusTarea = listaStatusTarea;

        Gson gson = new Gson();
        JSONObject xinfo_extra = null;

        HashMap<String, String> xparam_post = new HashMap<>();

        try {
            // Gson turns the list into a JSON array, which is sent wrapped as {"lista":[...]}.
            JSONArray jsonArrayTareas = new JSONArray(gson.toJson(listaStatusTarea));
            xinfo_extra = new JSONObject();
            xinfo_extra.put("lista", jsonArrayTareas);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("POSTStatusTarea", "ENVIO ESTADO TAREA " + xinfo_extra.toString());
        xparam_post.put("url", "https://apiv1.servicio.example/proyectos/enviarestado");
        xparam_post.put("token", " ");
        realizarLlamada(context, xparam_post, xinfo_extra);

    }

    public void setOnRecibeListener(OnRecibeDataListener<Void> onRecibeListener) {
        this.onRecibeListener = onRecibeListener;
    }


    @Override
    protected void respuestaOk(String respuesta) {
        // Rows are removed only on success, by each entry's id, and before the listener is told.
        // On error nothing is removed.
        for (StatusTareas statusTareas : listaStatusTarea) {
            GestionBaseDatos.removeEventoTarea(context, statusTareas.getId());

        }

        if (onRecibeListener != null)
            onRecibeListener.recibeDataOk(-4, null);

    }

    @Override
    protected void errorRespuesta(int idError) {
        // The base class error code is passed through.
        if (onRecibeListener != null)
            onRecibeListener.errorConexion(-4, idError);
    }
}
