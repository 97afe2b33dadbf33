/*
 * Uploads a batch of user connection events as a JSON array and, once the server answers with
 * status "OK", deletes those same events from the local database by id. enviarConexionUser keeps
 * the list and the context in fields because the wscRespuesta callback, which comes later, needs
 * both. WSCSetLlamada reports back through wscRespuesta or wscError. The three outcomes shown (a
 * serialization failure, a reply, an error) each end by calling onFinalizaEnvio when a listener is
 * set. Events that were not confirmed stay in the database.
 */
package net.galtarix.negocio.webservice.SET;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import net.galtarix.negocio.basedatos.GestionBaseDatos;
import net.galtarix.negocio.entities.EventsUserConexio;
import net.galtarix.negocio.webservice.WSCUtilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SETConnexionUser implements WSCSetLlamada.GetRespuestaListener {

    private static final String NOMBRE_LLAMADA = "setConnexionUser"; // Nom de la crida
    private OnRecibeListener onRecibeListener;
    private WSCSetLlamada wscSetLlamada;
    private Context ctx;
    /**
     * The batch that was sent, kept so that a confirmation deletes exactly those events.
     */
    private ArrayList<EventsUserConexio> listaEventos;

    public SETConnexionUser() {
        wscSetLlamada = new WSCSetLlamada();
        // Registers this object as the callback before any execute, so every result comes back to
        // wscRespuesta or wscError.
        wscSetLlamada.setOnRespuestaListener(this);
    }

    public void enviarConexionUser(Context context, ArrayList<EventsUserConexio> listaEventos){
        this.listaEventos = listaEventos;
        ctx = context;

        Gson gson = new Gson();
        Log.i("pdi", "RESPUESTA WSC CONEXION USER " + gson.toJson(listaEventos));

        JSONArray jsonConexionUser = null;
        try {
            // Gson serializes the list and JSONArray parses that text again; if parsing fails,
            // nothing is sent and the listener is told the send has ended.
            jsonConexionUser = new JSONArray(gson.toJson(listaEventos));
            HashMap<String, String> xmapa_dades = new HashMap<>();
            xmapa_dades.put("url", "https://user.backend.example/api/v1/setConnexionUser");
            // The device id from WSCUtilities goes in as the token.
            xmapa_dades.put("token", WSCUtilities.getIdDispositivo(context));
            // "datos" carries the serialized array as text.
            xmapa_dades.put("datos", jsonConexionUser.toString());

            wscSetLlamada.execute(xmapa_dades);
            Log.i("pdi", "RESPUESTA WSC CONEXION USER " + jsonConexionUser.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            if(onRecibeListener != null){
                onRecibeListener.onFinalizaEnvio();
            }
        }
    }

    @Override
    public void wscRespuesta(String respuesta) {
        Log.i("SETConexionUser", "RESPUESTA CONEXION USER OK  2"+respuesta);

        try {
            JSONObject jsonRespuesta = new JSONObject(respuesta);
            // Only the exact string "OK" deletes events; a missing "status" key throws
            // JSONException, which is caught, so the events are kept.
            if(jsonRespuesta.getString("status").equals("OK")){
                for(EventsUserConexio eventsUserConexio: listaEventos){
                    // Each event is deleted by its own id, using the context stored when the batch
                    // was sent.
                    GestionBaseDatos.removeConexionUser(ctx,eventsUserConexio.getId());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs after both a confirmed and an unconfirmed reply, so the caller learns that the send
        // has finished either way.
        if(onRecibeListener != null){
            onRecibeListener.onFinalizaEnvio();
        }
    }

    @Override
    public void wscError(String error) {
        // An error deletes nothing, so the events stay in the database.
        if(onRecibeListener != null){
            onRecibeListener.onFinalizaEnvio();
        }
    }

    public void setOnRecibeListener(OnRecibeListener onRecibeListener) {
        this.onRecibeListener = onRecibeListener;
    }


    public interface OnRecibeListener{
        public void onFinalizaEnvio();
    }
}
