/*
 * Shows an overlay alert asking the user to turn Wi-Fi on. Yes opens the system Wi-Fi settings,
 * and both buttons record the choice in the user log and stop the service. The dialog is built
 * once and reused, and each start shows it again without logging that it was shown.
 */
package net.galtarix.negocio.servicios;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import net.galtarix.negocio.R;
import net.galtarix.negocio.entities.EventsUserLog;
import net.galtarix.negocio.views.OverlayDialog;

public class OverlayServiceWIFI extends Service implements OverlayDialog.OnClickButonsListener {


	private static final String TAG = OverlayServiceWIFI.class.getSimpleName();
	private Context context;
	private OverlayDialog overlayDialog;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(this.getClass().getSimpleName(), "RECIBIDO ACTIVAR DIALOGO");
		if (overlayDialog == null) {
			overlayDialog = new OverlayDialog(this.getApplicationContext(), OverlayServiceWIFI.TAG);
			overlayDialog.setOnClickButonsListener(this);
		}
		// Kept for the button handlers, which pass it to registrarLog.
		context = this;
		showDialog();
		return START_NOT_STICKY;
	}

	private void showDialog() {
		overlayDialog.showDialog("ALERTA", getResources().getString(R.string.titulo_activar_wifi_overlay));
	}

	private void openWifiSettings() {
		// Start the WIFI settings activity.
		Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
		// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service, which has no
		// task of its own.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	@Override
	public void botonSiClick() {
		ServicesUtilities.registrarLog(context, EventsUserLog.TIPO_LOG_USER_ALERTA_WIFI_BOTON_SI, "");
		openWifiSettings();
		stopSelf();
	}

	@Override
	public void botonNoClick() {
		ServicesUtilities.registrarLog(context, EventsUserLog.TIPO_LOG_USER_ALERTA_WIFI_BOTON_NO, "");
		stopSelf();

	}


}
