/*
 * A date-picker alert dialog with two modes. In date mode, ACEPTAR sends day, month and year to a
 * DialogoSeleccionFechaListener. In date-and-time mode, chosen by the six-argument constructor,
 * ACEPTAR instead opens a DialogoInsertHora seeded with the picked date and the stored time. That
 * dialog gets the listener set through the DialogoInsertHora overload of setOnClickAceptar and
 * reports all five values. State is saved in onSaveInstanceState and read back in onCreate.
 */
package net.galtarix.negocio.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

import net.galtarix.negocio.R;

public class DialogoInsertFecha extends AlertDialog {

	private Activity activity;
	private DatePicker datePicker;
	/**
	 * month is zero-based, as in Calendar.MONTH and DatePicker, so January is 0.
	 */
	private int day;
	private int month;
	private int year;
	private int hora;
	private int minuto;
	private DialogoSeleccionFechaListener dialogListener;
	private DialogoInsertHora.DialogoSeleccionFechaListener horaListener;
	/**
	 * True only with the six-argument constructor, and it decides what ACEPTAR does.
	 */
	private boolean fechaHora;
	
	public DialogoInsertFecha(Activity context) {
		super(context);
		Calendar hoy = Calendar.getInstance();
		fechaHora = false;
		this.activity = context;
		// Defaults to today's date, while hora and minuto stay 0.
		day = hoy.get(Calendar.DAY_OF_MONTH);
		month = hoy.get(Calendar.MONTH);
		year = hoy.get(Calendar.YEAR);
	}
	
	public DialogoInsertFecha(Activity context,int dia,int mes,int anio) {
		super(context);
		fechaHora = false;
		this.activity = context;
		day = dia;
		month = mes;
		year = anio;
	}
	
	public DialogoInsertFecha(Activity context,int minuto,int hora,int dia,int mes,int anio) {
		super(context);
		fechaHora = true;
		this.activity = context;
		this.minuto = minuto;
		this.hora = hora;
		day = dia;
		month = mes;
		year = anio;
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
		bund.putBoolean("HASHORA", fechaHora);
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
			fechaHora = savedInstanceState.getBoolean("HASHORA");
		}
		Log.i("DialogInsertDate", "LISTENER onCreate "+dialogListener);
		View v = activity.getLayoutInflater().inflate(
				R.layout.dialogo_fecha, null);
		datePicker = (DatePicker) v.findViewById(R.id.dialogoDatePickerDate);
		setView(v);
		// The stored date is applied only when year > 1900. Otherwise the picker keeps its own
		// default; for example, a year of 0 leaves it untouched.
		if (year > 1900) {
			datePicker.updateDate(year, month, day);
		}
		
		setTitle("INSERTA NUEVA FECHA");
		setCancelable(false);
		setButton(BUTTON_POSITIVE, "ACEPTAR",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						Log.i("DialogInsertDate", "LISTENER click"+String.valueOf(dialogListener));
						// The picked date overwrites the stored one so that the time dialog or the
						// listener receives it.
						day = datePicker.getDayOfMonth();
						month = datePicker.getMonth();
						year = datePicker.getYear();
						
						// AlertDialog closes this dialog after the click, so in this mode the time
						// dialog takes its place.
						if (fechaHora) {
							// Passes hora then minuto, matching DialogoInsertHora's (hora, minuto,
							// day, month, year) order.
							DialogoInsertHora dialogoHora = new DialogoInsertHora(activity, hora, minuto, day, month, year);
							dialogoHora.setOnClickAceptar(horaListener);
							dialogoHora.show();
						} else if (dialogListener != null) {
							dialogListener.onClickAceptarDate(day, month, year);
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

	/**
	 * In date-and-time mode, gets the date and the time once the time dialog that ACEPTAR opens
	 * is accepted.
	 */
	public void setOnClickAceptar(DialogoInsertHora.DialogoSeleccionFechaListener horaListener){
		this.horaListener = horaListener;
	}
	
	

	public interface DialogoSeleccionFechaListener {
		public void onClickAceptarDate(int day, int month, int year);
	}
}
