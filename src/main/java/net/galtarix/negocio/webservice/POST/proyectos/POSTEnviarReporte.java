/*
 * Builds a JSON object from a Reporte's first image, signature, text, date and coordinates, and
 * sends it to the work-hours report endpoint through POSTProyectoBase.realizarLlamada. Success and
 * failure reach the listener under call id -25, with no data on success.
 */
package net.galtarix.negocio.webservice.POST.proyectos;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import net.galtarix.negocio.entities.Reporte;

import org.json.JSONException;
import org.json.JSONObject;

public class POSTEnviarReporte extends POSTProyectoBase {

    private OnRecibeDataListener onRecibeListener;


    public void EnviarReporte(Context context, Reporte reporte) {
        JSONObject xinfo_extra = null;

        try {
            xinfo_extra = new JSONObject();
            String imagen = "";
            ArrayList<String> listaImagenes = reporte.getListaImagenes();
            // Only the first image is sent, as one string under imagenes. An empty list sends an
            // empty string, so a report with three images still sends just the first one.
            if (listaImagenes.size() > 0) {
                imagen = listaImagenes.get(0);
            }
            xinfo_extra.put("imagenes", imagen);
            xinfo_extra.put("firma", reporte.getFirma());
            xinfo_extra.put("texto", reporte.getTexto());
            xinfo_extra.put("fecha", reporte.getFecha());
            xinfo_extra.put("latitud", reporte.getLatitud());
            xinfo_extra.put("longitud", reporte.getLongitud());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The parameter map is built after the try, so the url and token are set even if a JSON
        // put fails.
        HashMap<String, String> xparam_post = new HashMap<String, String>();
        xparam_post.put("url", "https://apiv1.backend.example/controlhorario/informehorario");
        xparam_post.put("token", " ");

        Log.i("POSTEnviarReporte", "ENVIO INFORMACION " + xinfo_extra);
        realizarLlamada(context, xparam_post, xinfo_extra);
    }

    public void setOnRecibeListener(OnRecibeDataListener onRecibeListener) {
        this.onRecibeListener = onRecibeListener;
    }

    @Override
    protected void respuestaOk(String _respuesta) {
        Log.i("POSTEnviarReporte", "RESPUESTA INFORMACION " + _respuesta);
        if (onRecibeListener != null) {
            // The response body is only logged; the listener gets null data.
            onRecibeListener.recibeDataOk(-25, null);
        }
    }

    @Override
    protected void errorRespuesta(int _idError) {
        if (onRecibeListener != null) {
            onRecibeListener.errorConexion(-25, _idError);
        }
    }

    public interface OnRecibeListener{
        void onFinalizaEnvio();
    }
}
