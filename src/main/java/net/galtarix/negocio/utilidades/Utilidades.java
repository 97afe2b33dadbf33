/*
 * Static helpers shared by the app. Most of them read and write typed values in one private
 * SharedPreferences file, using the VAR_ constants as keys. Lists of TAC entities and the last
 * location are stored as Gson JSON strings in that same file. Other helpers compare dd-MM-yyyy
 * date strings, convert between Calendar and "yyyy-MM-dd HH:mm:ss" text, scale sizes against a
 * 480x800 reference screen, show dialogs, resize bitmaps and wipe local data. All writes use
 * commit(), so they complete before the method returns and the next read sees them.
 */
package net.galtarix.negocio.utilidades;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.galtarix.negocio.basedatos.BaseDatosSQLiteHelper;
import net.galtarix.negocio.entities.GeoLocation;
import net.galtarix.negocio.entities.TACEntitie;

public class Utilidades {

    /**
     * Every accessor opens this file name with MODE_PRIVATE; renaming it would leave previously
     * stored values unreachable.
     */
    private static final String TAG_SHARED_PREFERENCE_PREFERENCIAS = "preferencias";
    public static final String VAR_TIEMPOCOMIDA = "TiempoComida";
    public static final String VAR_INICIOJORNADA = "InicioJornada";
    public static final String VAR_FINJORNADA = "FinJornada";
    public static final String VAR_PAUSA_COMIDA = "PausaComida";
    public static final String VAR_TACS = "Tacs";
    public static final String VAR_LOGIN_OK = "Login_OK";
    public static final String VAR_HAY_NUEVOS_DATOS = "Hay_Nuevos_Datos";
    public static final String VAR_PASS = "Password";
    public static final String VAR_USER = "UserMail";
    public static final String VAR_USER_MAIL = "MailDeUsuario";
    public static final String VAR_ULTIMO_GPS_ACTIVO = "UltimoGpsActivo";
    public static final String VAR_ULTIMA_WIFI_ACTIVA = "UltimaWifiActiva";
    public static final String VAR_GPS_STATUS = "EstadoGPS";
    public static final String VAR_WIFI_STATUS = "EstadoWIFI";
    public static final String VAR_NETWORK_STATUS = "EstadoNETWORK";
    public static final String TRANSPORTISTA_ID = "TRANSPORTISTA_ID";
    public static final String VAR_HORACOMIDA = "HoraComida";
    /**
     * Keys are case-sensitive, so this "tiempoComida" and VAR_TIEMPOCOMIDA's "TiempoComida" are
     * separate entries.
     */
    public static final String VAR_TIEMPO_COMIDA = "tiempoComida";
    /**
     * Reached only through setGCMToken and getGCMToken.
     */
    private static final String TAG_SHARED_TOKEN_GCM = "GCMToken";
    public static final String VAR_GEOLOCALIZACION = "GeoLocalizacion";
    public static final String VAR_ESTATUS_TAREAS = "estatusTareas";
    public static final String VAR_NEAR_CITY = "NearCity";
    public static final String VAR_ESTATUS_PROJECT = "estatusProject";
    public static final String VAR_MODULOS_RECIBIDOS = "modulosRecibidos";
    public static final String VAR_ROL = "rol";
    public static final String VAR_PERMISO_ESCRITURA = "permisoEscritura";
    public static final String VAR_ID_DISPOSITIVO = "IdDispositivo";
    public static final String VAR_ID_RETURNED = "IdWebServcieReturned";
    public static final String VAR_GESTION_ESTADO_ESTADO_ACTUAL = "gestionEstadoEstadoActual";
    public static final String VAR_APP_TANCADA_LAST_LOG = "APPTancadaLastLog";
    public static final String VAR_APP_TANCADA_LOG = "APPTancadaLog";
    public static final String VAR_APP_TANCADA = "APPTancada";

    public static String getSharedPreffString(Context ctx, String variable, String defecto) {
        SharedPreferences sp = ctx.getSharedPreferences(TAG_SHARED_PREFERENCE_PREFERENCIAS, Context.MODE_PRIVATE);
        // Returns defecto when the key is absent; SharedPreferences throws ClassCastException if
        // the key holds a non-string value.
        return sp.getString(variable, defecto);
    }

    public static void setSharedPreffString(Context ctx, String variable, String valor) {
        SharedPreferences preferencias = ctx.getSharedPreferences(TAG_SHARED_PREFERENCE_PREFERENCIAS, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = preferencias.edit();
        spe.putString(variable, valor);
        // commit writes synchronously, so callers such as GestionEstadosAplicacion can read the
        // value back right away.
        spe.commit();
    }

    public static int getSharedPreffInteger(Context ctx, String variable, int defecto) {
        SharedPreferences sp = ctx.getSharedPreferences(TAG_SHARED_PREFERENCE_PREFERENCIAS, Context.MODE_PRIVATE);
        return sp.getInt(variable, defecto);
    }

    public static void setSharedPreffInteger(Context ctx, String variable, int valor) {
        SharedPreferences preferencias = ctx.getSharedPreferences(TAG_SHARED_PREFERENCE_PREFERENCIAS, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = preferencias.edit();
        spe.putInt(variable, valor);
        spe.commit();
    }

    public static boolean getSharedPreffBoolean(Context ctx, String variable, boolean defecto) {
        SharedPreferences sp = ctx.getSharedPreferences(TAG_SHARED_PREFERENCE_PREFERENCIAS, Context.MODE_PRIVATE);
        return sp.getBoolean(variable, defecto);
    }

    /**
     * Both strings must be "day-month-year" with '-' separators; fewer than three parts throws
     * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException. Returns
     * true when ffinal is the same day as finicial or later, comparing year, then month, then day;
     * for example, initial day 10 month 3 and final day 2 month 4 of the same year give true
     * because month 4 > 3.
     */
    public static boolean comprovarfechacronologico(String finicial, String ffinal) {
        Log.e("Tomas", "comprovarfechados la inicial: " + finicial + " la final: " + ffinal);
        String[] fechainiseparada = finicial.split("-");
        String[] fechafinseparada = ffinal.split("-");


        int yearin = 0;
        int monthin = 0;
        int dayin = 0;
        int yearf = 0;
        int monthf = 0;
        int dayf = 0;

        yearin = Integer
                .parseInt(fechainiseparada[2].toString().trim());
        monthin = Integer
                .parseInt(fechainiseparada[1].toString().trim());
        dayin = Integer
                .parseInt(fechainiseparada[0].toString().trim());
        yearf = Integer
                .parseInt(fechafinseparada[2].toString().trim());
        monthf = Integer
                .parseInt(fechafinseparada[1].toString().trim());
        dayf = Integer
                .parseInt(fechafinseparada[0].toString().trim());


        if (yearf > yearin) {
            return true;
        } else if (yearf < yearin) {
            return false;
        } else if (monthf > monthin) {
            return true;
        } else if (monthf < monthin) {
            return false;
        } else if (dayf > dayin) {
            return true;
        } else if (dayf < dayin) {
            return false;
        } else if (dayf >= dayin) {
            return true;
        } else
            return false;

    }


    /**
     * Same field order and parsing rules as comprovarfechacronologico, but compares against the
     * device's current date: true when fecha is today or later.
     */
    public static boolean comprovarfecha(String fecha) {
        Log.e("Tomas", "comprovarfecha 1 fecha: " + fecha);
        String[] fechaseparada = fecha.split("-");

        int yeartb = 0;
        int monthtb = 0;
        int daytb = 0;

        yeartb = Integer
                .parseInt(fechaseparada[2].toString().trim());
        monthtb = Integer
                .parseInt(fechaseparada[1].toString().trim());
        daytb = Integer
                .parseInt(fechaseparada[0].toString().trim());

        Date ahora = new Date();
        CharSequence hoy = android.text.format.DateFormat
                .format("dd-MM-yyyy ",
                        ahora.getTime());

        // The pattern above ends with a space, which trim removes so the year part parses cleanly.
        String fechaHoy = hoy.toString().trim();
        String[] fechaHoySeparada = fechaHoy.split("-");

        int yearac = 0;
        int monthac = 0;
        int dayac = 0;


        yearac = Integer
                .parseInt(fechaHoySeparada[2]
                        .toString().trim());
        monthac = Integer
                .parseInt(fechaHoySeparada[1]
                        .toString().trim());
        dayac = Integer
                .parseInt(fechaHoySeparada[0]
                        .toString().trim());


        Log.e("Tomas", "Fecha tb AMD: " + yeartb + monthtb + daytb);
        Log.e("Tomas", "Fecha ac: " + yearac + monthac + dayac);

        if (yeartb > yearac) {
            return true;
        } else if (yeartb < yearac) {
            return false;
        } else if (monthtb > monthac) {
            return true;
        } else if (monthtb < monthac) {
            return false;
        } else if (daytb > dayac) {
            return true;
        } else if (daytb < dayac) {
            return false;
        } else if (daytb >= dayac) {
            return true;
        } else
            return false;

    }

    public static void setSharedPreffBoolean(Context ctx, String variable, boolean valor) {

        SharedPreferences preferencias = ctx.getSharedPreferences(TAG_SHARED_PREFERENCE_PREFERENCIAS, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = preferencias.edit();
        spe.putBoolean(variable, valor);
        spe.commit();
    }

    /**
     * Serialises the whole list as one JSON string, replacing any earlier list.
     */
    public static void setSharedTACS(Context context, ArrayList<TACEntitie> listaTACS) {

        Gson gson = new Gson();

        Utilidades.setSharedPreffString(context, VAR_TACS,
                gson.toJson(listaTACS));
    }

    public static void setGCMToken(Context ctx, String token) {
        SharedPreferences preferencias = ctx.getSharedPreferences(TAG_SHARED_PREFERENCE_PREFERENCIAS, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = preferencias.edit();
        spe.putString(TAG_SHARED_TOKEN_GCM, token);
        spe.commit();
    }

    public static String getGCMToken(Context ctx) {
        // An empty string is returned when no token has been stored.
        return ctx.getSharedPreferences(TAG_SHARED_PREFERENCE_PREFERENCIAS, Context.MODE_PRIVATE).getString(TAG_SHARED_TOKEN_GCM, "");
    }

    public static ArrayList<TACEntitie> getSharedTACS(Context context) {

        // A missing key is handed on as the JSON text "[]".
        String jsonTACS = Utilidades.getSharedPreffString(context, Utilidades.VAR_TACS, "[]");


        return TACEntitie.generateListJSON(jsonTACS);
    }

    public static void setSharedLocation(Context context, GeoLocation geoLocation) {

        Gson gson = new Gson();

        Utilidades.setSharedPreffString(context, VAR_GEOLOCALIZACION,
                gson.toJson(geoLocation));
    }

    public static GeoLocation getSharedLocation(Context context) {

        Gson gson = new Gson();

        String geoLocationString = Utilidades.getSharedPreffString(context, Utilidades.VAR_GEOLOCALIZACION, null);

        // Returns null when no location was ever stored, which PrintInformacion relies on to skip
        // the coordinates line.
        if (geoLocationString == null) return null;

        return gson.fromJson(geoLocationString,
                GeoLocation.class);
    }

    public static String getIdioma(Context act) {
        SharedPreferences sp = act.getSharedPreferences(TAG_SHARED_PREFERENCE_PREFERENCIAS, Context.MODE_PRIVATE);
        // Falls back to the device's current locale language when no "idioma" value is stored.
        return sp.getString("idioma", act.getResources().getConfiguration().locale.getLanguage());
    }

    public static void setIdioma(Context act) {
        SharedPreferences preferencias = act.getSharedPreferences(TAG_SHARED_PREFERENCE_PREFERENCIAS, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = preferencias.edit();
        // Stores the language of the current locale, not a value supplied by the caller.
        spe.putString("idioma", act.getResources().getConfiguration().locale.getLanguage());
        spe.commit();
    }

    //Recoge los tamaños en función de la resolución de la pantalla.
    public static float dpRealWidth(Context context, float dp) {
        // Scales dp by screen width relative to a 480 px reference: on a 1080 px wide screen,
        // escala is 2.25 and dp 10 returns 22.5. A zero width returns dp unchanged.
        final float widthPx = 480f;
        Display disp = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        disp.getMetrics(dm);
        float escala = dm.widthPixels / widthPx;

        if (escala == 0)
            return dp;

        return escala * dp;

    }

    public static float dpRealHeightWithoutActionBar(Context context,
                                                     float dp, float actionBarSize) {

        final float heightPx = 800f;
        Display disp = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        disp.getMetrics(dm);
        float alto = dm.heightPixels;

        if (alto / heightPx == 0)
            return dp;

        // Except when the height is zero, dp is ignored and the result is the full screen height
        // minus actionBarSize, for example 1920 - 56 = 1864.
        return alto - actionBarSize;
    }

    public static float dpRealHeight(Context context, float dp) {

        final float heightPx = 800f;
        Display disp = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        disp.getMetrics(dm);
        // Height relative to an 800 px reference: a 1600 px tall screen gives escala 2, so dp 10
        // returns 20.
        float escala = dm.heightPixels / heightPx;

        if (escala == 0)
            return dp;

        return escala * dp;

    }



    //-- para calcular la altura del elemento en función de la altura de la pantalla
    public static int relativeHeight(Context context,
                                            float proporcionPantalla) {
        Display disp = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        disp.getMetrics(dm);
        float alto = dm.heightPixels;

        // The cast truncates; a 1920 px screen with proportion 0.25 gives 480.
        return (int) (alto * proporcionPantalla);

    }

    //-- para calcular la anchura del elemento en función de la anchura de la pantalla
    public static int relativeWidth(Context context,
                                           float proporcionPantalla) {
        Display disp = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        disp.getMetrics(dm);
        float ancho = dm.widthPixels;

        // Same truncation as relativeHeight, using width: 1080 px × 0.5 gives 540.
        return (int) (ancho * proporcionPantalla);

    }

    public static float spReal(Context context, float sp) {
        final float widthPx = 480f;
        Display disp = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        disp.getMetrics(dm);

        // Example: sp 16, 1080 px wide and density 3 give 16/480 × 1080 / 3 = 12. If width or
        // density is zero, only sp/480 is returned.
        float nuevo = sp / widthPx;

        if (dm.widthPixels == 0 || dm.density == 0)
            return nuevo;

        return (nuevo * dm.widthPixels) / dm.density;

    }

    public static int convertDpToPixels(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 rounds positive results to the nearest pixel: dp 5 at density 1.5 gives 7.5 +
        // 0.5, which is 8.
        return (int) (dp * scale + 0.5f);
    }

    //Convierte una fecha en formato SQL a un objeto Calendar
    public static Calendar convertSQLtoCalendar(String fecha) {

        // A null or unparseable string isn't rethrown: the ParseException is printed and the
        // calendar stays at midnight today, set by setHoraInicialDia.
        if (fecha == null)
            fecha = "";

        Calendar calendar = Calendar.getInstance();

        setHoraInicialDia(calendar);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date date = dateFormat.parse(fecha);
            calendar.setTime(date);

        } catch (ParseException e) {

            e.printStackTrace();
        }

        return calendar;

    }

    //Convierte una fecha en formato Calendar al formato SQL
    public static String convertCalendartoSQL(Calendar fecha) {

        // Same pattern that convertSQLtoCalendar parses, so the two round-trip at one-second
        // precision and drop milliseconds.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formatted = format1.format(fecha.getTime());
        Log.i("FECHA", "FECHA " + formatted);
        return formatted;
    }

    //Convierte una fecha en formato calendar al formato dd/MM/yy
    public static String convertDateCalendartoFecha(Calendar fecha) {
        // The year is written with two digits only.
        SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yy");
        String formatted = format1.format(fecha.getTime());
        Log.i("FECHA", "FECHA " + formatted);
        return formatted;
    }

    //DEVUELVE LAS 23:55 DEL MISMO DIA SI LA FECHA ES POSTERIOR
    //SI NO, SE DEVUELVE LA MISMA QUE ENTRA
    public static long getNearFinalDay(long fecha) {

        // Returns the input unchanged up to 23:55:00 of its own day; a later time such as 23:58:30
        // is pulled back to 23:55:00 of that day, keeping the input's milliseconds.
        Calendar fechaCalendar = Calendar.getInstance();

        fechaCalendar.setTimeInMillis(fecha);

        Calendar fechaNear = Calendar.getInstance();

        fechaNear.setTimeInMillis(fecha);

        fechaNear.set(Calendar.HOUR_OF_DAY, 23);
        fechaNear.set(Calendar.MINUTE, 55);
        fechaNear.set(Calendar.SECOND, 0);


        if (fechaCalendar.getTimeInMillis() <= fechaNear.getTimeInMillis())
            return fechaCalendar.getTimeInMillis();

        return fechaNear.getTimeInMillis();


    }

    public static String returnNowSQLDate() {

        String format = "yyyy-MM-dd HH:mm:ss";

        // Same pattern as convertCalendartoSQL, in the device's default time zone.
        return android.text.format.DateFormat.format(format, new Date()).toString();
    }

    //PONE LA HORA A 0 EN CALENDAR
    public static void setHoraInicialDia(Calendar fecha) {
        // Works in place on the caller's Calendar, keeping its date and time zone.
        fecha.set(Calendar.HOUR_OF_DAY, 0);
        fecha.set(Calendar.MINUTE, 0);
        fecha.set(Calendar.SECOND, 0);
        fecha.set(Calendar.MILLISECOND, 0);
    }

    //PONE LA HORA A 23:59:59:999 EN CALENDAR
    public static void setHoraFinalDia(Calendar fecha) {
        // Last millisecond of the day, the inclusive upper bound paired with setHoraInicialDia.
        fecha.set(Calendar.HOUR_OF_DAY, 23);
        fecha.set(Calendar.MINUTE, 59);
        fecha.set(Calendar.SECOND, 59);
        fecha.set(Calendar.MILLISECOND, 999);

    }

    public static void progressDialgoShow(Context context, ProgressDialog progressDialog) {

        // A null dialog is ignored, and one already showing isn't reconfigured or shown again, so
        // repeated calls are harmless.
        if (progressDialog == null)
            return;

        if (!progressDialog.isShowing()) {
            progressDialog
                    .setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Conectando...");
            progressDialog.show();

        }

        Log.i("Utilidades", "ProgressDialog " + progressDialog);

    }

    public static void progressDialogDismiss(ProgressDialog progressDialog) {

        Log.i("Utilidades", "ProgressDialog " + progressDialog);
        // Can be called with null or with a dialog already hidden.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

    }

    public static void showErrorConexionDialog(Activity activity) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle("MENSAJE ERROR!!!");
        alertDialogBuilder.setMessage("Ha habido un error en el envío de información. Revise su conexión a internet e inténtelo más tarde...")
                .setCancelable(false)
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // The only button closes the dialog; no retry is triggered.
                        dialog.dismiss();
                    }

                });


        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Scales so the longer side equals maxSize while keeping the aspect ratio. For example,
     * 800x600 with maxSize 400 gives ratio 1.33 and 400x300. A square image takes the else branch
     * and becomes maxSize on both sides. Images smaller than maxSize are enlarged.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Clears every key in the main preferences file, including the token stored there. It then
     * clears a separate preferences file named "GCMToken" and deletes the local database.
     */
    public static void deleteData(Context context) {
        SharedPreferences settings = context.getSharedPreferences(TAG_SHARED_PREFERENCE_PREFERENCIAS, Context.MODE_PRIVATE);
        settings.edit().clear().commit();
        context.getSharedPreferences("GCMToken", Context.MODE_PRIVATE).edit().clear().commit();

        BaseDatosSQLiteHelper.deleteDatabase(context);
    }


}
