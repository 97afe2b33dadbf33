/*
 * Fetches a list of TACEntitie items from the remote API, sending only the device token, and
 * passes the parsed list or an empty error message to one registered listener. The constructor
 * makes this object the listener of its WSCGetLlamada task, so the results come back through
 * wscRespuesta or wscError.
 */
package net.galtarix.negocio.webservice.GET;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import net.galtarix.negocio.entities.TACEntitie;
import net.galtarix.negocio.webservice.WSCUtilities;

public class GETTacs implements WSCGetLlamada.GetRespuestaListener {

    private static final String NOMBRE_LLAMADA = "gettac";
    private WSCGetLlamada wscGetLlamada = new WSCGetLlamada();
    private GetTACResponseListener getTACResponseListener;

    public GETTacs() {
        wscGetLlamada.setOnRespuestaListener(this);
    }

    public void peticionTACS(Context context) {
        HashMap<String, String> xmapa_dades = new HashMap<String, String>();
        xmapa_dades.put("url", "https://user.backend.example/api/v1/" + NOMBRE_LLAMADA);
        xmapa_dades.put("token", WSCUtilities.getIdDispositivo(context));
        // Only one request per GETTacs object, because the AsyncTask it wraps can be executed just
        // once.
        wscGetLlamada.execute(xmapa_dades);
    }

    @Override
    public void wscRespuesta(String respuesta) {
        // The raw body is logged before it is parsed.
        Log.i("GETTacs", "Respuesta " + respuesta);
        if (getTACResponseListener != null) {
            getTACResponseListener.onListaTAC(TACEntitie.generateListJSON(respuesta));
        }
    }

    @Override
    public void wscError(int tipoError) {
        if (getTACResponseListener != null) {
            // The task's error code is not passed on; the listener gets only an empty string.
            getTACResponseListener.onErrorTAC("");
        }
    }

    public void setOnGetTACResponseListener(GetTACResponseListener getTACResponseListener) {
        this.getTACResponseListener = getTACResponseListener;
    }

    public interface GetTACResponseListener {
        void onListaTAC(ArrayList<TACEntitie> lista);
        void onErrorTAC(String mensaje);
    }
}
