package net.galtarix.negocio.servicios;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import net.galtarix.negocio.basedatos.GestionBaseDatos;
import net.galtarix.negocio.entities.EventsUserConexio;
import net.galtarix.negocio.entities.Horario;
import net.galtarix.negocio.utilidades.Utilidades;

/**
 * receiver que gestiona las horas para iniciar los distintos servicios de la App
 */
public class BroadcastAlarmaIniciarServicios extends BroadcastReceiver {

    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    @Override
    public void onReceive(Context ctx, Intent intent) {
        //variables necesarias
        if (intent.hasExtra("net.galtarix.negocio.intent.ACTION.AUTO")) {//accionado por alarma
            // Only calls from this receiver's own alarm carry the AUTO extra. Those are logged as
            // a start by the schedule.
            ServicesUtilities.registrarEvento(ctx, EventsUserConexio.TIPO_CONEXION_USER_APP_ENCENDIDA_POR_HORARIO, "");
        }

        if (alarmManager == null) {
            alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        }
        //Intent para arrancar los servicios
        Intent intentIniciarServicios = new Intent(ctx, BroadcastAlarmaIniciarServicios.class);
        // The start alarm fires INICIAR with AUTO back into this receiver. Each firing starts the
        // services and schedules the next start.
        intentIniciarServicios.setAction("net.galtarix.negocio.intent.ACTION.INICIAR");
        intentIniciarServicios.putExtra("net.galtarix.negocio.intent.ACTION.AUTO", true);
        //pending Intent
        pendingIntent = PendingIntent.getBroadcast(ctx, 0, intentIniciarServicios, PendingIntent.FLAG_CANCEL_CURRENT);

        //enviar acciones para iniciar los servicios
        String accion = intent.getAction();


        // DETENERAPP cancels the start alarm without rescheduling it. Every other action
        // reschedules it, but only INICIAR starts the services.
        if (accion.equals("net.galtarix.negocio.intent.ACTION.DETENERAPP")) {//si se detiene la app se detiene la alarma
            detenerAlarma(ctx, alarmManager, pendingIntent);
        } else {
            if (accion.equals("net.galtarix.negocio.intent.ACTION.INICIAR")) {
                //poner en marcha servicios de la App
                iniciarServicios(ctx);
            }
            //actualizar la Alarma
            actualizarAlarma(ctx, alarmManager, pendingIntent);
        }
    }

    /**
     * inicia por primera vez los servicios GPS y Envio de datos
     * @param ctx Contexto de la aplicacion o servicios que llama al receiver
     */
    private void iniciarServicios(Context ctx) {
        //region Arrancar servicios
        //actualizar la variable de estado
        Utilidades.setSharedPreffString(ctx, "APPTancada", "0");
        // APPTancada is set to "0" first. GPSServices then receives ActivadorPor -1 in its extras.
        Bundle bundle = new Bundle();
        bundle.putInt("ActivadorPor", -1);
        //definir el servicio a lanzar
        Intent msgIntent = new Intent(ctx, GPSServices.class);
        //definir la accion del intent
        msgIntent.setAction("net.galtarix.negocio.intent.ACTION.INICIAR");
        //cargar el primer paquete
        msgIntent.putExtras(bundle);
        //inicializar el servicio
        ctx.startService(msgIntent);
        //definir el servicio de envio de datos a lanzar
        msgIntent = new Intent(ctx, BroadcastLanzarEnvioDatos.class);
        //definir la acion del intent
        msgIntent.setAction("net.galtarix.negocio.intent.ACTION.INICIAR");
        //enviar el intent
        ctx.sendBroadcast(msgIntent);
        //endregion
    }

    /**
     * actualiza la alarma para la proxima hora de ejecucion
     * @param ctx el contexto de la aplicacion o servicio que llama al receiver
     * @param alarmaIniciar Alarma encargada de iniciar los servicios
     * @param pendingIntent intent pendiente
     */
    private void actualizarAlarma(Context ctx, AlarmManager alarmaIniciar, PendingIntent pendingIntent) {
        //obtener la hora de la siguiente alarma de inicio
        long horaAlarma = Horario.getProximaHora(GestionBaseDatos.getHorario(ctx), true);
        // With true, getProximaHora looks for the next start time. -1 means none remain today, so
        // the alarm is cancelled.
        if (horaAlarma == -1) {//si no hay horas de inicio en el dia
            detenerAlarma(ctx, alarmaIniciar, pendingIntent);
        }else {
            // From Android M, setAndAllowWhileIdle lets the start alarm fire while the device is
            // idle in Doze.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmaIniciar.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, horaAlarma, pendingIntent);
            } else {
                alarmaIniciar.set(AlarmManager.RTC_WAKEUP, horaAlarma, pendingIntent);
            }
        }
    }

    /**Desasigna la alarma para el futuro
     *
     * @param ctx el contexto de la aplicacion o servicio que llama al receiver
     * @param alarmaIniciar Alarma encargada de iniciar los servicios
     * @param pendingIntent intent pendiente
     */
    private void detenerAlarma(Context ctx, AlarmManager alarmaIniciar, PendingIntent pendingIntent) {
        // The cancel matches the PendingIntent built in onReceive by component, action and request
        // code 0. Extras are not part of the match.
        alarmaIniciar.cancel(pendingIntent);
    }
}
