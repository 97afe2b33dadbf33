/*
 * Serialises a VehiculoLog with Gson and sends it to the vehicle-register endpoint through
 * POSTProyectoBase.realizarLlamada. It reports the outcome with call id -14 and no data.
 */
package net.galtarix.negocio.webservice.POST.proyectos;

import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;

import net.galtarix.negocio.entities.VehiculoLog;

import org.json.JSONException;
import org.json.JSONObject;

public class POSTConducirVehiculoV2 extends POSTProyectoBase {

    private OnRecibeDataListener onRecibeListener;


    public void conducirVehiculo(Context context, VehiculoLog vehiculoLog) {
        JSONObject xinfo_extra = null;
        HashMap<String, String> xparam_post = new HashMap<String, String>();
        // Copies the log's id into its relacion field before serialising, so the JSON sent carries
        // both values.
        vehiculoLog.setRelacion(vehiculoLog.getId());
        try {
            Gson gson = new Gson();
            // Gson turns the fields into a string, which is parsed again into the JSONObject that
            // realizarLlamada takes.
            xinfo_extra = new JSONObject(gson.toJson(vehiculoLog, VehiculoLog.class));
            xparam_post.put("url", "https://apiv1.backend.example/vehiculos/vehiculosregistro");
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

        // The response body is ignored; the listener gets null data.
        onRecibeListener.recibeDataOk(-14, null);
    }

    @Override
    protected void errorRespuesta(int _idError) {
        // There is no null check here, so a listener must be set before an error arrives.
        onRecibeListener.errorConexion(-14, _idError);
    }
}
