/*
 * Shows an overlay alert asking the user to turn location on, and records the answer in the user
 * log. The dialog is built once, with this service as its button listener. Yes opens the system
 * location settings, and both buttons log the choice and stop the service. isDialogShowing keeps a
 * repeated start from logging the alert twice while it is still open.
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

public class OverlayServiceGPS extends Service implements OverlayDialog.OnClickButonsListener{


	private static final String TAG = OverlayServiceGPS.class.getSimpleName();
	private Context context;
	private OverlayDialog overlayDialog;
	private boolean isDialogShowing;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(this.getClass().getSimpleName(), "RECIBIDO ACTIVAR DIALOGO");
		if (overlayDialog == null) {
			overlayDialog = new OverlayDialog(this.getApplicationContext(), OverlayServiceGPS.TAG);
			overlayDialog.setOnClickButonsListener(this);
			isDialogShowing=false;
		}
		// Must be set before showDialog because registrarLog uses it.
		context = this;
		showDialog();
		// START_NOT_STICKY keeps the service from being recreated after it is killed, so the alert
		// returns only on a new start.
		return START_NOT_STICKY;
	}

	private void showDialog() {
		if (!isDialogShowing) {
			Log.i("OverlayServiceGPS", "MOSTRAR ALERTA GPS");
			ServicesUtilities.registrarLog(context, EventsUserLog.TIPO_LOG_USER_MOSTRAR_ALERTA_GPS, "");

		}
		isDialogShowing = true;
		overlayDialog.showDialog("ALERTA", getResources().getString(R.string.titulo_activar_gps));
	}

	private void openLocationSettings() {
		// Start the location settings activity.
		Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	@Override
	public void botonSiClick() {
		isDialogShowing=false;
		ServicesUtilities.registrarLog(context, EventsUserLog.TIPO_LOG_USER_ALERTA_GPS_BOTON_SI, "");
		openLocationSettings();
		stopSelf();
	}

	@Override
	public void botonNoClick() {
		isDialogShowing=false;
		ServicesUtilities.registrarLog(context, EventsUserLog.TIPO_LOG_USER_ALERTA_GPS_BOTON_NO, "");
		stopSelf();

	}


}
