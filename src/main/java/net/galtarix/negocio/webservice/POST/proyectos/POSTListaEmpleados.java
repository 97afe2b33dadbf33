/*
 * Fetches a staff list from one of three endpoints and decodes any reply as a list of Staff. Each
 * request method builds its own parameters and calls realizarLlamada in the base class. The reply
 * path through respuestaOk is shared by all three. Whichever request was sent, the result reaches
 * the listener with -20 as its first argument.
 */
package net.galtarix.negocio.webservice.POST.proyectos;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import net.galtarix.negocio.entities.Staff;
import net.galtarix.negocio.utilidades.Utilidades;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POSTListaEmpleados extends POSTProyectoBase {

    private OnRecibeDataListener<ArrayList<Staff>> onRecibeListener;

    public void peticionListaStaff(Context context) {

        // An empty object is still passed, so datos goes out as {}.
        JSONObject xinfo_extra = new JSONObject();

        HashMap<String, String> xparam_post = new HashMap<>();
        xparam_post.put("url", "https://apiv1.servicio.example/proyectos/verlistaempleados");
        xparam_post.put("token", " ");
        realizarLlamada(context, xparam_post, xinfo_extra);

    }

    public void peticionListaStaff2(Context context) {

        JSONObject xinfo_extra = new JSONObject();

        HashMap<String, String> xparam_post = new HashMap<>();
        xparam_post.put("url", "https://apiv1.servicio.example/proyectos/listaAdminCHorari");
        xparam_post.put("token", " ");
        realizarLlamada(context, xparam_post, xinfo_extra);

    }

    public void peticionListaMisProyectos2(Context context, Calendar fechaInicio, Calendar fechaFinal, int idproyecto) {
        JSONObject xparam_fechas = null;
        try {
            // If a put throws, the partly filled object is still sent.
            xparam_fechas = new JSONObject();

            xparam_fechas.put("fecha_i", Utilidades.convertCalendartoSQL(fechaInicio));
            xparam_fechas.put("fecha_f", Utilidades.convertCalendartoSQL(fechaFinal));
            // The project id is sent as a string, so 7 becomes "7".
            xparam_fechas.put("id_project", "" + idproyecto);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> xparam_post = new HashMap<>();
        xparam_post.put("url", "https://apiv1.servicio.example/proyectos/vertareasporidproj");
        xparam_post.put("token", " ");
        realizarLlamada(context, xparam_post, xparam_fechas);
    }


    public void setOnRecibeListener(OnRecibeDataListener onRecibeListener) {
        this.onRecibeListener = onRecibeListener;
    }

    @Override
    protected void respuestaOk(String respuesta) {
        try {
            // respuestaOk calls the listener without a null check, so it has to be set before a
            // reply arrives. A payload that is not a JSON array ends in errorConexion(-20, -1).
            JSONArray datosJSON = new JSONArray(respuesta);
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<Staff>>() {
            }.getType();
            ArrayList<Staff> listaEmpleados = gson.fromJson(datosJSON.toString(), listType);
            onRecibeListener.recibeDataOk(-20, listaEmpleados);

        } catch (JSONException e) {
            e.printStackTrace();
            onRecibeListener.errorConexion(-20, -1);
        }

    }

    @Override
    protected void errorRespuesta(int idError) {
        // The base class error code is passed through as is.
        if (onRecibeListener != null)
            onRecibeListener.errorConexion(-20, idError);
    }
}
