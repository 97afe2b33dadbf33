/*
 * Sends a point of interest, given as a ready-made JSON object, to the "setpi" endpoint and passes
 * the id the server assigns to it to the listener. The id is read from the reply's "idPI" field. A
 * reply that is not JSON or has no such field is reported as onListaPDI(0), and transport errors
 * go to onErroPDI as the error string. The listener has to be set before the reply arrives,
 * because a reply with no listener is only logged.
 */
package net.galtarix.negocio.webservice.SET;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import net.galtarix.negocio.webservice.WSCUtilities;

import org.json.JSONException;
import org.json.JSONObject;

public class SETPdis implements WSCSetLlamada.GetRespuestaListener {

    private static final String NOMBRE_LLAMADA = "setpi"; // Nom de la crida

    private GetPDIResponseListener getPDIResponseListener;

    private WSCSetLlamada wscSetLlamada;

    public SETPdis() {
        wscSetLlamada = new WSCSetLlamada();
        wscSetLlamada.setOnRespuestaListener(this);
    }

    public void enviarPDI(Context context,JSONObject jsonPDI){
        HashMap<String, String> xmapa_dades = new HashMap<>();
        xmapa_dades.put("url", "https://user.backend.example/api/v1/setpi");
        xmapa_dades.put("token", WSCUtilities.getIdDispositivo(context));
        // jsonPDI must not be null, because its text becomes the "datos" value.
        xmapa_dades.put("datos", jsonPDI.toString());

        // The request runs through WSCSetLlamada, which answers through wscRespuesta or wscError
        // on this object.
        wscSetLlamada.execute(xmapa_dades);
        Log.i("pdi", "RESPUESTA WSC PDI " + jsonPDI.toString());
    }

    @Override
    public void wscRespuesta(String respuesta) {
        Log.i("SetPDI","Respuesta PDI " + respuesta);
        if (getPDIResponseListener != null) {
            try {
                JSONObject jsonPDI = new JSONObject(respuesta);
                // For example, the reply {"idPI":57} gives onListaPDI(57); org.json's getInt also
                // accepts a number written as a string, such as "57".
                int id = jsonPDI.getInt("idPI");
                getPDIResponseListener.onListaPDI(id);
            } catch (JSONException e) {
                e.printStackTrace();
                // 0 stands for "no id received" when the reply cannot be read.
                getPDIResponseListener.onListaPDI(0);
            }
        }
    }

    @Override
    public void wscError(String error) {
        Log.i("SetPDI","Respuesta PDI " + error);
        if(getPDIResponseListener != null){
            // The error string from WSCSetLlamada is passed on unchanged.
            getPDIResponseListener.onErroPDI(error);
        }
    }

    public void setOnGetPDIResponseListener(GetPDIResponseListener getPDIResponseListener) {
        this.getPDIResponseListener = getPDIResponseListener;
    }

    public interface GetPDIResponseListener {
        public void onListaPDI(int id);
        public void onErroPDI(String error);
    }
}
