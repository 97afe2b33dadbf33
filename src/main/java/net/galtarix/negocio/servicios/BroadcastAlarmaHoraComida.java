package net.galtarix.negocio.servicios;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

import net.galtarix.negocio.basedatos.GestionBaseDatos;
import net.galtarix.negocio.entities.EventsUserConexio;
import net.galtarix.negocio.entities.GeoLocation;
import net.galtarix.negocio.entities.Horario;
import net.galtarix.negocio.entities.ListaModulosActivos;
import net.galtarix.negocio.entities.NombreModulos;
import net.galtarix.negocio.entities.StatusTareas;
import net.galtarix.negocio.utilidades.GestionEstadosAplicacion;
import net.galtarix.negocio.utilidades.Utilidades;

/**
 * receiver usado para generar una alarma para indicar la hora buscar comida
 */
public class BroadcastAlarmaHoraComida extends BroadcastReceiver {

    private AlarmManager alarmManager;
    /**
     * Kept as a field so actualizarAlarma can use the value read in onReceive.
     */
    private int tiempoComida;
    /**
     * Extra holding the pause length in minutes. A missing extra reads as 0, which forces the
     * end-of-pause path. The boot receiver sends -1.
     */
    public static final String BUNDLE_EXTRA_TIEMPO_COMIDA = "tiempoComida";

    @Override
    public void onReceive (Context ctx, Intent intent){

        // This status is changed in either branch and saved once at the end of onReceive.
        StatusTareas statusTareas = StatusTareas.loadStatusTarea(ctx);

        if (alarmManager == null) {
            alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        }

        //recuperar el valor extra con el tiempoComida
        tiempoComida = intent.getIntExtra(BUNDLE_EXTRA_TIEMPO_COMIDA, 0);

        //region variables del método
        //Intent para pausar el envio de datos y cerrrar el gps si fuese necesario
        Intent intentHoraComida = new Intent();
        // The end-of-pause alarm fires FINALCOMIDA. Request code 0 with FLAG_CANCEL_CURRENT keeps
        // a single such alarm, so a new pause replaces the previous one and the end branch can
        // cancel it.
        intentHoraComida.setAction("net.galtarix.negocio.intent.ACTION.FINALCOMIDA");
        //pendingIntent
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, 0, intentHoraComida, PendingIntent.FLAG_CANCEL_CURRENT);
        //endregion

        String accion = intent.getAction();
        //en caso de que el tiempo comida sea 0 es la parada de comida

        if(tiempoComida == 0){
            //forzar la variable de acción
            accion = "net.galtarix.negocio.intent.ACTION.FINALCOMIDA";
        }

        //comprobar horario activo
        boolean isHoraActiva = Horario.isHoraActiva(GestionBaseDatos.getHorario(ctx));

        //region Recuperación de los datos de tarea actual
        StatusTareas tareaEstatusEnviar = new StatusTareas();
        Calendar fechaEnvioWebService = Calendar.getInstance();

        GeoLocation ultimaLocalizacion = Utilidades.getSharedLocation(ctx);
        //guardar datos fecha
        tareaEstatusEnviar.setFechaEvento(Calendar.getInstance());
        //comprobar si hay una ultima localicación
        if (ultimaLocalizacion != null) {
            // The event gets the last saved location if there is one. Otherwise latitude and
            // longitude keep their defaults.
            tareaEstatusEnviar.setLatitud(ultimaLocalizacion.getLatitud());
            tareaEstatusEnviar.setLongitud(ultimaLocalizacion.getLongitud());
        }
        //endregion

        //region Gestión inicio de comida
        if ( accion.equals("net.galtarix.negocio.intent.ACTION.INICIOCOMIDA") ) {

            //region guardar estado de comida en la aplicación
            //guradar variable estado comida
            GestionEstadosAplicacion.cambiarEstadoActual(ctx, GestionEstadosAplicacion.CAMBIO_ESTADO_COMIDA, GestionEstadosAplicacion.ESTADO_ACTIVADO);
            //endregion

            //region forzar estado comida en BD y actualizar estado estatusTareas
            if (ListaModulosActivos.isModuloActivo(ctx, NombreModulos.tareas)) {
                //comprobar si hay tarea colaborativa
                if (statusTareas.getIdColaboracion() > -1) {
                    //comprobar que el estado no esté en COMIDA para evitar enviar repetidamente el mismo estado
                    if (statusTareas.getEstadoActual() != StatusTareas.ESTATUS_INICIO_COMIDA) {
                        //guardar estado antes de comer para recuperar la tarea
                        statusTareas.setEstadoColaboracion(statusTareas.getEstadoActual());
                        // State 7 marks the meal pause. The previous state was stored in
                        // estadoColaboracion so the end branch can restore it. The != 7 check
                        // stops a repeated start from overwriting that saved state and inserting a
                        // duplicate event.
                        statusTareas.setEstadoActual(StatusTareas.ESTATUS_INICIO_COMIDA);
                        tareaEstatusEnviar.setIdTarea(statusTareas.getIdColaboracion());
                        tareaEstatusEnviar.setEstadoActual(StatusTareas.ESTATUS_INICIO_COMIDA);
                        //insertar variable de trabajo en BD
                        GestionBaseDatos.setEventoTarea(ctx, tareaEstatusEnviar);
                    }
                }//fin de existen colaboración
                //comprobar si exite trabajo activo
                else if (statusTareas.getIdTarea() > -1) {
                    //comprobar que el estado no esté en COMIDA para evitar enviar repetidamente el mismo estado
                    if (statusTareas.getEstadoActual() != StatusTareas.ESTATUS_INICIO_COMIDA) {
                        //guardar estado antes de comer para recuperar la tarea
                        statusTareas.setEstadoTarea(statusTareas.getEstadoActual());
                        // Same as above for a normal task, with the previous state kept in
                        // estadoTarea.
                        statusTareas.setEstadoActual(StatusTareas.ESTATUS_INICIO_COMIDA);
                        tareaEstatusEnviar.setIdTarea(statusTareas.getIdTarea());
                        tareaEstatusEnviar.setEstadoActual(StatusTareas.ESTATUS_INICIO_COMIDA);
                        //insertar variable de trabajo en BD
                        GestionBaseDatos.setEventoTarea(ctx, tareaEstatusEnviar);
                    }
                }//fin de comprobación trabajo normal
                else {
                    //comprobación de status sin tarea
                    //forzamos el estado comida y la fecha para que enviar la pausa
                    statusTareas.setFechaAnteriorEvento(fechaEnvioWebService);
                    // With no task, only state 7 and the previous-event date are set. No event is
                    // inserted.
                    statusTareas.setEstadoActual(StatusTareas.ESTATUS_INICIO_COMIDA);
                }
            }
            //endregion

            //region llamar alarma y colocar el estado a pausa comida o encender App
            //guardar variable estado en comida
            Utilidades.setSharedPreffBoolean(ctx, "PausaComida", true);
            //Programar alarma
            actualizarAlarma(alarmManager, pendingIntent);
            //comprobación de horario
            if (isHoraActiva) {//dentro de horario
                //variable estado pausa comida
                Utilidades.setSharedPreffInteger(ctx, "APPTancadaLog", EventsUserConexio.TIPO_CONEXION_USER_APP_APAGADA_POR_COMIDA);
                //guardar la variable del tiempo de comida
                Utilidades.setSharedPreffInteger(ctx, "tiempoComida", tiempoComida);

                //enviar intent para pausar trabajo y cerrar el GPS pero mantener el icono
                ServicesUtilities.gestionarAPP(ctx, "net.galtarix.negocio.intent.ACTION.PARARSERVICIOSENVIARDATOS");
            }
            //endregion
        }
        //endregion
        //region Gestión fin de comida
        else if (Utilidades.getSharedPreffBoolean(ctx, "PausaComida", false)) {
            //region guadar estado de comida
            //guradar variable estado comida
            GestionEstadosAplicacion.cambiarEstadoActual(ctx, GestionEstadosAplicacion.CAMBIO_ESTADO_COMIDA, GestionEstadosAplicacion.ESTADO_DESACTIVADO);
            //endregion

            //region forzar estado normal
            if (ListaModulosActivos.isModuloActivo(ctx, NombreModulos.tareas)) {
                //comprobar si hay tarea colaborativa
                if (statusTareas.getIdColaboracion() > -1) {

                    //recuperar estado y guardar en la  BD
                    tareaEstatusEnviar.setIdTarea(statusTareas.getIdColaboracion());
                    // State 8 is stored as the end-of-pause event, while the local state returns
                    // to the value saved at pause start. An end with no pause active does not get
                    // here, so a repeated end call inserts no other state-8 event.
                    tareaEstatusEnviar.setEstadoActual(StatusTareas.ESTATUS_FIN_COMIDA);
                    statusTareas.setEstadoActual(statusTareas.getEstadoColaboracion());
                    //insertar variable de trabajo en BD
                    GestionBaseDatos.setEventoTarea(ctx, tareaEstatusEnviar);


                }//fin de condición existe colaboración activas en la tabla de colaboración
                //comprobar si exite trabajo activo
                else if (statusTareas.getIdTarea() > -1) {
                    //recuperar estado y guardar en la  BD
                    tareaEstatusEnviar.setIdTarea(statusTareas.getIdTarea());
                    tareaEstatusEnviar.setEstadoActual(StatusTareas.ESTATUS_FIN_COMIDA);
                    // Same as above for a normal task, restoring estadoTarea.
                    statusTareas.setEstadoActual(statusTareas.getEstadoTarea());
                    //insertar variable de trabajo en BD
                    GestionBaseDatos.setEventoTarea(ctx, tareaEstatusEnviar);

                }//fin de condición existe tarea activas en la tabla tarea_activa
                else {
                    //comprobación de status sin tarea
                    statusTareas.setFechaAnteriorEvento(fechaEnvioWebService);
                    // With no task, the local state returns to 0 and no event is inserted.
                    statusTareas.setEstadoActual(StatusTareas.ESTATUS_DISPONIBLE);
                }//fin de condición existe tarea activas en la tabla tarea_activa
            }
            //endregion

            //region borrar alarma y encender App o mantener apagada
            Utilidades.setSharedPreffBoolean(ctx, "PausaComida", false);
            // The cancel matches the pending end alarm because the intent has the same action and
            // request code 0. This works even when the end came from another sender, such as the
            // boot receiver. Outside the schedule the app stays stopped. Inside it, APPTancadaLog
            // becomes 3 and the app is started.
            detenerAlarma(alarmManager, pendingIntent);
            //comprobación de horario
            if (isHoraActiva) {//dentro de horario
                //variable estado cerrar aplicación
                Utilidades.setSharedPreffInteger(ctx, "APPTancadaLog", EventsUserConexio.TIPO_CONEXION_USER_APP_ENCENDIDA_POR_FIN_COMIDA);
                //enviar intent para iniciar App
                ServicesUtilities.gestionarAPP(ctx, "net.galtarix.negocio.intent.ACTION.INICIAR");
            }
            //endregion

        }
        //endregion
        statusTareas.saveStatusTarea(ctx);
    }

    /**
     * actualiza la hora de disparo de la alarma para detener el servicio
     */
    private void actualizarAlarma(AlarmManager alarmaParar, PendingIntent pendingIntent) {
        //obtener fecha actual
        Calendar hoy = Calendar.getInstance();
        //sumar el tiempoComida en minutos
        hoy.add(Calendar.MINUTE, tiempoComida);
        //obtener milisegundos
        long horaAlarma = hoy.getTimeInMillis();

        // Only reached on INICIOCOMIDA with a non-zero tiempoComida. For example, 45 at 13:30
        // fires at 14:15. The Doze-aware call is used from Android M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmaParar.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, horaAlarma, pendingIntent);
        } else {
            alarmaParar.set(AlarmManager.RTC_WAKEUP, horaAlarma, pendingIntent);
        }
    }

    /**
     * Detiene la alarma proporcionada
     *
     * @param alarmaParar   alarma encargada de detener los servicios
     * @param pendingIntent intent pendiente del servicio
     */
    private void detenerAlarma(AlarmManager alarmaParar, PendingIntent pendingIntent) {
        alarmaParar.cancel(pendingIntent);
    }
}
