/*
 * Requests the active modules for the company of the logged-in user and stores them locally.
 * peticionGetModul reads the saved user mail and takes the part after its single @ as the client
 * alias. It keeps the context so that respuestaOk can later write the module list through
 * ListaModulosActivos. After a successful save the listener is told with code -11 and no data. A
 * reply that fails to parse, or a transport error, goes to errorConexion under the same code.
 */
package net.galtarix.negocio.webservice.POST.proyectos;

import android.content.Context;

import java.util.HashMap;

import net.galtarix.negocio.entities.ListaModulosActivos;
import net.galtarix.negocio.utilidades.Utilidades;

import org.json.JSONArray;
import org.json.JSONException;

public class POSTProyectoGetModuls extends POSTProyectoBase {

    private OnRecibeDataListener<Void> onRecibeListener;
    private Context context;

    public POSTProyectoGetModuls() {

    }

    public void peticionGetModul(Context context) {
        this.context = context;
        String usuario = Utilidades.getSharedPreffString(context, "UserMail", "");
        // An empty or missing mail sends no request and produces no callback at all.
        if (usuario.equals("")) return;
        // The company alias is the domain part of the user's mail
        String[] campos = usuario.split("@");
        // A mail such as "a@b@c" splits into three parts, and "ab" into one, so either one is
        // silently skipped.
        if (campos.length != 2) return;
        String empresa = campos[1];
        if (empresa.equals("")) return;

        HashMap<String, String> xparam_post = new HashMap<String, String>();
        xparam_post.put("url", "https://api.gestion.example/info/damemodulsv1");
        xparam_post.put("alies_client", empresa);
        realizarLlamada(context, xparam_post);
    }

    public void setOnRecibeListener(OnRecibeDataListener onRecibeListener) {
        this.onRecibeListener = onRecibeListener;
    }

    @Override
    protected void respuestaOk(String respuesta) {
        // With no listener set, the reply is dropped before parsing, so the module list is not
        // stored either.
        if (onRecibeListener == null) return;

        try {
            JSONArray jsonArray = new JSONArray(respuesta);
            // Parsing into a JSONArray first means only a well-formed array reaches storage;
            // anything else jumps to the catch.
            ListaModulosActivos.insertModulosActivos(context, jsonArray.toString());
            onRecibeListener.recibeDataOk(-11, null);
        } catch (JSONException e) {
            e.printStackTrace();
            onRecibeListener.errorConexion(-11, -1);
        }
    }

    @Override
    protected void errorRespuesta(int idError) {
        if (onRecibeListener != null)
            onRecibeListener.errorConexion(-11, idError);

    }
}
