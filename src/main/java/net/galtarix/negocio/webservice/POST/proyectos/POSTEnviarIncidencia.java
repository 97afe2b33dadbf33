/*
 * Serialises an Incidencia with Gson and sends it to the incident endpoint through
 * POSTProyectoBase.realizarLlamada. On success it parses the response body as an integer and
 * passes it to the listener under call id -12.
 */
package net.galtarix.negocio.webservice.POST.proyectos;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;

import net.galtarix.negocio.entities.Incidencia;

import org.json.JSONException;
import org.json.JSONObject;

public class POSTEnviarIncidencia extends POSTProyectoBase {

    private OnRecibeDataListener<Integer> onRecibeListener;


    public void enviarIncidencia(Context context, Incidencia incidencia) {
        HashMap<String, String> xparam_post = new HashMap<String, String>();
        JSONObject xinfo_extra = null;

        try {
            Gson gson = new Gson();
            // If the JSON parse fails, xinfo_extra stays null and the request is still made.
            xinfo_extra = new JSONObject(gson.toJson(incidencia));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The url and token are set outside the try, so they are present even when serialisation
        // fails.
        xparam_post.put("url", "https://apiv1.backend.example/incidencias/envioincidencia");
        xparam_post.put("token", " ");
        Log.i("POSTEnviarIncidencia", "ENVIO INFORMACION " + xinfo_extra);
        realizarLlamada(context, xparam_post, xinfo_extra);
    }

    public void setOnRecibeListener(OnRecibeDataListener<Integer> onRecibeListener) {
        this.onRecibeListener = onRecibeListener;
    }

    @Override
    protected void respuestaOk(String _respuesta) {
        Log.i("POSTEnviarIncidencia", "RESPUESTA INFORMACION " + _respuesta);
        if (onRecibeListener != null) {
            // The body must be a plain integer: "42" gives 42, and anything else makes parseInt
            // throw NumberFormatException here.
            onRecibeListener.recibeDataOk(-12, Integer.parseInt(_respuesta));
        }
    }

    @Override
    protected void errorRespuesta(int _idError) {
        if (onRecibeListener != null) {
            onRecibeListener.errorConexion(-12, _idError);
        }
    }
}
