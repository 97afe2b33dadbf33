/*
 * Android screen that tracks a work day: it starts and ends the day, records meal pauses and opens
 * the report screen. Day state lives in shared preferences as start and end timestamp strings, and
 * onCreate reads them to pick the button label and resume the running clock. Each start, finish or
 * pause is first sent through GestionEnvioJornada, and stored state and views change only inside
 * its completion callback. Pause times and lengths are kept as two parallel JSON lists, so a
 * restarted screen can restore the latest pause, and ending the day subtracts every pause from the
 * elapsed time.
 */
package net.galtarix.negocio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.galtarix.negocio.servicios.ServicesUtilities;
import net.galtarix.negocio.utilidades.CountUpTimer;
import net.galtarix.negocio.utilidades.Utilidades;
import net.galtarix.negocio.views.DialogoHorarioComida;
import net.galtarix.negocio.webservice.POST.proyectos.GestionEnvioJornada;

public class ActivityJornada extends BaseActivity implements
		View.OnClickListener,
		DialogoHorarioComida.DialogoHorarioComidaListener {
	private TextView jornada, pausa, total;
	private Button botonComida, botonReporte, botonComenzarJornada;
	private Context context;
	/**
	 * Count-up clock for the day; each tick adds its second count to elapsedTime, so a resumed day
	 * keeps counting from the restored offset.
	 */
	CountUpTimer timer;
	/**
	 * Seconds already elapsed since the stored day start when the timer was started; 0 for a day
	 * started from this screen.
	 */
	long elapsedTime = 0;
	private DialogoHorarioComida dialogoHorarioComida;
	/**
	 * Pause lengths in minutes, index-aligned with horascomida; the finish branch sums them all.
	 */
	ArrayList<Integer> tiemposcomida;
	/**
	 * Pause start timestamps in the same "yyyy-M-d H:m:s" pattern used for the day start.
	 */
	ArrayList<String> horascomida;
	/**
	 * Epoch seconds at which the running pause ends; 0 means no pause is active, which is what
	 * lets the meal button open the dialog again.
	 */
	long tiempocomida;
	/**
	 * Epoch seconds of the day start, used both for the pause check in onTick and for the final
	 * total.
	 */
	long tiempoinicial;
	Gson gson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jornada);

		inicializaciones();
		setListeners();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			supportFinishAfterTransition();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void inicializaciones() {

		tiemposcomida = new ArrayList<Integer>();
		horascomida = new ArrayList<String>();
		gson = new Gson();
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		}
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		botonComenzarJornada = (Button) findViewById(R.id.activityJornadaBotonComenzarJornada);
		botonComida = (Button) findViewById(R.id.activityJornadaBotonComida);
		botonReporte = (Button) findViewById(R.id.activityJornadaBotonReporte);
		jornada = (TextView) findViewById(R.id.activityJornadaTextoJornada);
		pausa = (TextView) findViewById(R.id.activityJornadaTextoComida);
		total = (TextView) findViewById(R.id.activityJornadaTextoTotal);

		/*
		 * Timer actua como cronometro, mientras crece muestra el tiempo que se
		 * lleva de JORNADA. Durante una pausa el texto se muestra en verde
		 * hasta que termina.
		 */
		timer = new CountUpTimer(Integer.MAX_VALUE) {
			@Override
			public void onTick(int second) {
				long tot = elapsedTime + second;
				jornada.setText(getHourFormat(tot));
				if (tiempocomida > 0) {
					// tiempoinicial plus tot approximates the current epoch second: a day resumed
					// 600 s in, at tick 30, gives start+630, so a pause ending at start+900 keeps
					// the text green.
					if (tiempoinicial + tot < tiempocomida) {
						jornada.setTextColor(Color.GREEN);
					} else {
						// Clearing the pause end here is what re-enables the meal dialog and stops
						// the colour check on later ticks.
						tiempocomida = 0;
						pausa.setText("00");
						jornada.setTextColor(Color.WHITE);
					}
				}

			}
		};

		String inicioJornada = Utilidades.getSharedPreffString(this,
				"InicioJornada", null);
		String finJornada = Utilidades.getSharedPreffString(this,
				"FinJornada", null);

		// (inicioJornada!=null&&finJornada==null == jornada iniciada sin finalizar
		// (inicioJornada!=null&&finJornada!=null == iniciada y finalizada por ello comenzamos

		if (inicioJornada == null || (inicioJornada != null && finJornada != null)) {
			botonComenzarJornada.setText(getResources().getString(
					R.string.comenzarjornada));
			botonComenzarJornada.setCompoundDrawablesWithIntrinsicBounds(
					R.mipmap.ic_play, 0, 0, 0);
			elapsedTime = 0;
			tiemposcomida = new ArrayList<Integer>();
			horascomida = new ArrayList<String>();
			tiempocomida = 0;
			tiempoinicial = 0;
		} else {
			botonComenzarJornada.setText(getResources().getString(
					R.string.finalizarjornada));
			botonComenzarJornada.setCompoundDrawablesWithIntrinsicBounds(
					R.mipmap.ic_stop, 0, 0, 0);
			ParsePosition pos = new ParsePosition(0);
			SimpleDateFormat simpledateformat = new SimpleDateFormat(
					"yyyy-M-d H:m:s");
			// Parsing uses the same pattern the callbacks write. For example, a stored 8:00:00
			// read at 10:30:15 the same day gives 9015 s of elapsed time.
			Date storedDate = simpledateformat.parse(inicioJornada, pos);
			Date currentDate = new Date();
			long diffInMs = (currentDate.getTime() - storedDate.getTime());
			long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);
			long storedsec = TimeUnit.MILLISECONDS.toSeconds(storedDate
					.getTime());
			elapsedTime = diffInSec;
			tiempoinicial = storedsec;

			// Al comenzar, cargamos la info de comida sino es null, para
			// depurar el tiempo comida restante
			String horasComidaJson = Utilidades.getSharedPreffString(this,
					"HoraComida", null);
			// Only the last pause matters for resuming; both lists are restored whole so the
			// finish branch can still subtract the earlier pauses.
			if (horasComidaJson != null) {
				String tiemposComidaJson = Utilidades.getSharedPreffString(this,
						"TiempoComida", null);
				horascomida = gson.fromJson(horasComidaJson,
						new TypeToken<List<String>>() {
						}.getType());
				tiemposcomida = gson.fromJson(tiemposComidaJson,
						new TypeToken<List<Integer>>() {
						}.getType());
				
				String ultimaHoraComida = horascomida.get(horascomida.size() - 1);
				ParsePosition posComida = new ParsePosition(0);
				
				Date comidaDate = simpledateformat.parse(ultimaHoraComida, posComida);
				long horacomida = TimeUnit.MILLISECONDS.toSeconds(comidaDate
						.getTime());
				int tiempoComida = tiemposcomida.get(tiemposcomida.size() - 1);
				// fin de la ultima pausa = hora de la pausa (en segundos)
				// + X minutos de pausa
				tiempocomida = horacomida + tiempoComida * 60;
				pausa.setText("" + tiempoComida);
			}

			// The clock only runs when a day is in progress; otherwise it waits for the start
			// callback.
			timer.start();
		}

		dialogoHorarioComida = new DialogoHorarioComida(this);
		dialogoHorarioComida.setOnDialogoHorarioComidaListener(this);
	}

	/**
	 * Converts seconds to zero-padded hours, minutes and seconds without wrapping hours: 3725
	 * gives "01:02:05", and 90000 gives "25:00:00".
	 */
	private String getHourFormat(long time) {
		long hours = time / 3600;
		long mins = (time % 3600) / 60;
		long secs = time % 60;
		String hourMinSec = String.format("%02d:%02d:%02d", hours, mins, secs);
		return hourMinSec;

	}

	private void setListeners() {
		botonComenzarJornada.setOnClickListener(this);
		botonComida.setOnClickListener(this);
		botonReporte.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == botonComenzarJornada) {
			iniciarJornada(this);
		} else if (v == botonComida) {
			// solo si no hay una pausa en curso
			if (tiempocomida == 0) {
				dialogoHorarioComida.mostrarDialogo();
			}
		} else if (v == botonReporte) {
			Intent intent = new Intent(this,
					EnviarReporteActivity.class);
			startActivity(intent);

		}
	}

	/**
	 * Re-reads the stored timestamps at tap time and sends state 1 to start a day or state 2 to
	 * end it; the result is applied only in onFinalizaEnvio.
	 */
	private void iniciarJornada(final Context ctx) {
		String inicioJornada = Utilidades.getSharedPreffString(this,
				"InicioJornada", null);
		String finJornada = Utilidades.getSharedPreffString(this,
				"FinJornada", null);

		// (inicioJornada!=null&&finJornada==null == jornada iniciada sin finalizar
		// (inicioJornada!=null&&finJornada!=null == iniciada y finalizada por ello comenzamos

		final Integer estado = (inicioJornada == null || (inicioJornada != null && finJornada != null)) ? 1
				: 2;

		// Disabled until the send completes, so a second tap cannot send the same state again.
		botonComenzarJornada.setEnabled(false);
		// The third argument is 0 here, while onClickAceptar passes the pause minutes with state
		// 3.
		final GestionEnvioJornada gestionEnvioJornada = new GestionEnvioJornada(
				ctx, estado, 0);
		gestionEnvioJornada
				.setOnRecibeListener(new GestionEnvioJornada.OnRecibeListener() {
					@Override
					public void onFinalizaEnvio() {
						// Stored state and the UI change only after the send reports completion.
						botonComenzarJornada.setEnabled(true);
						Date currentDate = new Date();
						if (estado == 1) {
							String date = new SimpleDateFormat(
									"yyyy-M-d H:m:s", Locale.getDefault())
									.format(currentDate);
							Utilidades.setSharedPreffString(ctx,
									"InicioJornada", date.toString());
							// The end and both pause lists are cleared so that a later onCreate
							// cannot restore the previous day's pause or treat the day as
							// finished.
							Utilidades.setSharedPreffString(ctx,
									"FinJornada", null);
							Utilidades.setSharedPreffString(ctx,
									"HoraComida", null);
							Utilidades.setSharedPreffString(ctx,
									"TiempoComida", null);
							//revinicializar estos para el nuevo dia
							tiempocomida = 0;
							elapsedTime = 0;
							tiemposcomida = new ArrayList<Integer>();
							horascomida = new ArrayList<String>();
							// Set to now, because the finish branch measures the day from this
							// value rather than from the stored string.
							tiempoinicial = TimeUnit.MILLISECONDS
									.toSeconds(currentDate.getTime());

							Log.i("iniciarJornada", "JORNADA INICIADA ");
							botonComenzarJornada
									.setText(getResources().getString(
											R.string.finalizarjornada));
							botonComenzarJornada
									.setCompoundDrawablesWithIntrinsicBounds(
											R.mipmap.ic_stop, 0, 0, 0);
							pausa.setText("00");
							total.setText("00:00:00");
							timer.start();

						} else if (estado == 2) {

							String date = new SimpleDateFormat(
									"yyyy-M-d H:m:s", Locale.getDefault())
									.format(currentDate);
							Utilidades.setSharedPreffString(ctx,
									"FinJornada", date.toString());
							Log.i("iniciarJornada", "JORNADA FINALIZADA ");
							botonComenzarJornada
									.setText(getResources().getString(
											R.string.comenzarjornada));
							botonComenzarJornada
									.setCompoundDrawablesWithIntrinsicBounds(
											R.mipmap.ic_play, 0, 0, 0);
							timer.cancel();
							// ponemos los acumulados en el text_total
							// si han comido mas arrestamos mas .
							long tiempofinal = TimeUnit.MILLISECONDS
									.toSeconds(currentDate.getTime());
							// For example, a day from 8:00:00 to 16:30:00 is 30600 s; pauses of 30
							// and 15 minutes remove 2700 s, showing "07:45:00".
							long totales = tiempofinal - tiempoinicial;
							if (tiemposcomida.size() > 0) {
								int parciales = 0;
								for (int i = 0; i < tiemposcomida.size(); i++) {
									parciales += tiemposcomida.get(i) * 60;
								}
								totales -= parciales;
								// The clamp keeps the shown total at "00:00:00" when the recorded
								// pauses add up to more than the day lasted.
								if (totales < 0) {
									totales = 0;
								}
							}

							total.setText(getHourFormat(totales));

							// Zeroing both values stops pause tracking until a new day sets
							// tiempoinicial again.
							tiempocomida = 0;
							tiempoinicial = 0;

						}

					}
				});
		// The send runs one second later on this thread's looper, and the button stays disabled
		// until the completion callback.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				gestionEnvioJornada.enviarDatos();

			}
		}, 1000);

	}

	@Override
	public void onClickAceptar(final int tiempoComida) {

		final GestionEnvioJornada gestionEnvioJornada = new GestionEnvioJornada(
				this, 3, tiempoComida);
		gestionEnvioJornada
				.setOnRecibeListener(new GestionEnvioJornada.OnRecibeListener() {
					@Override
					public void onFinalizaEnvio() {

						Date currentDate = new Date();
						String date = new SimpleDateFormat("yyyy-M-d H:m:s",
								Locale.getDefault()).format(currentDate);
						horascomida.add(date);
						// Both lists are saved in full after every pause, which keeps them
						// index-aligned for the restore in inicializaciones.
						String horasstring = gson.toJson(horascomida);
						Utilidades.setSharedPreffString(getApplication(),
								"HoraComida", horasstring);
						tiemposcomida.add(tiempoComida);
						String tiemposstring = gson.toJson(tiemposcomida);
						Utilidades.setSharedPreffString(getApplication(),
								"TiempoComida", tiemposstring);
						long horacomida = TimeUnit.MILLISECONDS
								.toSeconds(currentDate.getTime());
						// siempre = horacomida+comida estara a los X minutos
						// del tiempo actual
						tiempocomida = horacomida + tiempoComida * 60;
						// The pause field shows the length in minutes, not a countdown; onTick
						// resets it to "00" when the pause ends.
						pausa.setText("" + tiempoComida);
						// Los servicios se pausan esos minutos (BroadcastAlarmaHoraComida)
						sendBroadcast(new Intent(ServicesUtilities.INICIO_HORA_COMIDA).putExtra("tiempoComida", tiempoComida));

						Log.i("iniciarJornada", "COMIDA RECIBIDA ");

					}
				});
		gestionEnvioJornada.enviarDatos();

	}

	@Override
	public void onClickCancelar() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();

		}
	}
}
