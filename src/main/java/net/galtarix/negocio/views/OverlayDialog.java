/*
 * Shows a full-screen confirmation overlay added directly to the WindowManager rather than through
 * an Activity. It has a title, an HTML description and Si/No buttons, and plays the default
 * notification sound as it appears. showDialog builds and adds the view. Either button calls the
 * matching OnClickButonsListener method, and then hideDialog removes the view. mWindowManager also
 * serves as the shown flag: it is non-null only while the overlay is attached, so one
 * OverlayDialog shows at most one view at a time.
 */
package net.galtarix.negocio.views;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.galtarix.negocio.R;
import net.galtarix.negocio.utilidades.Utilidades;

public class OverlayDialog {

	/**
	 * Set as the root view's tag on every show.
	 */
	private String tag;
	private Context context;
	private WindowManager mWindowManager;
	private View mView;
	private OnClickButonsListener onClickButonsListener;
	
	public OverlayDialog(Context context,String tag) {
		this.context = context;
		this.tag = tag;
	}
	
	@SuppressWarnings("deprecation")
	public void showDialog(String titulo,String descripcion) {
		
		// A call made while the overlay is already shown is ignored, so the view is never added
		// twice.
		if (mWindowManager != null) {
			return;
		}
		
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mView = View.inflate(context, R.layout.fragment_peticiones_overlay,null);
		mView.setTag(tag);
		
		final LinearLayout layoutPrincipal = (LinearLayout)mView.findViewById(R.id.peticionesOverlayLinearPrincipal);
		// The inner panel is a fixed square, sized from Utilidades.dpRealWidth of 400 on both
		// sides and centred in the full-screen window.
		RelativeLayout.LayoutParams lpr = new RelativeLayout.LayoutParams((int)Utilidades.dpRealWidth(context,400), (int)Utilidades.dpRealWidth(context,400));
		lpr.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutPrincipal.setLayoutParams(lpr);
		
		final TextView textTitulo = (TextView)mView.findViewById(R.id.peticionesOverlayTextTitulo);
		textTitulo.setPadding(0, (int)Utilidades.dpRealHeight(context,10), 0, (int)Utilidades.dpRealHeight(context,10));
		textTitulo.setTextSize(Utilidades.spReal(context,32));
		textTitulo.setText(titulo);
		
		final TextView textDescripcion = (TextView)mView.findViewById(R.id.peticionesOverlayTextDescripcion);
		textDescripcion.setPadding((int)Utilidades.dpRealWidth(context,20), 0,(int)Utilidades.dpRealWidth(context,20), 0);
		textDescripcion.setTextSize(Utilidades.spReal(context,25));
		// The description is parsed as HTML, so markup in it is rendered rather than shown as
		// text.
		textDescripcion.setText(Html.fromHtml(descripcion));
		
		
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams((int)Utilidades.dpRealWidth(context,120), (int)Utilidades.dpRealWidth(context,50));
		llp.setMargins((int)Utilidades.dpRealWidth(context,20), (int)Utilidades.dpRealWidth(context,5), 0,(int) Utilidades.dpRealWidth(context,15));
		final Button buttonSi = (Button)mView.findViewById(R.id.peticionesOverlayBotonAceptar);
		buttonSi.setLayoutParams(llp);
		
		// A new params object that copies the size. Reusing the first object would also change
		// buttonSi's margins, since both buttons would share it. This one mirrors Si, with the 20
		// margin on the right instead of the left.
		llp = new LinearLayout.LayoutParams(llp.width, llp.height);
		llp.setMargins(0, (int)Utilidades.dpRealWidth(context,5),(int) Utilidades.dpRealWidth(context,20),(int) Utilidades.dpRealWidth(context,15));
		final Button buttonNo = (Button)mView.findViewById(R.id.peticionesOverlayBotonCancelar);
		buttonNo.setLayoutParams(llp);

		
		buttonSi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The listener is optional, and the overlay closes whether or not one is set.
				if (onClickButonsListener != null) {
					onClickButonsListener.botonSiClick();
				}
				hideDialog();
			}
		});
		
		buttonNo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (onClickButonsListener != null) {
					onClickButonsListener.botonNoClick();
				}
				hideDialog();
			}
		});

		
		
		// A full-screen window at 0,0 of the system-level TYPE_SYSTEM_ERROR type. Its flags keep
		// the screen on, turn it on, show the window over the lock screen and dismiss the
		// keyguard.
		WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT, // Width
				WindowManager.LayoutParams.MATCH_PARENT, // Height
				0,
				0,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
				PixelFormat.RGBA_8888);
		mView.setVisibility(View.VISIBLE);
		Animation mAnimation = AnimationUtils.loadAnimation(context,
				android.R.anim.fade_in);
		mView.startAnimation(mAnimation);
		mWindowManager.addView(mView, mLayoutParams);
		// Plays the sound after the view is attached. alarmilla runs on its own thread, so this
		// call does not wait for playback.
		alarmilla();
	}
	
	
	private void hideDialog(){
		// The null checks make a repeated call a no-op. mView is cleared so the same view is never
		// removed twice, and mWindowManager so that showDialog shows the overlay again.
		if (mView != null && mWindowManager != null) {
			mWindowManager.removeView(mView);
			mView = null;
			mWindowManager = null;
		}
	}
	
	protected void alarmilla() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Any failure to get or play the ringtone is caught and only printed, so the
				// overlay stays up, just without sound.
				try {
					Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					Ringtone r = RingtoneManager.getRingtone(context, notification);
					r.play();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}).start();
		
		
	}
	

	/**
	 * May be set before or after showDialog, because the button handlers read the field only when
	 * clicked.
	 */
	public void setOnClickButonsListener(OnClickButonsListener onClickButonsListener) {
		this.onClickButonsListener = onClickButonsListener;
	}
	
	public interface OnClickButonsListener{
		public void botonSiClick();
		public void botonNoClick();
	}
	
	
}
