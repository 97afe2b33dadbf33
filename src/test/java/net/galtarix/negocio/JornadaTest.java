/*
 * Tests the workday screen and the report screen against the test server. They cover starting a
 * workday, a lunch break and ending it; the state surviving a new activity instance through shared
 * preferences; and a report with photo and signature. Before each test sesionIniciada runs, and
 * posicion gives the position that later appears in the posted data. Time is moved forward by
 * advancing the main looper with segundos, and what the server received is read back through
 * servidor.lista.
 */
package net.galtarix.negocio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import net.galtarix.negocio.servicios.ServicesUtilities;
import net.galtarix.negocio.utilidades.Utilidades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JornadaTest extends PruebaApp {

    @Before
    public void sesion() throws Exception {
        sesionIniciada();
        posicion(41.38, 2.17);
    }

    private ActivityJornada abrirDesdeMenu() {
        // Going through the menu's click gives the workday screen the intent the menu builds.
        GaltarixActivity menu = Robolectric.buildActivity(GaltarixActivity.class).setup().get();
        menu.findViewById(R.id.menu_jornada).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(ActivityJornada.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityJornada.class, intent).setup().get();
    }

    private static String texto(android.app.Activity pantalla, int id) {
        return ((TextView) pantalla.findViewById(id)).getText().toString();
    }

    private static void segundos(int n) {
        // Advances the main looper's clock by n seconds, running whatever was posted to fire
        // within that time, such as the counter's ticks.
        ShadowLooper.idleMainLooper(n, TimeUnit.SECONDS);
    }

    /** Comenzar o finalizar: el envío sale al segundo y la pantalla cambia con la respuesta. */
    private void pulsarJornada(final ActivityJornada jornada, final String textoEsperado) throws Exception {
        jornada.findViewById(R.id.activityJornadaBotonComenzarJornada).performClick();
        segundos(1);
        // The button text is the wait condition, "Finalizar jornada" after a start and "Comenzar
        // jornada" after an end.
        esperar(() -> textoEsperado.equals(texto(jornada, R.id.activityJornadaBotonComenzarJornada)));
    }

    /**
     * Picks a lunch length by its radio id, confirms, and waits until the screen shows the minutes
     * passed as text, such as "60".
     */
    private void comer(final ActivityJornada jornada, int radio, final String minutos) throws Exception {
        jornada.findViewById(R.id.activityJornadaBotonComida).performClick();
        Dialog dialogo = ShadowDialog.getLatestDialog();
        ((RadioButton) dialogo.findViewById(radio)).setChecked(true);
        dialogo.findViewById(R.id.tiempo_comida_boton_aceptar).performClick();
        esperar(() -> minutos.equals(texto(jornada, R.id.activityJornadaTextoComida)));
    }

    private JsonObject paso(int i) {
        // Entries follow the order the server received them: in the first test, 0 is the start, 1
        // the lunch and 2 the end.
        return servidor.lista("jornadas").get(i).getAsJsonObject();
    }

    @Test
    public void comenzarComerYFinalizarLaJornada() throws Exception {
        ActivityJornada jornada = abrirDesdeMenu();
        TextView tiempo = (TextView) jornada.findViewById(R.id.activityJornadaTextoJornada);
        assertEquals("Comenzar jornada", texto(jornada, R.id.activityJornadaBotonComenzarJornada));

        pulsarJornada(jornada, "Finalizar jornada");
        // A start is posted with estado 1, the user's mail and the position given by posicion.
        assertEquals(1, paso(0).get("estado").getAsInt());
        assertEquals(MAIL, paso(0).get("mail").getAsString());
        assertEquals(41.38, paso(0).get("latitud").getAsDouble(), 0);
        segundos(3);
        // Three seconds of looper time move the counter from zero to 00:00:03.
        assertEquals("00:00:03", tiempo.getText().toString());

        comer(jornada, R.id.radioButton60, "60");
        assertEquals(3, paso(1).get("estado").getAsInt());
        assertEquals(60, paso(1).get("tiempo_comida").getAsInt());
        // Keeps the tiempoComida extra of the last INICIO_HORA_COMIDA broadcast, which must be the
        // 60 minutes chosen.
        int pausaServicios = 0;
        for (Intent enviado : shadowOf(app).getBroadcastIntents())
            if (ServicesUtilities.INICIO_HORA_COMIDA.equals(enviado.getAction())) pausaServicios = enviado.getIntExtra("tiempoComida", 0);
        assertEquals(60, pausaServicios);
        segundos(1);
        // While lunch is in progress the counter is drawn green.
        assertEquals(Color.GREEN, tiempo.getCurrentTextColor());

        pulsarJornada(jornada, "Comenzar jornada");
        assertEquals(2, paso(2).get("estado").getAsInt());
        // Only three posts reached the server: start, lunch and end.
        assertEquals(3, servidor.lista("jornadas").size());
        // Menos de una hora de jornada con 60 minutos de comida: nada trabajado
        assertEquals("00:00:00", texto(jornada, R.id.activityJornadaTextoTotal));
    }

    @Test
    public void laJornadaSigueAlVolverALaPantalla() throws Exception {
        // Built without the menu's intent, so this screen works only from what it stores.
        ActivityController<ActivityJornada> primera = Robolectric.buildActivity(ActivityJornada.class).setup();
        pulsarJornada(primera.get(), "Finalizar jornada");
        comer(primera.get(), R.id.radioButton30, "30");
        // After the first instance is destroyed, only stored preferences carry the open workday
        // and the lunch.
        primera.pause().stop().destroy();

        // Jornada abierta y comida en curso
        ActivityJornada otra = Robolectric.buildActivity(ActivityJornada.class).setup().get();
        segundos(1);
        assertEquals("Finalizar jornada", texto(otra, R.id.activityJornadaBotonComenzarJornada));
        assertEquals("30", texto(otra, R.id.activityJornadaTextoComida));
        assertEquals(Color.GREEN, ((TextView) otra.findViewById(R.id.activityJornadaTextoJornada)).getCurrentTextColor());

        // Tres horas después, con la comida ya pasada: el tiempo sigue y el total descuenta la comida
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-M-d H:m:s");
        long ahora = System.currentTimeMillis();
        // The workday started 3 h ago and the 30-minute lunch started 2 h ago, so lunch is over:
        // the counter reads about 03:00:0x in white and the lunch shows 00.
        Utilidades.setSharedPreffString(app, "InicioJornada", formato.format(new Date(ahora - 3 * 3600000L)));
        Utilidades.setSharedPreffString(app, "HoraComida", "[\"" + formato.format(new Date(ahora - 2 * 3600000L)) + "\"]");
        ActivityJornada luego = Robolectric.buildActivity(ActivityJornada.class).setup().get();
        segundos(1);
        assertTrue(texto(luego, R.id.activityJornadaTextoJornada).startsWith("03:00:0"));
        assertEquals(Color.WHITE, ((TextView) luego.findViewById(R.id.activityJornadaTextoJornada)).getCurrentTextColor());
        assertEquals("00", texto(luego, R.id.activityJornadaTextoComida));
        pulsarJornada(luego, "Comenzar jornada");
        // The total is 3 h minus the 30-minute lunch, which gives 02:30, plus the few seconds the
        // looper advanced.
        assertTrue(texto(luego, R.id.activityJornadaTextoTotal).startsWith("02:30:0"));

        // Jornada cerrada: la pantalla ofrece comenzar otra
        ActivityJornada cerrada = Robolectric.buildActivity(ActivityJornada.class).setup().get();
        segundos(2);
        // A fresh screen after the end offers to start again with the counter at zero.
        assertEquals("Comenzar jornada", texto(cerrada, R.id.activityJornadaBotonComenzarJornada));
        assertEquals("00:00:00", texto(cerrada, R.id.activityJornadaTextoJornada));
    }

    @Test
    public void reporteConFotoYFirma() throws Exception {
        ActivityJornada jornada = abrirDesdeMenu();
        jornada.findViewById(R.id.activityJornadaBotonReporte).performClick();
        Intent intent = shadowOf(jornada).getNextStartedActivity();
        assertEquals(EnviarReporteActivity.class.getName(), intent.getComponent().getClassName());
        final EnviarReporteActivity reporte = Robolectric.buildActivity(EnviarReporteActivity.class, intent).setup().get();

        ((EditText) reporte.findViewById(R.id.reporteTexto)).setText("Sin incidencias");
        // A camera activity with an ACTION_IMAGE_CAPTURE filter is registered before the click, so
        // the capture intent resolves to an activity.
        ComponentName camara = new ComponentName("camara.prueba", "camara.prueba.Captura");
        IntentFilter filtro = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filtro.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camara);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camara, filtro);
        reporte.findViewById(R.id.reporteBotonFoto).performClick();
        ShadowActivity.IntentForResult captura = shadowOf(reporte).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, captura.intent.getAction());
        // The bitmap goes back under the "data" extra, the key a capture result uses for its
        // thumbnail.
        shadowOf(reporte).receiveResult(captura.intent, EnviarReporteActivity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        // Repite la foto: se envía la que queda en pantalla
        reporte.findViewById(R.id.reporteBotonFoto).performClick();
        shadowOf(reporte).receiveResult(shadowOf(reporte).getNextStartedActivityForResult().intent,
                EnviarReporteActivity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888)));
        // A width of 80 shows the second photo replaced the 40-wide first one on screen.
        assertEquals(80, ((BitmapDrawable) ((ImageView) reporte.findViewById(R.id.reporteImagenFoto)).getDrawable()).getBitmap().getWidth());

        reporte.findViewById(R.id.reporteBotonFirma).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the signature dialog is accepted, idling the looper lets the signature image be
        // set before it is checked.
        ShadowLooper.idleMainLooper();
        assertNotNull(((ImageView) reporte.findViewById(R.id.reporteImagenFirma)).getDrawable());

        reporte.findViewById(R.id.reporteBotonEnviar).performClick();
        esperar(reporte::isFinishing);
        assertEquals("Reporte enviado", ShadowToast.getTextOfLatestToast());
        JsonArray informes = servidor.lista("informes");
        assertEquals(1, informes.size());
        JsonObject informe = informes.get(0).getAsJsonObject();
        assertEquals("Sin incidencias", informe.get("texto").getAsString());
        assertEquals(MAIL, informe.get("mail").getAsString());
        assertEquals(2.17, informe.get("longitud").getAsDouble(), 0);
        // imagenes holds Base64 of the encoded photo. Decoding it gives the 80-wide bitmap, so the
        // photo sent is the one on screen.
        byte[] foto = Base64.decode(informe.get("imagenes").getAsString(), Base64.DEFAULT);
        assertEquals(80, BitmapFactory.decodeByteArray(foto, 0, foto.length).getWidth());
        assertFalse(informe.get("firma").getAsString().isEmpty());

        // El servidor rechaza la sesión: aviso de error de conexión y la pantalla sigue abierta
        Utilidades.setSharedPreffString(app, "Password", "otra");
        // The same intent is reused, and only the changed stored password differs from the
        // successful send.
        final EnviarReporteActivity rechazado = Robolectric.buildActivity(EnviarReporteActivity.class, intent).setup().get();
        rechazado.findViewById(R.id.reporteBotonEnviar).performClick();
        esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "MENSAJE ERROR!!!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        assertFalse(rechazado.isFinishing());
        // The rejected send added nothing to the server's informes, and the activity is not
        // finishing.
        assertEquals(1, informes.size());
    }
}
