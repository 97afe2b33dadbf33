package net.galtarix.negocio.webservice;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Nivel de batería del teléfono.
 */
public class GetsBateryInfo {

    //PORCENTAJE ENTERO COMO TEXTO ("0" SI EL SISTEMA NO LO DA)
    public static String getNivelBateria(Context context) {
        Intent bateria = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (bateria == null) return "0";
        int nivel = bateria.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int escala = bateria.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return String.valueOf(escala > 0 ? nivel * 100 / escala : 0);
    }
}
