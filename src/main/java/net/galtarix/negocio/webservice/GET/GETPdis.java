/*
 * Asks the remote API for the points near a given latitude and longitude and hands the parsed
 * PDIEntitie list to one registered listener. The constructor makes this object the listener of
 * its own WSCGetLlamada task, so after peticionPDIS starts the request, the result comes back
 * through wscRespuesta or wscError.
 */
package net.galtarix.negocio.webservice.GET;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import net.galtarix.negocio.entities.PDIEntitie;
import net.galtarix.negocio.webservice.WSCUtilities;

public class GETPdis implements WSCGetLlamada.GetRespuestaListener {

    private static final String NOMBRE_LLAMADA = "getpi";
    private WSCGetLlamada wscGetLlamada = new WSCGetLlamada();
    private GetPDIResponseListener getPDIResponseListener;

    public GETPdis() {
        wscGetLlamada.setOnRespuestaListener(this);
    }

    /**
     * The coordinates travel as request headers, because WSCGetLlamada sends every map entry
     * except url as a header.
     */
    public void peticionPDIS(Context context, double latitud, double longitud) {
        HashMap<String, String> xmapa_dades = new HashMap<String, String>();
        xmapa_dades.put("url", "https://user.backend.example/api/v1/" + NOMBRE_LLAMADA);
        xmapa_dades.put("token", WSCUtilities.getIdDispositivo(context));
        xmapa_dades.put("latitud",  String.valueOf(latitud));
        xmapa_dades.put("longitud", String.valueOf(longitud));
        // WSCGetLlamada is an AsyncTask, so each GETPdis object can run this request only once; a
        // second call makes execute throw.
        wscGetLlamada.execute(xmapa_dades);
    }

    @Override
    public void wscRespuesta(String respuesta) {
        if (getPDIResponseListener != null) {
            getPDIResponseListener.onListaPDI(PDIEntitie.generateListJSON(respuesta));
        }
    }

    @Override
    public void wscError(int tipoError) {
        if (getPDIResponseListener != null) {
            // The error code from the task is dropped, and the listener always gets an empty
            // message.
            getPDIResponseListener.onErroPDI("");
        }
    }

    public void setOnGetPDIResponseListener(GetPDIResponseListener getPDIResponseListener) {
        this.getPDIResponseListener = getPDIResponseListener;
    }

    public interface GetPDIResponseListener {
        void onListaPDI(ArrayList<PDIEntitie> lista);
        void onErroPDI(String mensaje);
    }
}
