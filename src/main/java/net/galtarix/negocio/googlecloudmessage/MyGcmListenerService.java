/*
 * Receives push messages and logs every key in the payload. When the key resetDevice carries the
 * string "1", it broadcasts a logout action and then a stop-app action, and finally wipes the
 * stored configuration and data through Utilidades.deleteData.
 */
package net.galtarix.negocio.googlecloudmessage;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import net.galtarix.negocio.utilidades.Utilidades;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";

    private void reiniciarApp()
    {
        Intent intentEnvio = new Intent();
        intentEnvio.setAction("com.ancar.sd4_ancar.LOGOUT");

        //Cerrar SD4
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intentEnvio, PendingIntent.FLAG_CANCEL_CURRENT);
        try {
            // If this send throws CanceledException, the stop-app broadcast and the data wipe are
            // both skipped.
            pendingIntent.send();

            //Cerrar App
            intentEnvio.setAction("net.galtarix.negocio.intent.ACTION.DETENERAPP");
            pendingIntent = PendingIntent.getBroadcast(this, 0, intentEnvio, PendingIntent.FLAG_CANCEL_CURRENT);
            pendingIntent.send();

            //Borrar configuración y datos
            Utilidades.deleteData(this);

        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        Log.i("MyGcmListenerService", "Prueba Service "+from);

        for (String clave : data.keySet()){
            Log.i("BroadCast", "datos recibidos "+clave + ": "+ data.get(clave));

            if (clave.equals("resetDevice")){
                // A missing or non-string value reads as "0", so no reset happens.
                if (data.getString(clave,"0").equals("1")){
                    Log.i("BroadCast", "datos recibidos true");
                    reiniciarApp();
                }
            }

        }

    }

}
