/*
 * Fetches the company's vehicle list, which needs no request body, and delivers it to a listener
 * as a list of Vehiculo with request code -1. The reply is parsed only when a listener is set. A
 * reply that is not a JSON array is reported as errorConexion(-1, -1), the same value as the
 * request code.
 */
package net.galtarix.negocio.webservice.POST.proyectos;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import net.galtarix.negocio.entities.Vehiculo;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Obtenim la llista de vehicles
 */
public class POSTVehiculosLista extends POSTProyectoBase {

    /**
     * Receives the vehicle list or the error, always tagged with request code -1.
     */
    private OnRecibeDataListener<ArrayList<Vehiculo>> onRecibeListener; // Listener

    // Obte la llista de vehicles de l'empresa
    public void recuperarListaVehiculosEmpresa(Context context) {
        // Paràmetres de llamada
        HashMap<String, String> xparam_post = new HashMap<>();
        xparam_post.put("url", "https://apiv1.backend.example/vehiculos/listarvehiculos");
        xparam_post.put("token", " ");

        // The two-argument realizarLlamada sends only the URL and token, with no JSON body.
        realizarLlamada(context, xparam_post);
    }

    // Listener
    public void setOnRecibeListener(OnRecibeDataListener onRecibeListener) {
        this.onRecibeListener = onRecibeListener;
    }

    // Resposta bé
    @Override
    protected void respuestaOk(String respuesta) {
        // Without a listener the reply is discarded unparsed, because nobody would receive the
        // result.
        if (onRecibeListener != null) {
            try {
                JSONArray datosJSON = new JSONArray(respuesta);
                Gson gson = new Gson();
                // The TypeToken keeps the element type Vehiculo for Gson at runtime.
                Type listType = new TypeToken<ArrayList<Vehiculo>>(){}.getType();
                ArrayList<Vehiculo> xlistaVehiculo = gson.fromJson(datosJSON.toString(), listType);

                onRecibeListener.recibeDataOk(-1, xlistaVehiculo);

            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure is reported with error id -1, which tells it apart from the ids
                // the base class passes to errorRespuesta.
                onRecibeListener.errorConexion(-1, -1);
            }
        }
    }

    // Error
    @Override
    protected void errorRespuesta(int idError) {
        if (onRecibeListener != null) {
            onRecibeListener.errorConexion(-1, idError);
        }
    }
}
