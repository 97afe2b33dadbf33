/*
 * Asks the projects service for the tasks that fall between two dates and passes them to a
 * listener as a list of Tarea. peticionListaMisProyectos puts both dates into a JSON body as SQL
 * date strings and hands it to the inherited realizarLlamada. The base class then calls
 * respuestaOk or errorRespuesta, and each one reports to the listener with request code -7.
 * respuestaOk calls the listener without checking it for null, so setOnRecibeListener must be
 * called before a reply can arrive.
 */
package net.galtarix.negocio.webservice.POST.proyectos;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import net.galtarix.negocio.entities.Tarea;
import net.galtarix.negocio.utilidades.Utilidades;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Obte la llista de projectes assignats a un usuari
 */
public class POSTProyectosVer extends POSTProyectoBase {

    /**
     * Receives the task list or the error, always tagged with request code -7.
     */
    private OnRecibeDataListener<ArrayList<Tarea>> onRecibeListener; // Listener

    public void  peticionListaMisProyectos(Context context, Calendar fechaInicio, Calendar fechaFinal){
        JSONObject xparam_fechas = null;

        try {
            xparam_fechas = new JSONObject();
            // The server reads the range as "fecha_i" (start) and "fecha_f" (end), each a date
            // string from Utilidades.convertCalendartoSQL.
            xparam_fechas.put("fecha_i", Utilidades.convertCalendartoSQL(fechaInicio));
            xparam_fechas.put("fecha_f", Utilidades.convertCalendartoSQL(fechaFinal));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Paràmetres de llamada
        HashMap<String, String> xparam_post = new HashMap<>();
        xparam_post.put("url", "https://apiv1.backend.example/proyectos/vertareas");
        xparam_post.put("token", " ");

        // The three-argument realizarLlamada sends the date body along with the URL and token, and
        // the base class answers through the overrides below.
        realizarLlamada(context, xparam_post, xparam_fechas);

    }

    // Listener
    public void setOnRecibeListener(OnRecibeDataListener onRecibeListener) {
        this.onRecibeListener = onRecibeListener;
    }

    // Resposta bé
    @Override
    protected void respuestaOk(String respuesta) {
        try {
            // The reply must be a JSON array at the top level; an object or plain text throws
            // JSONException and is reported as errorConexion(-7, -1).
            JSONArray datosJSON = new JSONArray(respuesta);
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the ArrayList<Tarea> element type at runtime,
            // so Gson builds Tarea objects instead of generic maps.
            Type listType = new TypeToken<ArrayList<Tarea>>(){}.getType();
            ArrayList<Tarea> xlistaTareas = gson.fromJson(datosJSON.toString(), listType);

            onRecibeListener.recibeDataOk(-7, xlistaTareas);

        } catch (JSONException e) {
            e.printStackTrace();
            onRecibeListener.errorConexion(-7, -1);
        }
    }

    // Error
    @Override
    protected void errorRespuesta(int idError) {
        // Unlike respuestaOk, a failure with no listener set is dropped without a call.
        if (onRecibeListener != null) {
            onRecibeListener.errorConexion(-7, idError);
        }
    }
}
