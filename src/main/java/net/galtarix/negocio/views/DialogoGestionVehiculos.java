/*
 * A dialog with no title that cannot be cancelled, showing a title, a description and one to three
 * text buttons from the same layout. The constructor overload chosen decides how many buttons are
 * shown, and the others are set to GONE. A click on a visible button reports ID_BOTON_1, 2 or 3 to
 * the listener set with setOnDialogoGestionVehiculosListener. The dialog then closes, so every
 * click ends it.
 */
package net.galtarix.negocio.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.galtarix.negocio.R;

public class DialogoGestionVehiculos extends Dialog implements
		android.view.View.OnClickListener {

	private TextView titulo;
	private TextView descripcion;
	private TextView boton1;
	private TextView boton2;
	private TextView boton3;
	private BotonClickListener botonClickListener;
	private LinearLayout layoutPrincipal;
	/**
	 * The values passed to BotonClickListener.onClickBoton. They are fixed numbers, not view ids,
	 * so callers do not need to know the layout.
	 */
	public final static int ID_BOTON_1 = 1;
	public final static int ID_BOTON_2 = 2;
	public final static int ID_BOTON_3 = 3;
	
	public DialogoGestionVehiculos(Context context,String textoTitulo, String textoDescripcion, String textoBoton1, String textoBoton2, String textoBoton3) {
		super(context);
		// Must come before setContentView, because Android throws when a window feature is
		// requested after content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setContentView(R.layout.dialogo_3_botones);

		boton1 = (TextView) findViewById(R.id.dialogGestionVehiculosBoton1);
		boton1.setText(textoBoton1);
		boton1.setOnClickListener(this);

		boton2 = (TextView) findViewById(R.id.dialogGestionVehiculosBoton2);
		boton2.setText(textoBoton2);
		boton2.setOnClickListener(this);
		
		boton3 = (TextView) findViewById(R.id.dialogGestionVehiculosBoton3);
		boton3.setText(textoBoton3);
		boton3.setOnClickListener(this);

		titulo = (TextView) findViewById(R.id.dialogGestionVehiculosTextTitulo);
		titulo.setText(textoTitulo);

		descripcion = (TextView) findViewById(R.id.dialogGestionVehiculosTextDescripcion);
		descripcion.setText(textoDescripcion);
	}
	
	/**
	 * Two-button form: the third button is hidden and gets no click listener, so only ID_BOTON_1
	 * and ID_BOTON_2 can be reported.
	 */
	public DialogoGestionVehiculos(Context context,String textoTitulo, String textoDescripcion, String textoBoton1, String textoBoton2) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setContentView(R.layout.dialogo_3_botones);

		boton1 = (TextView) findViewById(R.id.dialogGestionVehiculosBoton1);
		boton1.setText(textoBoton1);
		boton1.setOnClickListener(this);

		boton2 = (TextView) findViewById(R.id.dialogGestionVehiculosBoton2);
		boton2.setText(textoBoton2);
		boton2.setOnClickListener(this);
		
		boton3 = (TextView) findViewById(R.id.dialogGestionVehiculosBoton3);
		boton3.setVisibility(View.GONE);

		titulo = (TextView) findViewById(R.id.dialogGestionVehiculosTextTitulo);
		titulo.setText(textoTitulo);

		descripcion = (TextView) findViewById(R.id.dialogGestionVehiculosTextDescripcion);
		descripcion.setText(textoDescripcion);
	}
	
	/**
	 * One-button form: the second and third buttons are hidden, so ID_BOTON_1 is the only possible
	 * report.
	 */
	public DialogoGestionVehiculos(Context context,String textoTitulo, String textoDescripcion, String textoBoton1) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setContentView(R.layout.dialogo_3_botones);

		boton1 = (TextView) findViewById(R.id.dialogGestionVehiculosBoton1);
		boton1.setText(textoBoton1);
		boton1.setOnClickListener(this);

		boton2 = (TextView) findViewById(R.id.dialogGestionVehiculosBoton2);
		boton2.setVisibility(View.GONE);
		
		boton3 = (TextView) findViewById(R.id.dialogGestionVehiculosBoton3);
		boton3.setVisibility(View.GONE);
		

		titulo = (TextView) findViewById(R.id.dialogGestionVehiculosTextTitulo);
		titulo.setText(textoTitulo);

		descripcion = (TextView) findViewById(R.id.dialogGestionVehiculosTextDescripcion);
		descripcion.setText(textoDescripcion);
	}


	public void mostrarDialogo() {
		show();
	}

	public void setOnDialogoGestionVehiculosListener(
			BotonClickListener botonClickListener) {
		this.botonClickListener = botonClickListener;
	}

	@Override
	public void onClick(View view) {
		// With no listener set, any button just closes the dialog.
		if (botonClickListener == null) {
			dismiss();
			return;
		}
		// Matches the clicked view by comparing its id with each button's id. A click that matches
		// none reports nothing, but the dialog still closes.
		if (view.getId() == boton1.getId()) {
			botonClickListener.onClickBoton(ID_BOTON_1);
		}else if (view.getId() == boton2.getId()) {
			botonClickListener.onClickBoton(ID_BOTON_2);
		}else if (view.getId() == boton3.getId()) {
			botonClickListener.onClickBoton(ID_BOTON_3);
		}
		dismiss();
	}

	
	/**
	 * Implemented by the caller to learn which button was pressed. It is called before dismiss.
	 */
	public interface BotonClickListener {
		void onClickBoton(int id_boton);
	}

}
