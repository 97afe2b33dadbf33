package net.galtarix.negocio.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Diálogo que muestra una imagen de la incidencia en grande. Al eliminarla devuelve su posición
 * en returnIdPosition, y cada subclase decide qué hacer con ella.
 */
public abstract class DialogoImagen extends AlertDialog {
	private Activity activity;
	private Bitmap imagen;
	private int idPosition;

	public DialogoImagen(Activity context, Bitmap imagen, int idPosition) {
		super(context);
		activity = context;
		this.imagen = imagen;
		this.idPosition = idPosition;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ImageView imageView = new ImageView(activity);
		imageView.setAdjustViewBounds(true);
		imageView.setImageBitmap(imagen);
		setView(imageView);
		setButton(BUTTON_POSITIVE, "ELIMINAR",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						returnIdPosition(idPosition);
						dialog.dismiss();
					}
				});

		setButton(BUTTON_NEGATIVE, "CERRAR",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		// La vista y los botones se ponen antes de super.onCreate, donde AlertDialog monta su
		// layout con ellos.
		super.onCreate(savedInstanceState);
	}

	public abstract void returnIdPosition(int idPosition);
}
