/*
 * A 24-hour time-picker alert dialog that reports the chosen time together with a date it was
 * given. Constructors either take a date or use -1 for day, month and year. The starting time is
 * the given values, 0:00, or the current time. ACEPTAR reads the picker and calls the listener
 * with both date and time, and the fields are saved and restored when the dialog is recreated.
 */
package net.galtarix.negocio.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TimePicker;

import java.util.Calendar;

import net.galtarix.negocio.R;

public class DialogoInsertHora extends AlertDialog {

	private Activity activity;
	private TimePicker timePicker;
	private int day;
	private int month;
	private int year;
	private int hora;
	private int minuto;
	private DialogoSeleccionFechaListener dialogListener;
	private boolean hasFecha;
	
	public DialogoInsertHora(Activity context) {
		// Starts at 00:00 with no date by going through the two-int constructor, which passes -1
		// for day, month and year.
		this(context, 0, 0);
	}
	
	public DialogoInsertHora(Activity context,int hora,int minuto) {
		this(context, hora, minuto, -1, -1, -1);
		// Runs after the six-argument constructor has set hasFecha true, so this line is what
		// leaves it false.
		hasFecha = false;
	}
	
	/**
	 * The date is supplied, and the time defaults to the current hour and minute.
	 */
	public DialogoInsertHora(Activity context,int day,int month,int year) {
		super(context);
		Calendar hoy = Calendar.getInstance();
		this.activity = context;
		this.day = day;
		this.month = month;
		this.year = year;
		this.hora = hoy.get(Calendar.HOUR_OF_DAY);
		this.minuto = hoy.get(Calendar.MINUTE);
		hasFecha = true;
		
	}
	
	public DialogoInsertHora(Activity context,int hora,int minuto,int day,int month,int year) {
		super(context);
		this.activity = context;
		this.day = day;
		this.month = month;
		this.year = year;
		this.hora = hora;
		this.minuto = minuto;
		hasFecha = true;
	}


	@Override
	public Bundle onSaveInstanceState() {
		Bundle bund = super.onSaveInstanceState();
		// These keys must match the ones read in onCreate exactly, spelling included.
		bund.putInt("DAY", day);
		bund.putInt("MOUNTH", month);
		bund.putInt("YEAR", year);
		bund.putInt("HORA", hora);
		bund.putInt("MINUTO", minuto);
		bund.putBoolean("HASFECHA", hasFecha);
		return bund;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			day = savedInstanceState.getInt("DAY");
			month = savedInstanceState.getInt("MOUNTH");
			year = savedInstanceState.getInt("YEAR");
			hora = savedInstanceState.getInt("HORA");
			minuto = savedInstanceState.getInt("MINUTO");
			hasFecha = savedInstanceState.getBoolean("HASFECHA");
		}
		Log.i("DialogInsertDate", "LISTENER onCreate Hora "+dialogListener);
		View v = activity.getLayoutInflater().inflate(
				R.layout.dialogo_hora, null);
		timePicker = (TimePicker)v.findViewById(R.id.dialogoHoraTimePicker);
		timePicker.setIs24HourView(true);
		// setHour and setMinute exist only from API 23, so older versions need the deprecated
		// setCurrentHour and setCurrentMinute.
		if (Build.VERSION.SDK_INT >= 23 ) {
			timePicker.setHour(hora);
			timePicker.setMinute(minuto);
		} else {
			timePicker.setCurrentHour(hora);
			timePicker.setCurrentMinute(minuto);
		}

		setView(v);
		setTitle("INSERTAR HORA");
		setCancelable(false);
		setButton(BUTTON_POSITIVE, "ACEPTAR",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						Log.i("DialogInsertDate", "LISTENER click"+String.valueOf(dialogListener));
						// Uses the same version split as when the picker was filled.
						if (Build.VERSION.SDK_INT >= 23 ) {
							hora = timePicker.getHour();
							minuto = timePicker.getMinute();
						} else {
							hora = timePicker.getCurrentHour();
							minuto = timePicker.getCurrentMinute();
						}
						if (dialogListener != null) {
							// Without a date the listener gets -1 for day, month and year, for
							// example (-1, -1, -1, 14, 30).
							dialogListener.onClickAceptarDate(day, month, year, hora, minuto);
						}
					}
				});

		setButton(BUTTON_NEGATIVE, "CANCELAR",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		super.onCreate(savedInstanceState);
	}
	
	public void setOnClickAceptar(DialogoSeleccionFechaListener dialogListener){
		Log.i("DialogInsertDate", "LISTENER set on "+dialogListener);
		this.dialogListener = dialogListener;
	}
	
	

	public interface DialogoSeleccionFechaListener {
		public void onClickAceptarDate(int day, int month, int year, int hora, int minuto);
	}
}
