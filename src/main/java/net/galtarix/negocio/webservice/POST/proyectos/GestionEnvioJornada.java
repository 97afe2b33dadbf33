/*
 * Builds a Jornada record from the state and meal time given to the constructor, stamps it with
 * the current local time and, when one is stored, the shared location, and sends it with
 * POSTJornadaLaboral. This object listens to that POST, and both success and failure end in one
 * onFinalizaEnvio call, so the caller gets a single completion signal either way.
 * setOnRecibeListener must be called before the response arrives, since both callbacks use the
 * listener without a null check.
 */
package net.galtarix.negocio.webservice.POST.proyectos;

import android.content.Context;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.galtarix.negocio.entities.GeoLocation;
import net.galtarix.negocio.entities.Jornada;
import net.galtarix.negocio.utilidades.Utilidades;

public class GestionEnvioJornada implements OnRecibeDataListener<Integer>{

    private OnRecibeListener onRecibeListener;
    private Context context;
    private Integer estado, tiempocomida;

    public GestionEnvioJornada(Context context, Integer estado, Integer tiempocomida) {
        this.context = context;
        this.estado = estado;
        this.tiempocomida = tiempocomida;
    }

    public void enviarDatos() {
        // The device's local time, formatted as year-month-day hour:minute:second.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault() ).format(new Date());
        Jornada jornada = new Jornada();
        jornada.setEstado(estado);
        jornada.setHora(date);
        jornada.setTiempocomida(tiempocomida);
        GeoLocation geolocalizacion = Utilidades.getSharedLocation(context);
        // When no location is stored, latitude and longitude are left unset on the record.
        if (geolocalizacion!=null){
            jornada.setLatitud(geolocalizacion.getLatitud());
            jornada.setLongitud(geolocalizacion.getLongitud());
        }

        POSTJornadaLaboral postEnviarJornada = new POSTJornadaLaboral();
        postEnviarJornada.setOnRecibeListener(this);
        postEnviarJornada.jornadaLaboral(context, jornada);
    }


    @Override
    public void recibeDataOk(int idLlamada, Integer respuesta) {
        // The response value is only logged and is not passed on to the listener.
        Log.i("POSTJornadaLaboral", "RECIBO INFORMACION " + respuesta);
        onRecibeListener.onFinalizaEnvio();
    }

    @Override
    public void errorConexion(int idLlamada, int idError) {
        onRecibeListener.onFinalizaEnvio();
    }

    public interface OnRecibeListener{
        void onFinalizaEnvio();
    }

    public void setOnRecibeListener(OnRecibeListener onRecibeListener) {
        this.onRecibeListener = onRecibeListener;
    }
}
