package net.galtarix.negocio.webservice.GET;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import net.galtarix.negocio.webservice.WSCUtilities;

/**
 * Mismo flujo que GETTacs para los tipos de punto de interés: una lista de nombres que llena el
 * desplegable del diálogo de nuevo PDI.
 */
public class GETTipoPDI implements WSCGetLlamada.GetRespuestaListener {

    private static final String NOMBRE_LLAMADA = "gettpi";
    private WSCGetLlamada wscGetLlamada = new WSCGetLlamada();
    private GetTipoPDIResponseListener getTipoPDIResponseListener;

    public GETTipoPDI() {
        wscGetLlamada.setOnRespuestaListener(this);
    }

    public void peticionPDIS(Context context) {
        HashMap<String, String> xmapa_dades = new HashMap<String, String>();
        xmapa_dades.put("url", "https://user.backend.example/api/v1/" + NOMBRE_LLAMADA);
        xmapa_dades.put("token", WSCUtilities.getIdDispositivo(context));
        wscGetLlamada.execute(xmapa_dades);
    }

    @Override
    public void wscRespuesta(String respuesta) {
        if (getTipoPDIResponseListener != null) {
            try {
                ArrayList<String> lista = new Gson().fromJson(respuesta, new TypeToken<ArrayList<String>>(){}.getType());
                if (lista != null) getTipoPDIResponseListener.onListaTipoPDI(lista);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void wscError(int tipoError) {
        // Sin respuesta el desplegable se queda vacío y el punto se envía sin tipo
    }

    public void setOnGetTipoPDIResponseListener(GetTipoPDIResponseListener getTipoPDIResponseListener) {
        this.getTipoPDIResponseListener = getTipoPDIResponseListener;
    }

    public interface GetTipoPDIResponseListener {
        void onListaTipoPDI(ArrayList<String> lista);
    }
}
