/*
 * Requests an itinerary list for a caller-supplied JSON payload and hands the decoded list to a
 * listener. peticionItinerario builds the POST parameters and sends them through the base class.
 * The base class's wscRespuesta unwraps the reply envelope, then calls respuestaOk or
 * errorRespuesta here. Every listener callback passes -24 as its first argument.
 */
package net.galtarix.negocio.webservice.POST.proyectos;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import net.galtarix.negocio.entities.Itinerario;
import net.galtarix.negocio.utilidades.Utilidades;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POSTGetItinerario extends POSTProyectoBase {

    private OnRecibeDataListener<ArrayList<Itinerario>> onRecibeListener;

    public void peticionItinerario(Context context, JSONObject datos) {

        HashMap<String, String> xparam_post = new HashMap<>();
        xparam_post.put("url", "https://apiv1.servicio.example/proyectos/veritineario");
        xparam_post.put("user", Utilidades.getSharedPreffString(context, "UserMail", ""));
        xparam_post.put("pass", Utilidades.getSharedPreffString(context, "Password", ""));
        // The payload is spliced in as text, so a datos of {"id":1} is sent as {"lista":{"id":1}}.
        // The base class keeps this value because the two-argument realizarLlamada passes no extra
        // data.
        xparam_post.put("datos", "{\"lista\":" + datos + "}");
        xparam_post.put("token", " ");
        realizarLlamada(context, xparam_post);

    }

    public void setOnRecibeListener(OnRecibeDataListener onRecibeListener) {
        this.onRecibeListener = onRecibeListener;
    }

    @Override
    protected void respuestaOk(String respuesta) {
        Log.e("Mateo", "Respuesta: " + respuesta);
        // Without a listener the reply is dropped.
        if (onRecibeListener == null) return;
        try {
            // A literal sinDatos payload is reported with error -6, the same code errorRespuesta
            // uses.
            if (respuesta.equals("sinDatos")) {
                onRecibeListener.errorConexion(-24, -6);

            } else {
                // Parsing into a JSONArray first means a non-array payload fails here and is
                // reported as -1 before Gson sees it.
                JSONArray datosJSON = new JSONArray(respuesta);

                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<Itinerario>>() {
                }.getType();
                ArrayList<Itinerario> listaItinerarios = gson.fromJson(datosJSON.toString(), listType);
                onRecibeListener.recibeDataOk(-24, listaItinerarios);

            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            onRecibeListener.errorConexion(-24, -1);


        }

    }

    @Override
    protected void errorRespuesta(int idError) {
        // The base class idError is ignored, and every failure here becomes -6.
        if (onRecibeListener != null)
            onRecibeListener.errorConexion(-24, -6);
    }
}
