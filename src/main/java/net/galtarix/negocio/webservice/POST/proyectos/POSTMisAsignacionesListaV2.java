/*
 * Lists vehicle assignments from the v2 endpoint between two dates, optionally filtered by state,
 * and returns them as VehiculoLog objects. peticionMisAsignaciones records the filter, builds the
 * date range and sends it through the base class. respuestaOk decodes the array and passes it back
 * with the recorded filter. The class declares its own three-argument listener interface, and
 * every callback uses -15 as the type.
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

import net.galtarix.negocio.entities.VehiculoLog;
import net.galtarix.negocio.utilidades.Utilidades;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class POSTMisAsignacionesListaV2 extends POSTProyectoBase {

    private OnRecibeDataListener onRecibeListener;
    /**
     * Holds the state filter of the latest request so the reply can be reported with it. A second
     * request sent before the first reply overwrites it.
     */
    private int idEstado;

    public void peticionMisAsignaciones(Context context, Calendar fechaIni, Calendar fechaFin, int idEstado) {
        Log.i("ws", "listar asignacion v2 " + idEstado);
        this.idEstado = idEstado;
        // These helpers are called on the caller's own Calendar objects before conversion, and
        // their return values are not used.
        Utilidades.setHoraInicialDia(fechaIni);
        Utilidades.setHoraFinalDia(fechaFin);

        JSONObject xinfo_extra = null;

        try {
            xinfo_extra = new JSONObject();
            xinfo_extra.put("fecha_asignacion_inicial", Utilidades.convertCalendartoSQL(fechaIni));
            xinfo_extra.put("fecha_asignacion_final", Utilidades.convertCalendartoSQL(fechaFin));
            // A value of -1 means no filter, and estado is sent as the string "*". Any other
            // value, such as 3, is sent as the number 3.
            if (idEstado == -1)
                xinfo_extra.put("estado", "*");
            else
                xinfo_extra.put("estado", idEstado);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> xparam_post = new HashMap<>();
        xparam_post.put("url", "https://apiv1.servicio.example/vehiculos/listarasignacionesv2");
        xparam_post.put("token", " ");

        realizarLlamada(context, xparam_post, xinfo_extra);


    }

    public void setOnRecibeListener(OnRecibeDataListener onRecibeListener) {
        this.onRecibeListener = onRecibeListener;
    }

    @Override
    protected void respuestaOk(String respuesta) {
        Log.i("V2","Mis asignaciones "+respuesta);
        if(onRecibeListener==null) return;
        try {

            JSONArray datosJSON = new JSONArray(respuesta);

            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<VehiculoLog>>(){}.getType();
            ArrayList<VehiculoLog> listaVehiculos = gson.fromJson(datosJSON.toString(),listType);

            // Here the data comes first, then the type, then the stored idEstado.
            onRecibeListener.recibeDataOk(listaVehiculos,-15,idEstado);

        } catch (JSONException e) {
            e.printStackTrace();
            onRecibeListener.errorConexion(-15,-1);
        }

    }

    @Override
    protected void errorRespuesta(int idError) {
        // The base class error code is forwarded unchanged.
        if(onRecibeListener!=null)
            onRecibeListener.errorConexion(-15,idError);
    }


    public interface OnRecibeDataListener {
        void errorConexion(int tipo, int error);
        void recibeDataOk(Object data, int tipo, int idEstado);
    }
}
