/*
 * Uploads a batch of user log events as a JSON array and removes them from the local database only
 * after the server answers with status "OK". enviarLogUser stores the list and the context so that
 * the later wscRespuesta callback can delete exactly the events it sent. WSCSetLlamada answers
 * through wscRespuesta or wscError. A serialization failure, a reply and an error each end with
 * onFinalizaEnvio when a listener is set, whether or not anything was deleted.
 */
package net.galtarix.negocio.webservice.SET;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import net.galtarix.negocio.basedatos.GestionBaseDatos;
import net.galtarix.negocio.entities.EventsUserLog;
import net.galtarix.negocio.webservice.WSCUtilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Aquesta clase s'encarrega d'enviar les dades de llog user
 */
public class SETLogUser implements WSCSetLlamada.GetRespuestaListener{

    private static final String NOMBRE_LLAMADA = "setLogUser"; // Nom de la crida
    private OnRecibeListener onRecibeListener;
    private WSCSetLlamada wscSetLlamada;
    private Context ctx;
    /**
     * The events of the current send, read again by wscRespuesta to delete them.
     */
    private ArrayList<EventsUserLog> listaEventos;

    public SETLogUser() {
        wscSetLlamada = new WSCSetLlamada();
        // The callback is wired up once here, before enviarLogUser can call execute.
        wscSetLlamada.setOnRespuestaListener(this);
    }

    public void enviarLogUser(Context context, ArrayList<EventsUserLog> listaEventos){
        this.listaEventos = listaEventos;
        ctx = context;

        Gson gson = new Gson();
        Log.i("pdi", "RESPUESTA WSC LOG USER " + gson.toJson(listaEventos));

        JSONArray jsonLogUser = null;
        try {
            // The list goes through Gson to JSON text and is parsed back into a JSONArray; a
            // JSONException skips the request and still signals the end.
            jsonLogUser = new JSONArray(gson.toJson(listaEventos));
            HashMap<String, String> xmapa_dades = new HashMap<>();
            xmapa_dades.put("url", "https://user.backend.example/api/v1/setLogUser");
            // The device id serves as the token.
            xmapa_dades.put("token", WSCUtilities.getIdDispositivo(context));
            xmapa_dades.put("datos", jsonLogUser.toString());

            wscSetLlamada.execute(xmapa_dades);
            Log.i("pdi", "RESPUESTA WSC LOG USER " + jsonLogUser.toString());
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
            // Only a "status" equal to "OK" triggers deletion; any other value keeps the rows, and
            // a missing key is caught as a JSONException.
            if(jsonRespuesta.getString("status").equals("OK")){
                for(EventsUserLog eventsUserLog: listaEventos){
                    // Rows are removed one by one by event id, using the context saved with the
                    // batch.
                    GestionBaseDatos.removeLogUser(ctx,eventsUserLog.getId());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Called whatever the reply said, so the caller can go on.
        if(onRecibeListener != null){
            onRecibeListener.onFinalizaEnvio();
        }
    }

    @Override
    public void wscError(String error) {
        // On error no rows are removed, so the events stay stored.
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
