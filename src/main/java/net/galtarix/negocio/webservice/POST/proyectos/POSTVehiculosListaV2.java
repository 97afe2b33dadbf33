/*
 * Fetches the company fleet from the second version of the vehicle list endpoint and delivers it
 * as a list of VehiculoLog, tagged with request code -16. Like the first version it sends no body,
 * and it parses the reply only when a listener is set. It also writes the whole raw reply to the
 * Android log before anything else.
 */
package net.galtarix.negocio.webservice.POST.proyectos;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import net.galtarix.negocio.entities.VehiculoLog;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Funció per obtenir la flota de vehicles
 */
public class POSTVehiculosListaV2 extends POSTProyectoBase {

    /**
     * Receives the fleet list or the error, always tagged with request code -16.
     */
    private OnRecibeDataListener<ArrayList<VehiculoLog>> onRecibeListener; // Listener

    public void recuperarListaVehiculosEmpresa(Context context) {
        // Paràmetres de llamada
        HashMap<String, String> xparam_post = new HashMap<>();
        xparam_post.put("url", "https://apiv1.backend.example/vehiculos/listarvehiculosv2");
        xparam_post.put("token", " ");

        realizarLlamada(context, xparam_post);
    }

    // Listener
    public void setOnRecibeListener(OnRecibeDataListener onRecibeListener) {
        this.onRecibeListener = onRecibeListener;
    }

    // Resposta bé
    @Override
    protected void respuestaOk(String respuesta) {
        // The reply is logged before the listener check, so it appears in the log even when nobody
        // will receive it.
        Log.i("VehiculosListaV2", "Respuesta V2 " + respuesta);
        // With no listener the reply is left unparsed.
        if (onRecibeListener == null) return;
        try {
            // A reply that is not a top-level JSON array throws here and becomes
            // errorConexion(-16, -1).
            JSONArray datosJSON = new JSONArray(respuesta);
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<VehiculoLog>>(){}.getType();
            // Each array element is mapped by Gson onto a VehiculoLog through the element type
            // kept by the TypeToken.
            ArrayList<VehiculoLog> xlistaVehiculo = gson.fromJson(datosJSON.toString(), listType);

            onRecibeListener.recibeDataOk(-16, xlistaVehiculo);

        } catch (JSONException e) {
            e.printStackTrace();
            onRecibeListener.errorConexion(-16, -1);
        }
    }

    // Error
    @Override
    protected void errorRespuesta(int idError) {
        if (onRecibeListener == null) return;
        onRecibeListener.errorConexion(-16, idError);

    }
}
