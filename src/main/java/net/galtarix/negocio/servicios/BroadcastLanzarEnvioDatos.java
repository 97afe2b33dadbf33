package net.galtarix.negocio.servicios;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Envío de los datos guardados en el teléfono (se completa con los servicios en segundo plano).
 */
public class BroadcastLanzarEnvioDatos extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
