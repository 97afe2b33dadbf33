/*
 * Fetches the document links of one project and returns them to the listener as DocumentosUrl
 * objects. Every callback uses -3 as the type.
 */
package net.galtarix.negocio.webservice.POST.proyectos;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import net.galtarix.negocio.entities.DocumentosUrl;

import org.json.JSONArray;
import org.json.JSONException;

public class POSTProyectoDocumentos extends POSTProyectoBase {

    private OnRecibeDataListener<ArrayList<DocumentosUrl>> onRecibeListener;


    public void recuperarDocumentos(Context context, int idProyecto) {

        HashMap<String, String> xparam_post = new HashMap<>();
        xparam_post.put("url", "https://apiv1.servicio.example/proyectos/urlimagenes");
        // The id is inlined as a number, so project 42 gives {"id_proyecto":42}. The two-argument
        // realizarLlamada leaves this datos in place.
        xparam_post.put("datos", "{\"id_proyecto\":" + idProyecto + "}");
        xparam_post.put("token", " ");
        realizarLlamada(context, xparam_post);

    }

    public void setOnRecibeListener(OnRecibeDataListener onRecibeListener) {
        this.onRecibeListener = onRecibeListener;
    }


    @Override
    protected void respuestaOk(String respuesta) {

        // With no listener set, the reply is ignored.
        if (onRecibeListener == null) return;

        try {

            // A non-array payload throws here and is reported as errorConexion(-3, -1).
            JSONArray jsonArray = new JSONArray(respuesta);
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<DocumentosUrl>>() {
            }.getType();
            ArrayList<DocumentosUrl> listaDocumentos = gson.fromJson(jsonArray.toString(), listType);
            onRecibeListener.recibeDataOk(-3, listaDocumentos);

        } catch (JSONException e) {
            e.printStackTrace();
            onRecibeListener.errorConexion(-3, -1);
        }

    }

    @Override
    protected void errorRespuesta(int idError) {
        // The base class code is ignored, and every failure is reported as -3.
        if (onRecibeListener != null)
            onRecibeListener.errorConexion(-3, -3);
    }

}
