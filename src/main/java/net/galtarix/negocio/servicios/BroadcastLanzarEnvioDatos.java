package net.galtarix.negocio.servicios;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

import net.galtarix.negocio.basedatos.GestionBaseDatos;
import net.galtarix.negocio.entities.AccionComercial;
import net.galtarix.negocio.entities.EventsUserConexio;
import net.galtarix.negocio.entities.EventsUserLog;
import net.galtarix.negocio.entities.Incidencia;
import net.galtarix.negocio.entities.ListaModulosActivos;
import net.galtarix.negocio.entities.NombreModulos;
import net.galtarix.negocio.webservice.POST.proyectos.GestionEnvioStatusProyectos;
import net.galtarix.negocio.webservice.POST.proyectos.OnRecibeDataListener;
import net.galtarix.negocio.webservice.POST.proyectos.POSTEnviarIncidencia;
import net.galtarix.negocio.webservice.SET.SETConnexionUser;
import net.galtarix.negocio.webservice.SET.SETLogUser;
import net.galtarix.negocio.webservice.SET.SETPAccionComercial;

/**
 * Envío de los datos guardados en el teléfono. INICIAR pone en marcha el envío periódico con su
 * propia alarma (INICIAR con LLAMADA_AUTOMATICA) y comprueba el GPS, PARAR quita la alarma. Cada
 * llamada automática y las acciones ENVIARDATOS, ENVIARTAREAS y PARARTAREAS envían lo pendiente;
 * los estados de tarea solo con el módulo de tareas activo y nunca con PARARTAREAS.
 */
public class BroadcastLanzarEnvioDatos extends BroadcastReceiver {

    /**
     * Tiempo entre dos envíos automáticos (15 minutos) mientras los servicios están en marcha.
     */
    private static final long TIEMPO_ENVIO = 15 * 60 * 1000;

    @Override
    public void onReceive(Context ctx, Intent intent) {
        Context context = ctx.getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        //Intent de la alarma del envío automático
        Intent intentEnvio = new Intent(context, BroadcastLanzarEnvioDatos.class);
        intentEnvio.setAction(ServicesUtilities.INICIAR_SERVICIOS);
        intentEnvio.putExtra(ServicesUtilities.LLAMADA_AUTOMATICA, true);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intentEnvio, PendingIntent.FLAG_CANCEL_CURRENT);

        String accion = intent.getAction();
        if (ServicesUtilities.INICIAR_SERVICIOS.equals(accion)) {
            //programar el siguiente envío
            long horaAlarma = Calendar.getInstance().getTimeInMillis() + TIEMPO_ENVIO;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, horaAlarma, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, horaAlarma, pendingIntent);
            }
            //comprobar los servicios del GPS
            context.sendBroadcast(new Intent(context, BroadcastComprobarGPS.class));
            //el primer INICIAR solo arranca el envío periódico
            if (intent.hasExtra(ServicesUtilities.LLAMADA_AUTOMATICA)) {
                enviarDatos(context, true);
            }
        } else if (ServicesUtilities.PARAR_SERVICIOS.equals(accion)) {
            alarmManager.cancel(pendingIntent);
        } else {
            enviarDatos(context, !ServicesUtilities.PARAR_TAREAS.equals(accion));
        }
    }

    /**
     * Envía cada tabla pendiente; cada clase de envío borra las filas que el servidor acepta.
     */
    private void enviarDatos(final Context ctx, boolean enviarTareas) {
        ArrayList<EventsUserConexio> listaConexiones = GestionBaseDatos.getListaConexionUser(ctx);
        if (!listaConexiones.isEmpty()) {
            new SETConnexionUser().enviarConexionUser(ctx, listaConexiones);
        }
        ArrayList<EventsUserLog> listaLog = GestionBaseDatos.getListaLogUser(ctx);
        if (!listaLog.isEmpty()) {
            new SETLogUser().enviarLogUser(ctx, listaLog);
        }
        if (enviarTareas && ListaModulosActivos.isModuloActivo(ctx, NombreModulos.tareas)) {
            new GestionEnvioStatusProyectos().enviarStatusProyectos(ctx);
        }
        for (Incidencia incidencia : GestionBaseDatos.getListaIncidencias(ctx)) {
            enviarIncidencia(ctx, incidencia);
        }
        for (final AccionComercial accionComercial : GestionBaseDatos.getListaAccionesComerciales(ctx)) {
            SETPAccionComercial setpAccionComercial = new SETPAccionComercial();
            setpAccionComercial.setOnGetACResponseListener(new SETPAccionComercial.GetACResponseListener() {
                @Override
                public void onResponse() {
                    GestionBaseDatos.removeAccionComercial(ctx, accionComercial.getId());
                }

                @Override
                public void onError(String tipoError, String datosJSON) {
                    Log.e("LanzarEnvioDatos", "ERROR ACCION COMERCIAL " + tipoError);
                }
            });
            setpAccionComercial.enviarAC(ctx, accionComercial);
        }
    }

    /**
     * Envía la incidencia con su primera imagen; el servidor devuelve su id, que se guarda, y cada
     * imagen restante se envía después con ese id. Cada imagen aceptada se borra, y la incidencia
     * cuando ya no le quedan; un error deja lo que falta para el próximo envío.
     */
    private void enviarIncidencia(final Context ctx, final Incidencia incidencia) {
        final int numImagenes = incidencia.getListaImagenes().size();
        final Incidencia envio = new Incidencia(incidencia);
        if (numImagenes > 0) {
            envio.setSublistImagenes(0, 1);
        }
        POSTEnviarIncidencia postEnviarIncidencia = new POSTEnviarIncidencia();
        postEnviarIncidencia.setOnRecibeListener(new OnRecibeDataListener<Integer>() {
            @Override
            public void recibeDataOk(int idLlamada, Integer idIncidencia) {
                GestionBaseDatos.updateIdIncidencia(ctx, incidencia.getId(), idIncidencia);
                if (numImagenes > 0) {
                    GestionBaseDatos.removeImagenIncidencia(ctx, envio.getListaImagenId().get(0));
                }
                if (numImagenes > 1) {
                    incidencia.setIdIncidencia(idIncidencia);
                    incidencia.setSublistImagenes(1, numImagenes);
                    enviarIncidencia(ctx, incidencia);
                } else {
                    GestionBaseDatos.removeIncidencia(ctx, incidencia.getId());
                }
            }

            @Override
            public void errorConexion(int idLlamada, int idError) {
                Log.e("LanzarEnvioDatos", "ERROR INCIDENCIA " + idError);
            }
        });
        postEnviarIncidencia.enviarIncidencia(ctx, envio);
    }
}
