/*
 * Sends a new status for one vehicle, together with the device's latitude and longitude, to the
 * vehicles endpoint. Success carries no data, so the listener gets recibeDataOk(-9, null) and
 * failures get errorConexion(-9, idError). Both callbacks are skipped when no listener is set.
 */
package net.galtarix.negocio.webservice.POST.proyectos;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class POSTVehiculosActualizarStatus extends POSTProyectoBase {

    /**
     * Typed Void because a successful update returns nothing to the caller.
     */
    private OnRecibeDataListener<Void> onRecibeListener; // Listener

    // Canvia l'estat del vehicle
    public void cambiarStatusVehiculo(Context context, double latitud, double longitud, int idVehiculoDetalle, int idVehiculo, int nuevoEstado) {
        JSONObject xinfo_extra = null;

        try {
            xinfo_extra = new JSONObject();
            // The body sends the detail id, the vehicle id, the new state and the coordinates
            // under the keys the server expects.
            xinfo_extra.put("vehiculo_detalle_id", idVehiculoDetalle);
            xinfo_extra.put("vehiculo_id", idVehiculo);
            xinfo_extra.put("estado", nuevoEstado);
            xinfo_extra.put("lat", latitud);
            xinfo_extra.put("lng", longitud);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Paràmetres de llamada
        HashMap<String, String> xparam_post = new HashMap<>();
        xparam_post.put("url", "https://apiv1.backend.example/vehiculos/actualizarestatus");
        xparam_post.put("token", " ");

        // The body goes to the base class as the third argument of realizarLlamada.
        realizarLlamada(context, xparam_post, xinfo_extra);
    }

    // Listener
    public void setOnRecibeListener(OnRecibeDataListener onRecibeListener) {
        this.onRecibeListener = onRecibeListener;
    }

    // Resposta bé
    @Override
    protected void respuestaOk(String respuesta) {
        // The reply text is never read, so any reply that reaches respuestaOk counts as a
        // successful update.
        if (onRecibeListener != null) {
            onRecibeListener.recibeDataOk(-9, null);
        }
    }

    // Error
    @Override
    protected void errorRespuesta(int idError) {
        if (onRecibeListener != null) {
            onRecibeListener.errorConexion(-9, idError);
        }
    }
}
