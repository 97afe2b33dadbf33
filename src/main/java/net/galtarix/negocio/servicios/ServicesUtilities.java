/*
 * Static helpers shared by the services and receivers. gestionarAPP adjusts a start or stop
 * request to the login and meal-pause preferences, records any connection event queued in
 * APPTancadaLog, and broadcasts the action to a stop receiver and a start receiver. The
 * notification helpers post the ON or OFF status under one fixed id, so each replaces the other.
 * registrarEvento and registrarLog store rows stamped with the current time, the last shared
 * location and the battery level; only registrarEvento skips repeats, using the type kept in
 * APPTancadaLastLog.
 */
package net.galtarix.negocio.servicios;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;

import java.util.Calendar;

import net.galtarix.negocio.R;
import net.galtarix.negocio.basedatos.GestionBaseDatos;
import net.galtarix.negocio.entities.EventsUserConexio;
import net.galtarix.negocio.entities.EventsUserLog;
import net.galtarix.negocio.entities.GeoLocation;
import net.galtarix.negocio.utilidades.Utilidades;
import net.galtarix.negocio.webservice.GetsBateryInfo;
import net.galtarix.negocio.webservice.WSCUtilities;

public class ServicesUtilities {


	public static final String DETENER_APP = "net.galtarix.negocio.intent.ACTION.DETENERAPP";
	public static final String INICIAR_SERVICIOS= "net.galtarix.negocio.intent.ACTION.INICIAR";
	public static final String PARAR_SERVICIOS= "net.galtarix.negocio.intent.ACTION.PARAR";
	public static final String PARAR_SERVICIOS_Y_ENVIAR_DATOS= "net.galtarix.negocio.intent.ACTION.PARARSERVICIOSENVIARDATOS";

	/**
	 * Synchronized on the class, so two callers cannot interleave the preference reads, the event
	 * write and the broadcasts.
	 */
	public static synchronized void gestionarAPP(Context context, String tipoOperacion){
		Log.i("ServicesUtitilities", "ACCION GESTIONARAPP "+tipoOperacion);

		boolean isUserLogged= Utilidades.getSharedPreffBoolean(context,"Login_OK", false);
		boolean pausaComida= Utilidades.getSharedPreffBoolean(context,"PausaComida",false);

		// Without a login every request becomes DETENER_APP. With a login, a start request during
		// a meal pause becomes PARAR_SERVICIOS and queues the meal-off event, which is recorded
		// just below.
		if (!isUserLogged) {
			tipoOperacion = DETENER_APP;
		} else if (pausaComida && tipoOperacion.equals(INICIAR_SERVICIOS)) {
			tipoOperacion = PARAR_SERVICIOS;
			Utilidades.setSharedPreffInteger(context,"APPTancadaLog", EventsUserConexio.TIPO_CONEXION_USER_APP_APAGADA_POR_COMIDA);
		}


		// Any value other than TIPO_CONEXION_USER_NO_REGISTRAR is a queued event, set here or by
		// callers such as ShutDownReceiver; the JSON dump only logs the stored connection list.
		if (Utilidades.getSharedPreffInteger(context,"APPTancadaLog", EventsUserConexio.TIPO_CONEXION_USER_NO_REGISTRAR)!=EventsUserConexio.TIPO_CONEXION_USER_NO_REGISTRAR){
			registrarEvento(context, Utilidades.getSharedPreffInteger(context,"APPTancadaLog", EventsUserConexio.TIPO_CONEXION_USER_NO_REGISTRAR),"");
			Gson gson=new Gson();
			Log.i("ServicesUtilities", "JSON EVENTOSUSER "+gson.toJson(GestionBaseDatos.getListaConexionUser(context)));
		}


		// Both receivers get the same action, the stop receiver first; each intent names its
		// receiver class, so it reaches only that receiver.
		Intent serviceIntent = new Intent(context, BroadcastAlarmaDetenerServicios.class);
		serviceIntent.setAction(tipoOperacion);
		context.sendBroadcast(serviceIntent);



		Intent i = new Intent(context, BroadcastAlarmaIniciarServicios.class);
		i.setAction(tipoOperacion);
		context.sendBroadcast(i);
	}


	private static final int ID_NOTIFICATION_MANAGER=1001;


	public static void mostrarNotificacionAppON(Context context) {
		mostrarNotificacion(context,R.drawable.ico_taronja,R.drawable.ico_taronja,"GALTARIX ON");
	}


	public static void mostrarNotificacionAppOFF(Context context) {
		// Before Lollipop a white icon is used for both sizes; from Lollipop on, a transparent
		// small icon is paired with a separate large one.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			mostrarNotificacion(context,R.drawable.ico_blanca,R.drawable.ico_blanca,"GALTARIX OFF");
		}else{
			mostrarNotificacion(context,R.drawable.ico_transparente,R.drawable.ico_transparente_large,"GALTARIX OFF");
		}
	}

	private static void mostrarNotificacion(Context context,int iconoSmall, int iconoLarge, String titulo){

		Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),iconoLarge);

		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(context)
						.setSmallIcon(iconoSmall)
						.setLargeIcon(largeIcon)
						.setContentTitle(titulo);

		Notification notificacion=mBuilder.build();
		// FLAG_NO_CLEAR keeps the user's clear-all action from removing the status notification.
		notificacion.flags |= Notification.FLAG_NO_CLEAR;

		NotificationManager mNotificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);



		// The id allows the notification to be updated later on.
		mNotificationManager.notify(ID_NOTIFICATION_MANAGER, notificacion);
	}

	public static final String ACTION_ENVIAR_TAREAS="net.galtarix.negocio.intent.ACTION.ENVIARTAREAS";

	public static final String ACTION_ENVIAR_DATOS="net.galtarix.negocio.intent.ACTION.ENVIARDATOS";
	public static final String LLAMADA_AUTOMATICA="net.galtarix.negocio.intent.ACTION.AUTO";
	public static final String PARAR_TAREAS="net.galtarix.negocio.intent.ACTION.PARARTAREAS";
	public static final String INICIO_HORA_COMIDA="net.galtarix.negocio.intent.ACTION.INICIOCOMIDA";
	public static final String FINAL_HORA_COMIDA="net.galtarix.negocio.intent.ACTION.FINALCOMIDA";


	public static void registrarEvento(Context context, int tipo, String comentario){

		// Defaults to 0 when no event has been recorded yet, so the first event goes through the
		// default branch and is stored unless its type is 0.
		int lastEvento= Utilidades.getSharedPreffInteger(context,"APPTancadaLastLog",0);

		Log.i("ServicesUtilities", "JSON EVENTOSUSER "+lastEvento+" "+tipo);

		// Skip repeated events; events 2 and 3 count as the same one
		switch (lastEvento){
			// After a system start, any new event is stored. After a schedule or meal-end start,
			// another start of either kind is dropped: a last type of HORARIO followed by
			// FIN_COMIDA returns early and leaves APPTancadaLastLog unchanged. For any other last
			// type, only an exact repeat is dropped.
			case EventsUserConexio.TIPO_CONEXION_USER_APP_ENCENDIDA_POR_SISTEMA:
				break;
			case EventsUserConexio.TIPO_CONEXION_USER_APP_ENCENDIDA_POR_HORARIO:
			case EventsUserConexio.TIPO_CONEXION_USER_APP_ENCENDIDA_POR_FIN_COMIDA:
				if (tipo==EventsUserConexio.TIPO_CONEXION_USER_APP_ENCENDIDA_POR_FIN_COMIDA || tipo==EventsUserConexio.TIPO_CONEXION_USER_APP_ENCENDIDA_POR_HORARIO)
					return;
				break;
			default:
				if (tipo==lastEvento)
					return;
		}

		// The type is saved as the last one before the row is built.
		Utilidades.setSharedPreffInteger(context,"APPTancadaLastLog",tipo);
		// For the meal-off event, the comment is replaced by the stored tiempoComida value as
		// text.
		if (tipo==EventsUserConexio.TIPO_CONEXION_USER_APP_APAGADA_POR_COMIDA)
			comentario=String.valueOf(Utilidades.getSharedPreffInteger(context,"tiempoComida",0));


		EventsUserConexio eventsUserConexio= new EventsUserConexio();
		eventsUserConexio.setIdConexio(tipo);
		eventsUserConexio.setFecha(WSCUtilities.convertCalendarToSQLDate(Calendar.getInstance()));

		GeoLocation localizador = Utilidades.getSharedLocation(context);
		// With no shared location yet, the event is stored at 0.0, 0.0.
		if (localizador==null){
			eventsUserConexio.setLatitud(0.0);
			eventsUserConexio.setLongitud(0.0);

		}else{
			eventsUserConexio.setLatitud(localizador.getLatitud());
			eventsUserConexio.setLongitud(localizador.getLongitud());
		}
		eventsUserConexio.setBateria(Integer.parseInt(GetsBateryInfo.getNivelBateria(context)));
		eventsUserConexio.setExtra(comentario);

		GestionBaseDatos.setConexionUser(context,eventsUserConexio);
	}


	/**
	 * Unlike registrarEvento, each call stores a row, with no check against earlier entries.
	 */
	public static void registrarLog(Context context, int tipo, String comentario){
		EventsUserLog eventsUserLog= new EventsUserLog();
		eventsUserLog.setIdLog(tipo);
		eventsUserLog.setFecha(WSCUtilities.convertCalendarToSQLDate(Calendar.getInstance()));

		GeoLocation localizador = Utilidades.getSharedLocation(context);
		if (localizador==null){
			eventsUserLog.setLatitud(0.0);
			eventsUserLog.setLongitud(0.0);

		}else{
			eventsUserLog.setLatitud(localizador.getLatitud());
			eventsUserLog.setLongitud(localizador.getLongitud());
		}
		eventsUserLog.setBateria(Integer.parseInt(GetsBateryInfo.getNivelBateria(context)));
		eventsUserLog.setExtra(comentario);

		GestionBaseDatos.setLogUser(context,eventsUserLog);
	}



}
