/*
 * Shows a signature pad inside an alert dialog and hands the captured drawing to the subclass
 * through returnImageSignature. ACEPTAR turns the pad into a Bitmap, delivers it and clears the
 * pad. CANCELAR clears the pad and closes the dialog. LIMPIAR only clears, because onStart
 * replaces that button's listener after onCreate has built the buttons.
 */
package net.galtarix.negocio.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import net.galtarix.negocio.R;
import net.galtarix.negocio.utilidades.PrintInformacion;

public abstract class DialogoFirma extends AlertDialog {
	private Activity activity;
	/**
	 * Set in onCreate, and every button handler reads it, so no handler may run before onCreate.
	 */
	SignatureView signature;
	
	public DialogoFirma(Activity context) {
		super(context);
		activity = context;
	}
	
	@Override
    public void onStart() {
        super.onStart();

        // AlertDialog closes itself after any button's DialogInterface listener runs. A plain View
        // listener on the neutral button replaces that behaviour, so LIMPIAR wipes the pad and the
        // dialog stays open.
        Button neutral = this.getButton(AlertDialog.BUTTON_NEUTRAL);
        neutral.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	signature.clearSignature();
                }
            });
        
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		View v = activity.getLayoutInflater().inflate(R.layout.fragment_dialog_sign, null);
		signature = (SignatureView) v.findViewById(R.id.signatureView1);
		// The view and buttons are set before super.onCreate because AlertDialog builds its layout
		// from them there.
		setView(v);
		setCancelable(false);
		setButton(BUTTON_POSITIVE, "ACEPTAR",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						returnImageSignature(PrintInformacion.getImageViewTienda(activity,signature));
						// Cleared after delivery so the next show starts with an empty pad.
						signature.clearSignature();
						dialog.dismiss();
					}
				});
		
		// Registered only so the neutral button exists and shows. Its real click behaviour is
		// installed in onStart.
		setButton(BUTTON_NEUTRAL, "LIMPIAR",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						
					}
				});
		
		setButton(BUTTON_NEGATIVE, "CANCELAR",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						signature.clearSignature();
						dialog.dismiss();
					}
				});
		super.onCreate(savedInstanceState);
	}
	
	public abstract void returnImageSignature(Bitmap imagen);
}
