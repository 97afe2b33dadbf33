/*
 * Sends a vehicle id to the drive-vehicle endpoint through POSTProyectoBase.realizarLlamada. It
 * reports the outcome to the listener with call id -2 and no data.
 */
package net.galtarix.negocio.webservice.POST.proyectos;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class POSTConducirVehiculo extends POSTProyectoBase {

    private OnRecibeDataListener onRecibeListener;


    public void conducirVehiculo(Context context, int idVehiculo) {
        JSONObject xinfo_extra = null;
        HashMap<String, String> xparam_post = new HashMap<String, String>();

        try {
            xinfo_extra = new JSONObject();
            // The JSON object holds only vehiculo_id; the url and token go in the separate
            // parameter map.
            xinfo_extra.put("vehiculo_id", idVehiculo);

            xparam_post.put("url", "https://apiv1.backend.example/vehiculos/conducirvehiculo");
            xparam_post.put("token", " ");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        super.realizarLlamada(context, xparam_post, xinfo_extra);
    }

    public void setOnRecibeListener(OnRecibeDataListener onRecibeListener) {
        this.onRecibeListener = onRecibeListener;
    }

    @Override
    protected void respuestaOk(String _respuesta) {

        if (onRecibeListener == null) return;

        // The response body is ignored; only success is reported, with null data.
        onRecibeListener.recibeDataOk(-2, null);
    }

    @Override
    protected void errorRespuesta(int _idError) {
        // Unlike respuestaOk, this assumes a listener has been set.
        onRecibeListener.errorConexion(-2, _idError);
    }
}
