/*
 * Fetches tasks that fall within a date range, optionally for one project, and delivers them as an
 * ArrayList of Tarea under code -7. Both request overloads turn the two Calendars into SQL-form
 * strings through Utilidades.convertCalendartoSQL. They put these under fecha_i and fecha_f in a
 * separate JSONObject, which is passed as the extra argument to the three-argument
 * realizarLlamada. Only the second overload also sends id_project. Both overloads use the same
 * per-project task endpoint.
 */
package net.galtarix.negocio.webservice.POST.proyectos;

import android.content.Context;
import android.util.Log;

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

public class POSTProyectosTareasVer extends POSTProyectoBase {

    private OnRecibeDataListener<ArrayList<Tarea>> onRecibeListener;

    public void peticionListaMisProyectos(Context context, Calendar fechaInicio, Calendar fechaFinal) {
        JSONObject xparam_fechas = null;

        // The object is created before the puts, so a JSONException still sends a non-null object
        // that holds only the dates added before the failure.
        try {
            xparam_fechas = new JSONObject();
            xparam_fechas.put("fecha_i", Utilidades.convertCalendartoSQL(fechaInicio));
            xparam_fechas.put("fecha_f", Utilidades.convertCalendartoSQL(fechaFinal));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> xparam_post = new HashMap<String, String>();
        xparam_post.put("url", "https://api.gestion.example/proyectos/vertareasporidproj");
        xparam_post.put("token", " ");
        Log.e("Dev","la url donde hace peticion: https://api.gestion.example/proyectos/vertareasporidproj");
        // Unlike the other requests, no datos entry is sent; the dates travel only in
        // xparam_fechas.
        realizarLlamada(context, xparam_post, xparam_fechas);
    }


    public void peticionListaMisProyectos(Context context, Calendar fechaInicio, Calendar fechaFinal, int id_project) {
        JSONObject xparam_fechas = null;
        try {
            xparam_fechas = new JSONObject();
            xparam_fechas.put("fecha_i", Utilidades.convertCalendartoSQL(fechaInicio));
            xparam_fechas.put("fecha_f", Utilidades.convertCalendartoSQL(fechaFinal));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Dev", "id project postproyectostareasver" + id_project);
        HashMap<String, String> xparam_post = new HashMap<String, String>();
        xparam_post.put("url", "https://api.gestion.example/proyectos/vertareasporidproj");
        // The id is sent as its decimal string, so 12 becomes "12", as a top-level parameter
        // rather than inside datos.
        xparam_post.put("id_project", id_project + "");
        xparam_post.put("token", " ");
        realizarLlamada(context, xparam_post, xparam_fechas);
    }

    public void setOnRecibeListener(OnRecibeDataListener onRecibeListener) {
        this.onRecibeListener = onRecibeListener;
    }

    @Override
    protected void respuestaOk(String respuesta) {
        // The listener is used without a null check, so setOnRecibeListener must come before the
        // reply.
        try {
            JSONArray datosJSON = new JSONArray(respuesta);

            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<Tarea>>() {
            }.getType();
            ArrayList<Tarea> listaTareas = gson.fromJson(datosJSON.toString(), listType);

            // Code -7 is the same one that POSTProyectosActivosVer uses, so a listener shared by
            // both cannot tell them apart by code alone.
            onRecibeListener.recibeDataOk(-7, listaTareas);
        } catch (JSONException e) {
            e.printStackTrace();
            onRecibeListener.errorConexion(-7, -1);
        }
    }

    @Override
    protected void errorRespuesta(int idError) {
        if (onRecibeListener != null)
            onRecibeListener.errorConexion(-7, idError);
    }
}
