package net.galtarix.negocio.servicios;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import net.galtarix.negocio.basedatos.GestionBaseDatos;
import net.galtarix.negocio.entities.EventsUserConexio;
import net.galtarix.negocio.entities.Horario;
import net.galtarix.negocio.utilidades.Utilidades;

/**
 * receiver que gestiona las horas para detener los distintos servicios
 */
public class BroadcastAlarmaDetenerServicios extends BroadcastReceiver {

    private AlarmManager alarmManager;

    @Override
    public void onReceive(Context ctx, Intent intent) {
        //region variables necesarias
        if(intent.hasExtra("net.galtarix.negocio.intent.ACTION.AUTO")){//accionado por alarma
            // The AUTO extra marks a call fired by this receiver's own alarm. Only those calls are
            // logged, as a stop by the schedule.
            ServicesUtilities.registrarEvento(ctx, EventsUserConexio.TIPO_CONEXION_USER_APP_APAGADA_POR_HORARIO, "");
        }

        if (alarmManager == null) {
            alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        }
        //Intent para actualizar la Alarma que detiene los servicios
        Intent intentPararServicios = new Intent(ctx, BroadcastAlarmaDetenerServicios.class);
        // This intent, with PARARSERVICIOSENVIARDATOS and the AUTO extra, is what the stop alarm
        // fires back into this receiver.
        intentPararServicios.setAction("net.galtarix.negocio.intent.ACTION.PARARSERVICIOSENVIARDATOS");
        intentPararServicios.putExtra("net.galtarix.negocio.intent.ACTION.AUTO", true);

        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for the same
        // intent. Rescheduling and cancelling therefore act on a single stop alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intentPararServicios, PendingIntent.FLAG_CANCEL_CURRENT);
        //endregion

        String accion = intent.getAction();

        // DETENERAPP stops the services and cancels the stop alarm without rescheduling it. Every
        // other action, including unknown ones, reschedules the alarm for the next stop time.
        if (accion.equals("net.galtarix.negocio.intent.ACTION.DETENERAPP")) {
            //detener servicios
            detenerServicios(ctx);
            detenerAlarma(alarmManager, pendingIntent);
        } else {
            // PARAR only stops the services. The alarm-fired action also sends pending data after
            // stopping.
            if (accion.equals("net.galtarix.negocio.intent.ACTION.PARAR")) {
                detenerServicios(ctx);
            } else if(accion.equals("net.galtarix.negocio.intent.ACTION.PARARSERVICIOSENVIARDATOS")){
                //region DETENER servicios-ENVIAR Datos
                //detener servicios
                detenerServicios(ctx);
                //Enviar datos
                enviarDatos(ctx);
                //endregion
            }
            //actualizamos el alarmManager para que vuelva a llamar al Receiver
            actualizarAlarma(ctx, alarmManager, pendingIntent);
        }

    }

    /**
     * detiene de forma manual todos los estados
     * @param ctx contexto de los servicios
     */
    private void detenerServicios(Context ctx){
        //region Parar servicios
        //actualizar la variable de estado
        Utilidades.setSharedPreffString(ctx, "APPTancada", "1");
        //detener servicio GPS
        Intent msgIntent = new Intent(ctx, GPSServices.class);
        ctx.stopService(msgIntent);
        //enviar intent para pauar el envio de tareas
        msgIntent = new Intent(ctx, BroadcastLanzarEnvioDatos.class);
        msgIntent.setAction("net.galtarix.negocio.intent.ACTION.PARAR");
        ctx.sendBroadcast(msgIntent);
        //endregion
    }

    /**
     * Lanza el broadcast para el envio de datos
     * @param ctx context del servicios
     */
    private void enviarDatos(Context ctx){
        //enviar intent para enviar los datos
        Intent intentEnviarDatos = new Intent();
        intentEnviarDatos.setAction("net.galtarix.negocio.intent.ACTION.ENVIARDATOS");
        ctx.sendBroadcast(intentEnviarDatos);
    }

    /**
     * actualiza la hora de disparo de la alarma para detener el servicio
     * @param ctx contexto del servicio
     * @param alarmaParar alarma encargada de detener los sevicios
     * @param pendingIntent intent pendiente de lanzar
     */
    private void actualizarAlarma(Context ctx, AlarmManager alarmaParar, PendingIntent pendingIntent){
        //obtener la hora de la próxima alarma de parada
        long horaAlarma = Horario.getProximaHora(GestionBaseDatos.getHorario(ctx), false);
        // -1 means no stop time remains today, so the alarm is cancelled instead of set.
        if (horaAlarma == -1){//si no hay horas de parada en el día
            detenerAlarma(alarmaParar, pendingIntent);
        }else {
            // From Android M, setAndAllowWhileIdle lets the alarm fire while the device is idle in
            // Doze. Older versions use plain set. RTC_WAKEUP wakes the device at the wall-clock
            // time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmaParar.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, horaAlarma, pendingIntent);
            } else {
                alarmaParar.set(AlarmManager.RTC_WAKEUP, horaAlarma, pendingIntent);
            }
        }
    }

    /**
     * Detiene la alarma proporcionada
     * @param alarmaParar alarma encargada de detener los servicios
     * @param pendingIntent intent pendiente del servicio
     */
    private void detenerAlarma(AlarmManager alarmaParar, PendingIntent pendingIntent){
        alarmaParar.cancel(pendingIntent);
    }
}
