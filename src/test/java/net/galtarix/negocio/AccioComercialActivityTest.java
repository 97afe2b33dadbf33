/*
 * Robolectric tests that drive AccioComercialActivity from the main menu and then check what the
 * Servidor test server stored, through servidor.lista, or what the local queue holds. The map
 * fragment's view is a ViewGroup of TextViews, one per marker title. Clicking a child acts as
 * tapping that marker, and clicking the group as tapping the map. Tests that need replies in a
 * fixed order hold every AsyncTask in a list and run them with lanzar, so a step can happen before
 * an earlier reply arrives.
 */
package net.galtarix.negocio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import net.galtarix.negocio.basedatos.GestionBaseDatos;
import net.galtarix.negocio.entities.AccionComercial;
import servidor.Servidor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccioComercialActivityTest extends PruebaApp {

    /** Desde el menú principal, con la última posición a unos 14 m del "Bar Sol" de los datos. */
    private AccioComercialActivity abrir(boolean conPuntos) throws Exception {
        sesionIniciada();
        // Sets the last known position beside the Bar Sol of the server data, so that point lies
        // within selection range.
        posicion(41.3852, 2.1735);
        GaltarixActivity menu = Robolectric.buildActivity(GaltarixActivity.class).setup().get();
        menu.findViewById(R.id.menu_accion_comercial).performClick();
        // Opening through the menu gives the activity the exact intent the menu builds, and the
        // assert checks its target.
        Intent siguiente = shadowOf(menu).getNextStartedActivity();
        assertEquals(AccioComercialActivity.class.getName(), siguiente.getComponent().getClassName());
        final AccioComercialActivity accion = Robolectric.buildActivity(AccioComercialActivity.class, siguiente).setup().get();
        // Types and markers arrive asynchronously. abrir returns once the spinner holds the 3
        // types and "Mi Posición" is drawn, and also "Bar Sol" when nearby points are expected.
        esperar(() -> tipos(accion).getAdapter() != null && tipos(accion).getAdapter().getCount() == 3
                && marcador(accion, "Mi Posición") != null && (!conPuntos || marcador(accion, "Bar Sol") != null));
        return accion;
    }

    private static Spinner tipos(AccioComercialActivity accion) {
        return (Spinner) accion.findViewById(R.id.spAccionsComercials);
    }

    private static ViewGroup mapa(AccioComercialActivity accion) {
        return (ViewGroup) accion.getSupportFragmentManager().findFragmentById(R.id.map).getView();
    }

    /** La línea del mapa de sustitución con ese título (un toque en ella es un toque en el marcador). */
    private static View marcador(AccioComercialActivity accion, String titulo) {
        ViewGroup mapa = mapa(accion);
        for (int i = 0; i < mapa.getChildCount(); i++)
            if (titulo.equals(((TextView) mapa.getChildAt(i)).getText().toString())) return mapa.getChildAt(i);
        return null;
    }

    private static void elegir(Spinner spinner, int posicion) throws Exception {
        spinner.setSelection(posicion);
        // The wait lets the selection settle before the activity reads it.
        esperar(() -> spinner.getSelectedItemPosition() == posicion);
    }

    private JsonArray lista(String nombre) {
        return servidor.lista(nombre);
    }

    @Test
    public void enviaLaAccionConFotoYFirma() throws Exception {
        final AccioComercialActivity accion = abrir(true);
        marcador(accion, "Bar Sol").performClick();
        elegir(tipos(accion), 1);

        // Foto: la cámara devuelve su miniatura en "data"
        ResolveInfo camara = new ResolveInfo();
        camara.activityInfo = new android.content.pm.ActivityInfo();
        camara.activityInfo.packageName = "camara";
        camara.activityInfo.name = "camara.Camara";
        // Gives the image capture intent a component to resolve to, as on a phone with a camera
        // app.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camara);
        accion.findViewById(R.id.photo_img_btn).performClick();
        Intent foto = new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        // The result goes back to the very intent the activity started, with a 20x20 bitmap under
        // "data".
        shadowOf(accion).receiveResult(shadowOf(accion).getNextStartedActivityForResult().intent, AccioComercialActivity.RESULT_OK, foto);
        assertEquals(View.INVISIBLE, accion.findViewById(R.id.titulo_imagen).getVisibility());

        // Firma
        accion.findViewById(R.id.sign_img_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(() -> accion.findViewById(R.id.titulo_firma).getVisibility() == View.INVISIBLE);

        accion.findViewById(R.id.fab).performClick();
        esperar(() -> lista("acciones_comerciales").size() == 1);
        JsonObject enviada = lista("acciones_comerciales").get(0).getAsJsonObject();
        // In these data the sent type id is the spinner position plus one: position 1 gives 2
        // here, and position 2 gives 3 below.
        assertEquals(2, enviada.get("idTAccioComercial").getAsInt());
        // Bar Sol, tapped above, is sent as point 5.
        assertEquals(5, enviada.get("idPuntInteres").getAsInt());
        assertFalse(enviada.get("foto").getAsString().isEmpty());
        assertFalse(enviada.get("firma").getAsString().isEmpty());
        // dataClient must look like yyyy-MM-dd HH:mm:ss.
        assertTrue(enviada.get("dataClient").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // El formulario vuelve a estar vacío
        esperar(() -> accion.findViewById(R.id.titulo_imagen).getVisibility() == View.VISIBLE
                && accion.findViewById(R.id.titulo_firma).getVisibility() == View.VISIBLE);
    }

    @Test
    public void creaUnPuntoDeInteresConSuTipo() throws Exception {
        final AccioComercialActivity accion = abrir(true);

        // Un toque en el mapa abre el diálogo; CANCELAR quita el marcador nuevo
        final int lineas = mapa(accion).getChildCount();
        mapa(accion).performClick();
        // A map tap adds one line for the new marker before the dialog is answered, and CANCEL
        // takes it away again.
        assertEquals(lineas + 1, mapa(accion).getChildCount());
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        esperar(() -> mapa(accion).getChildCount() == lineas);

        mapa(accion).performClick();
        dialogo = ShadowAlertDialog.getLatestAlertDialog();
        final Spinner tipo = (Spinner) dialogo.findViewById(R.id.spPDI);
        // The dialog's type list loads on its own request, so the test waits for its 3 entries.
        esperar(() -> tipo.getAdapter() != null && tipo.getAdapter().getCount() == 3);
        elegir(tipo, 1);
        ((EditText) dialogo.findViewById(R.id.nomPDI)).setText("Kiosco Luna");
        ((EditText) dialogo.findViewById(R.id.descripcionPDI)).setText("Kiosco de prensa");
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The server held 3 points. The new one is the fourth, gets id 8 and sends the name at
        // spinner position 1, "Tienda".
        esperar(() -> lista("puntos_interes").size() == 4);
        JsonObject punto = lista("puntos_interes").get(3).getAsJsonObject();
        assertEquals(8, punto.get("idPI").getAsInt());
        assertEquals("Tienda", punto.get("tipoPDI").getAsString());
        assertNotNull(marcador(accion, "Kiosco Luna"));

        // La siguiente consulta de puntos cercanos ya lo trae
        final AccioComercialActivity otra = abrir(true);
        // After reopening, the point comes back from the nearby-points query and its marker shows
        // the description.
        esperar(() -> marcador(otra, "Kiosco de prensa") != null);
    }

    /** Las peticiones de la pantalla, en cola hasta que lanzar las hace y entrega sus respuestas. */
    private final List<Runnable> peticiones = new ArrayList<>();

    /**
     * Runs the held tasks in order, including any a task queues while running, then idles the main
     * looper so their results reach the activity.
     */
    private void lanzar() {
        while (!peticiones.isEmpty()) peticiones.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Un toque en el mapa y el diálogo de punto nuevo aceptado con ese nombre. */
    private static void nuevoPunto(AccioComercialActivity accion, String nombre) {
        mapa(accion).performClick();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialogo.findViewById(R.id.nomPDI)).setText(nombre);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dosPuntosNuevosSeguidosGuardanCadaUnoSuMarcador() throws Exception {
        final AccioComercialActivity accion = abrir(true);
        // From here every AsyncTask waits in peticiones until lanzar runs it.
        ShadowPausedAsyncTask.overrideExecutor(peticiones::add);
        nuevoPunto(accion, "Kiosco Luna");
        // El segundo toque llega antes que la respuesta del primero
        mapa(accion).performClick();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        // The first point's reply is delivered only after the second dialog has opened.
        lanzar();
        ((EditText) dialogo.findViewById(R.id.nomPDI)).setText("Quiosco Sol");
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        lanzar();
        // The second point is the fifth stored and gets id 9.
        assertEquals(9, lista("puntos_interes").get(4).getAsJsonObject().get("idPI").getAsInt());

        // El primero, a mi lado, se puede elegir para la acción
        marcador(accion, "Kiosco Luna").performClick();
        accion.findViewById(R.id.fab).performClick();
        lanzar();
        assertEquals(8, lista("acciones_comerciales").get(0).getAsJsonObject().get("idPuntInteres").getAsInt());
    }

    @Test
    @Config(shadows = GeocoderDelTelefono.class)
    public void sinPosicionUnPuntoNuevoNoSeElige() throws Exception {
        // No posicion call here, so the activity has no last known position.
        sesionIniciada();
        GaltarixActivity menu = Robolectric.buildActivity(GaltarixActivity.class).setup().get();
        menu.findViewById(R.id.menu_accion_comercial).performClick();
        final AccioComercialActivity accion = Robolectric.buildActivity(AccioComercialActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        esperar(() -> tipos(accion).getAdapter() != null);
        final EditText busqueda = (EditText) accion.findViewById(R.id.etxtSearch);
        busqueda.setText("Rambla 5, Girona");
        busqueda.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The search moves the map to the geocoded address, which then shows at least one line.
        esperar(() -> mapa(accion).getChildCount() > 0);

        ShadowPausedAsyncTask.overrideExecutor(peticiones::add);
        nuevoPunto(accion, "Kiosco Luna");
        lanzar();
        marcador(accion, "Kiosco Luna").performClick();
        lanzar();
        // No toast at all is expected: with no position, tapping the new marker shows no distance
        // message.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void seleccionA50MetrosTipoPorNombreYColaSinConexion() throws Exception {
        AccioComercialActivity accion = abrir(true);

        // "Tienda Mar" queda a unos 100 m: no se selecciona y la acción va con mi posición
        marcador(accion, "Tienda Mar").performClick();
        // Tienda Mar is about 100 m away, beyond the 50 m limit, and the toast text must match
        // exactly.
        assertEquals("PDI demasiodo lejos de su posición, no se puede selecionar...", ShadowToast.getTextOfLatestToast());
        elegir(tipos(accion), 2);
        accion.findViewById(R.id.fab).performClick();
        esperar(() -> lista("acciones_comerciales").size() == 1);
        JsonObject enviada = lista("acciones_comerciales").get(0).getAsJsonObject();
        assertEquals(3, enviada.get("idTAccioComercial").getAsInt());
        // With no point selected the action carries point 0 and the user's own coordinates, and no
        // foto field at all.
        assertEquals(0, enviada.get("idPuntInteres").getAsInt());
        assertEquals(41.3852, enviada.get("lat").getAsDouble(), 1e-9);
        assertNull(enviada.get("foto"));

        // Sin servidor los tipos salen de la preferencia "Tacs" y la acción queda en la cola
        Servidor.parar();
        accion = abrir(false);
        elegir(tipos(accion), 1);
        accion.findViewById(R.id.fab).performClick();
        esperar(() -> GestionBaseDatos.getListaAccionesComerciales(app).size() == 1);
        AccionComercial enCola = GestionBaseDatos.getListaAccionesComerciales(app).get(0);
        assertEquals(2, enCola.getIdAccionComercial());
        assertEquals(2.1735, enCola.getLongitud(), 1e-9);
    }

    /** El servicio de geocodificación del teléfono, que Robolectric no trae: conoce una dirección. */
    @Implements(Geocoder.class)
    public static class GeocoderDelTelefono {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocationName(String nombre, int maximo) {
            List<Address> encontradas = new ArrayList<>();
            // Only this exact text finds an address; any other name gets an empty list, and
            // reverse lookups always do too.
            if (nombre.equals("Rambla 5, Girona")) {
                Address direccion = new Address(Locale.getDefault());
                direccion.setLatitude(41.9794);
                direccion.setLongitude(2.8214);
                encontradas.add(direccion);
            }
            return encontradas;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitud, double longitud, int maximo) {
            return new ArrayList<>();
        }
    }

    @Test
    @Config(shadows = GeocoderDelTelefono.class)
    public void laBusquedaLlevaElMapaALaDireccion() throws Exception {
        final AccioComercialActivity accion = abrir(false);
        final EditText busqueda = (EditText) accion.findViewById(R.id.etxtSearch);
        busqueda.setText("Rambla 5, Girona");
        busqueda.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The first map line names the camera target, here the geocoded coordinates.
        esperar(() -> ((TextView) mapa(accion).getChildAt(0)).getText().toString().equals("Mapa: 41.9794, 2.8214"));

        busqueda.setText("Calle que no existe");
        busqueda.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // An unknown address shows the infNoLocation text somewhere in the window.
        esperar(() -> texto(accion.getWindow().getDecorView(), accion.getString(R.string.infNoLocation)));

        // Si se gira el teléfono mientras busca, la búsqueda sin resultado acaba sin cerrar la app
        List<Runnable> tareas = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tareas::add);
        busqueda.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The search task is held while the activity is recreated. It then runs, and its empty
        // result is delivered after the recreate; the test passes if nothing throws.
        accion.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        tareas.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Si la pantalla muestra ese texto en alguna vista. */
    private static boolean texto(View vista, String buscado) {
        // Depth-first walk of the view tree that stops at the first TextView whose text matches
        // exactly.
        if (vista instanceof TextView && buscado.equals(((TextView) vista).getText().toString())) return true;
        if (vista instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++)
                if (texto(((ViewGroup) vista).getChildAt(i), buscado)) return true;
        return false;
    }
}
