/*
 * Asks the package-manager endpoint, through POSTProyectoBase.realizarLlamada, whether a package
 * id should be uploaded. It turns the reply into a Boolean for the listener under call id -13.
 */
package net.galtarix.negocio.webservice.POST.proyectos;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class POSTEnvioIDPaquetes extends POSTProyectoBase {

    private OnRecibeDataListener<Boolean> onRecibeDataListener;
    private long idPaquete;
    private Context context;

    public void envioIdPaquete(Context context, long idPaquete) {
        this.idPaquete = idPaquete;
        this.context = context;

        HashMap<String, String> xparam_post = new HashMap<String, String>();

        JSONObject xinfo_extra = null;
        try {
            xinfo_extra = new JSONObject();
            // The id is the only field in the JSON body.
            xinfo_extra.put("id_paquete", idPaquete);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("POSTEnvioIDPaquetes", "RESPUESTA ID PAQUETE ENVIO " + xinfo_extra);

        xparam_post.put("url", "https://apiv1.backend.example/proyectos/gestorpaquetes");
        xparam_post.put("token", " ");

        realizarLlamada(context, xparam_post, xinfo_extra);
    }

    public void setOnRecibeDataListener(OnRecibeDataListener<Boolean> onRecibeDataListener) {
        this.onRecibeDataListener = onRecibeDataListener;
    }

    @Override
    protected void respuestaOk(String respuesta) {
        // Only the exact body "0" means the package should be sent; "1", "0 " with a space, or an
        // empty body all give false.
        boolean enviarPaquete = respuesta.equals("0");
        Log.i("POSTEnvioIDPaquetes", "RESPUESTA ID PAQUETE " + respuesta);

        if (onRecibeDataListener != null) {
            // true makes GestionEnvioStatusProyectos upload the package, and false makes it delete
            // the package locally.
            onRecibeDataListener.recibeDataOk(-13, enviarPaquete);
        }
    }

    @Override
    protected void errorRespuesta(int _idError) {
        if (onRecibeDataListener != null) {
            onRecibeDataListener.errorConexion(-13, _idError);
        }
    }
}
