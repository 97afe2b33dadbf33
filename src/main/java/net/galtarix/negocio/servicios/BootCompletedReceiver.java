package net.galtarix.negocio.servicios;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import net.galtarix.negocio.basedatos.CrearBDAsyncTask;
import net.galtarix.negocio.basedatos.GestionBaseDatos;
import net.galtarix.negocio.entities.EventsUserConexio;
import net.galtarix.negocio.entities.Horario;
import net.galtarix.negocio.entities.ListaModulosActivos;
import net.galtarix.negocio.entities.NombreModulos;
import net.galtarix.negocio.utilidades.GestionEstadosAplicacion;
import net.galtarix.negocio.utilidades.Utilidades;

/**
 * Receiver que se ejecuta después de reiniciarse el sistema para reinicializar los servicios según el horario configurado
 */
public class BootCompletedReceiver extends BroadcastReceiver {

    /**
     * Runs after device boot. It rebuilds the database, restores the saved work state, then
     * reapplies the meal pause, schedule and task-sending state. Inside the schedule APPTancadaLog
     * becomes 1 before INICIAR is sent, outside it becomes 0 before PARAR.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("BootCompletedReceiver","BOOT RECIBIDO");

        //region Crear o actualizar la tabla
        new CrearBDAsyncTask().execute(context);
        //endregion

        //region recuperar el estado del trabajo
        GestionEstadosAplicacion.recuperarEstadoActual(context);
        //endregion

        //region mostrar el icono de aplicación apagada
        ServicesUtilities.mostrarNotificacionAppOFF(context);
        //endregion

        //region comprobación de apagado por pausa de comida
        //obtener variable guarda
        if(Utilidades.getSharedPreffBoolean(context, "PausaComida", false)){
            //enviar intent, cancelar pausa por comida
            Intent intentPararAlarmaComida = new Intent();
            intentPararAlarmaComida.setAction("net.galtarix.negocio.intent.ACTION.FINALCOMIDA");
            // A meal pause still flagged at shutdown is ended here. FINALCOMIDA with -1 takes the
            // end-of-pause branch in BroadcastAlarmaHoraComida, since only INICIOCOMIDA starts a
            // pause.
            intentPararAlarmaComida.putExtra(BroadcastAlarmaHoraComida.BUNDLE_EXTRA_TIEMPO_COMIDA, -1);
            context.sendBroadcast(intentPararAlarmaComida);
        }
        //endregion

        //region comprobación de horario activo
        //llamada a recuperar horario
        if (Horario.isHoraActiva(GestionBaseDatos.getHorario(context))) {//dentro de horario
            //variable estado cerrar aplicación
            Utilidades.setSharedPreffInteger(context, "APPTancadaLog", EventsUserConexio.TIPO_CONEXION_USER_APP_ENCENDIDA_POR_SISTEMA);
            //forzar inicializar
            ServicesUtilities.gestionarAPP(context, "net.galtarix.negocio.intent.ACTION.INICIAR");
        } else { //fuera de horario
            // variable estado cerrar aplicación
            Utilidades.setSharedPreffInteger(context, "APPTancadaLog", EventsUserConexio.TIPO_CONEXION_USER_NO_REGISTRAR);
            //forzar parar servicios
            ServicesUtilities.gestionarAPP(context, "net.galtarix.negocio.intent.ACTION.PARAR");
        }
        //endregion

        //region Llamar broadcast Activar o parar LanzarEnvioDatos según los módulos activos
        //enviar intent al servicio para lanzar el envio de datos
        Intent intentEnviarTareas = new Intent();
        // The task-sending broadcast mirrors the tareas module: ENVIARTAREAS when it is active,
        // PARARTAREAS otherwise.
        if (ListaModulosActivos.isModuloActivo(context, NombreModulos.tareas)) {
            //configurar acción de envio de tareas para activar el envio de datos
            intentEnviarTareas.setAction("net.galtarix.negocio.intent.ACTION.ENVIARTAREAS");
        } else {
            //configurar acción de envio de tareas para parar el envio de datos
            intentEnviarTareas.setAction("net.galtarix.negocio.intent.ACTION.PARARTAREAS");
        }
        // Sent on every boot, so the sending state is reapplied even when nothing changed.
        context.sendBroadcast(intentEnviarTareas);
        //endregion
    }
}
