package net.galtarix.negocio.servicios;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.util.Log;

import net.galtarix.negocio.basedatos.GestionBaseDatos;
import net.galtarix.negocio.entities.EventsUserLog;
import net.galtarix.negocio.entities.Horario;
import net.galtarix.negocio.utilidades.Utilidades;

/**
 * Broadcast lanzado por los servicios para comprobar los servicios del GPS
 */
public class BroadcastComprobarGPS extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Checks run only inside the active schedule. Outside it the saved provider states are
        // left untouched, so a change made then is logged at the next check inside the schedule.
        Log.i(this.getClass().getSimpleName(), "Broadcast Recibido GPS " + intent.getExtras());
        //region Variables necesarias
        //comprobar el horario
        boolean horaActiva = Horario.isHoraActiva(GestionBaseDatos.getHorario(ctx));
        //endregion
        if (horaActiva) {
            //comprobar los servicios del GPS
            comprobarGPSActivo(ctx);
        }
    }

    private void comprobarGPSActivo(Context ctx) {
        //region varaibles necesarias
        LocationManager locManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        boolean mostrarDialogAlerta = false;
        // Previous states default to false, so on the first run an enabled provider is logged as
        // switched on.
        boolean estadoAnteriorActivoGPS = Utilidades.getSharedPreffBoolean(ctx, "EstadoGPS", false);
        boolean estadoAnteriorActivoNETWORK = Utilidades.getSharedPreffBoolean(ctx, "EstadoNETWORK", false);
        boolean estadoActualActivoGPS = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean estadoActualActivoNETWORK = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        //endregion

        //region Comprobación adicional para los servicio alta precisión
        if (!estadoActualActivoGPS || !estadoActualActivoNETWORK) {//si alguno esta desactivado
            //se muestra el mensaje
            mostrarDialogAlerta = true;
        }
        //endregion

        //region comprobar estados actuales con los anteriores
        //comprobar estado del DEVICE GPS
        //guardar el estado actual GPS
        Utilidades.setSharedPreffBoolean(ctx, "EstadoGPS", estadoActualActivoGPS);
        //Guardar el stado actual NETWORK
        Utilidades.setSharedPreffBoolean(ctx, "EstadoNETWORK", estadoActualActivoNETWORK);
        // XOR is true only when the state changed since the last check, so each transition is
        // logged once. GPS logs 2 for on and 1 for off; network logs 4 for on and 3 for off.
        if (estadoAnteriorActivoGPS ^ estadoActualActivoGPS) {//cuando el estado es distindo, es decir ha habido un cambio de estado
            if (estadoActualActivoGPS) {//Si el estado actual es activo
                //registrar encendido
                ServicesUtilities.registrarLog(ctx, EventsUserLog.TIPO_LOG_USER_GPS_ACTIVO, "");
            } else {//si ha dejado de estar activo
                //registrar apagado
                ServicesUtilities.registrarLog(ctx, EventsUserLog.TIPO_LOG_USER_GPS_INACTIVO, "");
            }
        }
        //comprobar estado del UBICATION
        if (estadoAnteriorActivoNETWORK ^ estadoActualActivoNETWORK) {//cuando el estado es distindo
            if (estadoActualActivoNETWORK) {//Si el estado actual es activo
                //registrar encendido
                ServicesUtilities.registrarLog(ctx, EventsUserLog.TIPO_LOG_USER_NETWORK_ACTIVO, "");
            } else {//si ha dejado de estar activo
                //registrar apagado
                ServicesUtilities.registrarLog(ctx, EventsUserLog.TIPO_LOG_USER_NETWORK_INACTIVO, "");
            }
        }
        //endregion

        //region Alerta para ambos servicios
        if (mostrarDialogAlerta) {//si no estan activo los servicios
            // The overlay alert starts on every check where either provider is off, not only when
            // a state changes.
            Intent intent = new Intent(ctx, OverlayServiceGPS.class);
            ctx.startService(intent);
        }
        //endregion
    }
}
