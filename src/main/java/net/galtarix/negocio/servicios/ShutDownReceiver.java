/*
 * On any broadcast it receives, if a meal pause is active it broadcasts FINAL_HORA_COMIDA with
 * tiempoComida -1, queues a system-off connection event and asks gestionarAPP to stop services and
 * send data. The same queue-and-stop runs when APPTancada is "0", which GPSServices sets while
 * running, so both can run in one call.
 */
package net.galtarix.negocio.servicios;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import net.galtarix.negocio.entities.EventsUserConexio;
import net.galtarix.negocio.utilidades.Utilidades;

public class ShutDownReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {

		Log.i("ShutDownReceiver", "SHUTDOWN RECIBIDO");






		//comprobar si hay una pausa por comida y, en tal caso, finalizarla y parar los servicios.


		if (Utilidades.getSharedPreffBoolean(context,"PausaComida",false)){

			Intent pararAlarmaComida = new Intent();
			pararAlarmaComida.setAction(ServicesUtilities.FINAL_HORA_COMIDA);
			pararAlarmaComida.putExtra("tiempoComida",-1);
			context.sendBroadcast(pararAlarmaComida);

			Utilidades.setSharedPreffInteger(context, "APPTancadaLog", EventsUserConexio.TIPO_CONEXION_USER_APP_APAGADA_POR_SISTEMA);




			ServicesUtilities.gestionarAPP(context, ServicesUtilities.PARAR_SERVICIOS_Y_ENVIAR_DATOS);
		}


		// A missing APPTancada defaults to "1" and is treated as already closed.
		if (Utilidades.getSharedPreffString(context,"APPTancada","1").equals("0")){
			Utilidades.setSharedPreffInteger(context, "APPTancadaLog", EventsUserConexio.TIPO_CONEXION_USER_APP_APAGADA_POR_SISTEMA);

			ServicesUtilities.gestionarAPP(context,ServicesUtilities.PARAR_SERVICIOS_Y_ENVIAR_DATOS);

		}

	}






}
