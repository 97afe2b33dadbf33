/*
 * Requests a mail value from the server and stores it in shared preferences under MailDeUsuario,
 * then signals the listener. Every callback uses -5 as the type.
 */
package net.galtarix.negocio.webservice.POST.proyectos;

import android.content.Context;

import java.util.HashMap;

import net.galtarix.negocio.utilidades.Utilidades;

import org.json.JSONException;
import org.json.JSONObject;

public class POSTProyectoGetMail extends POSTProyectoBase {

    private Context context;
    private OnRecibeDataListener<Void> onRecibeListener;

    public void peticionGetMail(Context context) {
        this.context = context;
        HashMap<String, String> xparam_post = new HashMap<>();
        // Only url is set here; the base class adds the credentials, and no datos is sent.
        xparam_post.put("url", "https://apiv1.servicio.example/info/dameemailv1");
        realizarLlamada(context, xparam_post);
    }

    public void setOnRecibeListener(OnRecibeDataListener onRecibeListener) {
        this.onRecibeListener = onRecibeListener;
    }


    @Override
    protected void respuestaOk(String respuesta) {

        // The early return also skips storing the mail, so the preference is updated only when a
        // listener is set.
        if (onRecibeListener == null) return;

        try {
            JSONObject datosJSON = new JSONObject(respuesta);
            // A payload that is not an object, or that has no mail key, ends in errorConexion(-5,
            // -1).
            String mail = datosJSON.getString("mail");
            Utilidades.setSharedPreffString(context, "MailDeUsuario", mail);
            onRecibeListener.recibeDataOk(-5, null);

        } catch (JSONException e) {
            e.printStackTrace();
            onRecibeListener.errorConexion(-5, -1);
        }

    }

    @Override
    protected void errorRespuesta(int idError) {
        // Any base error code is reported as -3.
        if (onRecibeListener != null)
            onRecibeListener.errorConexion(-5, -3);
    }
}
