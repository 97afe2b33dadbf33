/*
 * A dialog that cannot be cancelled, where the user picks one of five radio options and then
 * accepts or cancels. onClick maps the checked radio button to 30, 60, 90, 120 or 150. On ACEPTAR
 * it hands that number to the listener, and on CANCELAR it calls onClickCancelar. Either way the
 * dialog then closes.
 */
package net.galtarix.negocio.views;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.galtarix.negocio.R;

public class DialogoHorarioComida extends Dialog implements android.view.View.OnClickListener {

	private Button botonAceptar;
	private Button botonCancelar;
	private LinearLayout layoutPrincipal;
	private DialogoHorarioComidaListener dialogoListener;
	private RadioGroup radioGroup;
	
	
	
	
	public DialogoHorarioComida(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setContentView(R.layout.tiempo_comida_layout);
	 	
		
		botonAceptar = (Button)findViewById(R.id.tiempo_comida_boton_aceptar);
		botonCancelar = (Button)findViewById(R.id.tiempo_comida_boton_cancelar);
		botonAceptar.setOnClickListener(this);
		botonCancelar.setOnClickListener(this);
		radioGroup = (RadioGroup)findViewById(R.id.tiempo_comida_radio_group);
		
		
	}
	
	/**
	 * Checks the 30 option on every show, so a reopened dialog starts at 30 instead of the last
	 * choice.
	 */
	public void mostrarDialogo(){
		((RadioButton)findViewById(R.id.radioButton30)).setChecked(true);
		show();
	}
	
	
	public void setOnDialogoHorarioComidaListener(DialogoHorarioComidaListener dialogoListener){
		this.dialogoListener = dialogoListener;
	}
	
	
	
	@Override
	public void onClick(View view) {
		int tiempo;
		// Computed before checking which button was pressed, so it is also worked out on cancel.
		// If nothing is checked the value is 0.
		switch (radioGroup.getCheckedRadioButtonId()) {
		case R.id.radioButton30:
			tiempo = 30;
			break;
		case R.id.radioButton60:
			tiempo = 60;
			break;
		case R.id.radioButton90:
			tiempo = 90;
			break;
		case R.id.radioButton120:
			tiempo = 120;
			break;
		case R.id.radioButton150:
			tiempo = 150;
			break;

		default:
			tiempo = 0;
			break;
		}
		
		Log.i("RadioButton", "ITEM SELECTED "+tiempo);
		
		
		// With no listener set, both buttons simply close the dialog.
		if (dialogoListener == null) {
			dismiss();
			return;
		}
		
		// Only the two buttons carry this listener, so view is always one of them and the cast
		// holds.
		if ((Button)view == botonAceptar) {
			dialogoListener.onClickAceptar(tiempo);
		}

		if ((Button)view == botonCancelar) {
			dialogoListener.onClickCancelar();
		}
		dismiss();
	
	}

	public interface DialogoHorarioComidaListener{
		public void onClickAceptar(int tiempo);
		public void onClickCancelar();
	}

}
