/*
 * Sends the login request through realizarLlamada and turns its outcome into a single status for
 * the listener. A successful response becomes -4, an error of -5 stays -5, and every other error
 * code becomes -3.
 */
package net.galtarix.negocio.webservice.POST;

import android.content.Context;

import java.util.HashMap;

import net.galtarix.negocio.webservice.POST.proyectos.POSTProyectoBase;

/**
 * Login con el usuario y la contraseña (MD5) guardados: -4 correcto, -5 login erróneo, -3 error de
 * conexión.
 */
public class POSTLogin extends POSTProyectoBase {

    private OnRecibeLoginListener onRecibeLoginListener;

    public void peticio_login(Context context) {
        HashMap<String, String> xparam_post = new HashMap<>();
        xparam_post.put("url", "https://apiv1.servicio.example/info/loginv1");
        xparam_post.put("token", " ");
        realizarLlamada(context, xparam_post);
    }

    /**
     * With no listener set, the outcome of the call is dropped.
     */
    public void setOnRecibeListener(OnRecibeLoginListener onRecibeLoginListener) {
        this.onRecibeLoginListener = onRecibeLoginListener;
    }

    @Override
    protected void respuestaOk(String respuesta) {
        // The response body is not read: anything the base class passes as successful counts as a
        // correct login.
        if (onRecibeLoginListener != null) onRecibeLoginListener.recibeLogin(-4);
    }

    @Override
    protected void errorRespuesta(int idError) {
        // Una respuesta ilegible (-1) cuenta como error de conexión
        if (onRecibeLoginListener != null) onRecibeLoginListener.recibeLogin(idError == -5 ? -5 : -3);
    }

    public interface OnRecibeLoginListener {
        void recibeLogin(int status);
    }
}
