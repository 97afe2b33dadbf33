/*
 * Sends one work-day record, built from a Jornada, to the time-control endpoint. Only success or
 * failure reaches the listener, with -25 as the first argument of every callback.
 */
package net.galtarix.negocio.webservice.POST.proyectos;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import net.galtarix.negocio.entities.Jornada;

import org.json.JSONException;
import org.json.JSONObject;

public class POSTJornadaLaboral extends POSTProyectoBase {

    private OnRecibeDataListener<Integer> onRecibeListener;

    public void jornadaLaboral(Context context, Jornada jornada) {
        JSONObject xinfo_extra = null;

        try {

            // The object exists before any put, so if a put throws, the fields added so far are
            // still sent instead of null.
            xinfo_extra = new JSONObject();

            xinfo_extra.put("tiempo_comida", jornada.getTiempocomida());
            xinfo_extra.put("estado", jornada.getEstado());
            xinfo_extra.put("hora", jornada.getHora());
            xinfo_extra.put("latitud", jornada.getLatitud());
            xinfo_extra.put("longitud", jornada.getLongitud());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> xparam_post = new HashMap<>();
        xparam_post.put("url", "https://apiv1.servicio.example/controlhorario/jornadalaboral");
        xparam_post.put("token", " ");
        Log.i("POSTJornadaLaboral", "ENVIO INFORMACION " + xinfo_extra);
        realizarLlamada(context, xparam_post, xinfo_extra);

    }

    public void setOnRecibeListener(OnRecibeDataListener<Integer> onRecibeListener) {
        this.onRecibeListener = onRecibeListener;
    }

    @Override
    protected void respuestaOk(String respuesta) {

        Log.i("POSTJornadaLaboral", "RESPUESTA INFORMACION " + respuesta);
        // The reply body is only logged, and success is reported with null data.
        if (onRecibeListener != null)
            onRecibeListener.recibeDataOk(-25, null);

    }

    @Override
    protected void errorRespuesta(int idError) {
        // The base class code is forwarded unchanged: -5 for a non-OK envelope, -1 for an
        // unreadable one, -3 for a failed call.
        if (onRecibeListener != null)
            onRecibeListener.errorConexion(-25, idError);
    }
}
