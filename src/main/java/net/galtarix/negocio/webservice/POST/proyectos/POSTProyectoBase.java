/*
 * Provides the shared plumbing for the project web-service calls. Subclasses fill a parameter map,
 * call a realizarLlamada overload, and receive the outcome through respuestaOk or errorRespuesta.
 * Each call creates a new WSCPostLlamada with this object as its response listener, adds the
 * stored credentials and sends. When the reply comes back, wscRespuesta unwraps the JSON envelope
 * and chooses which abstract method to call.
 */
package net.galtarix.negocio.webservice.POST.proyectos;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import net.galtarix.negocio.utilidades.Utilidades;
import net.galtarix.negocio.webservice.POST.WSCPostLlamada;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class POSTProyectoBase implements WSCPostLlamada.GetRespuestaListener {

    /**
     * user and pass are always overwritten from shared preferences, defaulting to empty. datos is
     * set only when extra data is given, so a datos the caller already put in the map survives a
     * null xinfo_extra.
     */
    private void llamadaInterna(Context context, HashMap<String, String> xparam_post, String xinfo_extra) {
        WSCPostLlamada wscPostLlamada = new WSCPostLlamada();
        wscPostLlamada.setOnRespuestaListener(this);
        // A null map is replaced so the credentials can still be added.
        if (xparam_post == null) xparam_post = new HashMap<>();
        xparam_post.put("user", Utilidades.getSharedPreffString(context, "UserMail", ""));
        xparam_post.put("pass", Utilidades.getSharedPreffString(context, "Password", ""));
        if (xinfo_extra != null) xparam_post.put("datos", xinfo_extra.toString());
        wscPostLlamada.llamadaProyectos(xparam_post);
    }

    /**
     * The overloads differ only in how the extra data becomes text. The JSON overloads call
     * toString on it, and a null argument leaves datos untouched. All three are synchronized on
     * this instance.
     */
    synchronized public void realizarLlamada(Context context, HashMap<String, String> xparam_post, JSONArray xinfo_extra) {
        if (xinfo_extra == null)
            llamadaInterna(context, xparam_post, null);
        else
            llamadaInterna(context, xparam_post, xinfo_extra.toString());
    }

    synchronized public void realizarLlamada(Context context, HashMap<String, String> xparam_post, JSONObject xinfo_extra) {
        if (xinfo_extra == null)
            llamadaInterna(context, xparam_post, null);
        else
            llamadaInterna(context, xparam_post, xinfo_extra.toString());
    }

    synchronized public void realizarLlamada(Context context, HashMap<String, String> xparam_post) {
        llamadaInterna(context, xparam_post, null);
    }


    @Override
    public void wscRespuesta(String respuesta) {

        Log.i("POSTProyectoBase", "RESPUESTA WEBSERVICE " + respuesta);

        try {
            // An envelope that is not a JSON object, or that lacks a respuesta key, throws and
            // becomes error -1. One whose respuesta is anything other than OK becomes -5.
            JSONObject respuestaJSON = new JSONObject(respuesta);
            // Solo una respuesta "OK" se entrega a la subclase: primero "datos", si no "mensaje"
            if (respuestaJSON.getString("respuesta").equals("OK")) {
                // getString also returns array or object values as JSON text, which the subclasses
                // parse again. When neither key is present, the subclass gets an empty string.
                if (respuestaJSON.has("datos")) respuestaOk(respuestaJSON.getString("datos"));
                else if (respuestaJSON.has("mensaje"))
                    respuestaOk(respuestaJSON.getString("mensaje"));
                else respuestaOk("");
            } else errorRespuesta(-5);
        } catch (JSONException e) {
            e.printStackTrace();
            errorRespuesta(-1);
        }

    }

    @Override
    public void wscError(int tipoError) {
        // The transport's tipoError is discarded, so every transport failure is reported as -3.
        errorRespuesta(-3);
    }


    abstract protected void respuestaOk(String respuesta);

    abstract protected void errorRespuesta(int idError);


}
