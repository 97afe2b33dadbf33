/*
 * Renders a view into a bitmap and stamps it in red with the current date and a location line. The
 * location comes from the VAR_NEAR_CITY preference, split on ';' into two lines. When that
 * preference is missing, it comes instead from the coordinates of the stored GeoLocation. If
 * neither exists, only the date is drawn.
 */
package net.galtarix.negocio.utilidades;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.galtarix.negocio.entities.GeoLocation;
import net.galtarix.negocio.webservice.WSCUtilities;

public class PrintInformacion {

	public static Bitmap getImageViewTienda(Context context,View cabecera) {
        Bitmap image = PrintInformacion.getWholeToBitmap(context,cabecera);
		return image;
	}

	private static Bitmap getWholeToBitmap(Context context,View cabecera) {
		// Create a bitmap list
		List<Bitmap> bmps = new ArrayList<Bitmap>();
		// Add screen capture to list
		View childView = cabecera;
		// The drawing cache gives a bitmap of the view as currently rendered; the list holds only
		// this one bitmap, so the loop below draws it once at y = 0.
		childView.setDrawingCacheEnabled(true);
		childView.buildDrawingCache();
		bmps.add(childView.getDrawingCache());
		
		// Size the bitmap
		Bitmap bigbitmap = Bitmap.createBitmap(
                childView.getMeasuredWidth(), childView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		// The target is sized from the view's measured width and height, so the view must already
		// have been measured, or createBitmap fails on a zero size.
		Canvas bigcanvas = new Canvas(bigbitmap);

		int iHeight = 0;
		for (int i = 0; i < bmps.size(); i++) {
			Bitmap bmp = bmps.get(i);
			bigcanvas.drawBitmap(bmp, 0, iHeight, null);
			iHeight += bmp.getHeight();
		}
		// The cache is turned off only after its pixels have been copied onto bigcanvas.
		childView.setDrawingCacheEnabled(false);
		
		Paint paint = new Paint();
		
		paint.setColor(context.getResources().getColor(android.R.color.holo_red_dark));
		// Text size is in raw pixels; the date, first location line and second location line are
		// drawn at baselines y = 50, 80 and 100.
		paint.setTextSize(20);
		
		
		// fecha
		
		bigcanvas.drawText(WSCUtilities.convertCalendarToSQLDate(Calendar.getInstance()),
                10, 50, paint);


		// GeoLocation 
        String geoLocationString = Utilidades.getSharedPreffString(context,
                Utilidades.VAR_NEAR_CITY, null);

        // Coordinates are a fallback used only when no city string is stored; with no stored
        // location either, nothing is drawn for location.
        if (geoLocationString == null){
            GeoLocation location = Utilidades.getSharedLocation(context);
            if (location != null){
                geoLocationString = "Latitud: "+location.getLatitud()
                        +",Longitud: "+location.getLongitud();
                bigcanvas.drawText(geoLocationString, 10, 80, paint);

            }

        }else{

            // Example: "A;B;C" draws "A" at y = 80 and "B C " (with a trailing space) at y = 100,
            // while a string without ';' is drawn whole at y = 80.
            String[] separarString = geoLocationString.split(";");

            if (separarString.length >= 2) {
                bigcanvas.drawText(separarString[0], 10, 80, paint);
                String restoCampos = "";

                for (int i = 1; i < separarString.length;i++)
                    restoCampos += separarString[i]+" ";

                bigcanvas.drawText(restoCampos, 10, 100, paint);
            }else
                bigcanvas.drawText(geoLocationString, 10, 80, paint);
        }



		return bigbitmap;
	}

	
	
}
