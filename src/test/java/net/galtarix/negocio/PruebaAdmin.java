package net.galtarix.negocio;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.galtarix.negocio.utilidades.Utilidades;

import static org.robolectric.Shadows.shadowOf;

/**
 * Lo común de las pruebas de administración: del menú principal al menú de administración, abrir
 * la pantalla siguiente, leer lo que muestran las listas y los mapas, y responder a los diálogos.
 */
public abstract class PruebaAdmin extends PruebaPantallas {

    /** Menú principal con la sesión de ana → Administración, con la lista del personal ya cargada. */
    protected activity_admin abrirAdmin() throws Exception {
        sesionIniciada();
        final GaltarixActivity menu = Robolectric.buildActivity(GaltarixActivity.class).setup().get();
        esperar(() -> !Utilidades.getSharedPreffString(app, "modulosRecibidos", "").isEmpty());
        menu.findViewById(R.id.menu_admin).performClick();
        activity_admin admin = abrir(menu, activity_admin.class);
        final Dialog cargando = ShadowDialog.getLatestDialog();
        esperar(() -> !cargando.isShowing());
        return admin;
    }

    /** El texto visible de cada fila de la lista, tal como la dibuja su adaptador. */
    protected static List<String> filas(ListView lista) {
        List<String> filas = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++)
            filas.add(texto(lista.getAdapter().getView(i, null, lista)).trim());
        return filas;
    }

    protected static String texto(View vista) {
        if (vista.getVisibility() != View.VISIBLE) return "";
        if (vista instanceof TextView) return ((TextView) vista).getText() + " ";
        StringBuilder texto = new StringBuilder();
        if (vista instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) texto.append(texto(((ViewGroup) vista).getChildAt(i)));
        return texto.toString();
    }

    /** Toca la fila de la lista cuyo texto empieza por el dado. */
    protected static void tocarFila(ListView lista, String inicio) {
        List<String> filas = filas(lista);
        for (int i = 0; i < filas.size(); i++)
            if (filas.get(i).startsWith(inicio)) {
                lista.performItemClick(lista.getAdapter().getView(i, null, lista), i, i);
                return;
            }
        throw new AssertionError("No hay fila " + inicio + " en " + filas);
    }

    /** Las líneas que lista el mapa (sustituto de Google Maps): cámara, marcadores y líneas. */
    protected static List<String> mapa(android.support.v7.app.AppCompatActivity pantalla) {
        ViewGroup vista = (ViewGroup) pantalla.getSupportFragmentManager().findFragmentById(R.id.map_view_mapa).getView();
        List<String> lineas = new ArrayList<>();
        for (int i = 0; i < vista.getChildCount(); i++) lineas.add(((TextView) vista.getChildAt(i)).getText().toString());
        return lineas;
    }

    protected static AlertDialog ultimoDialogo() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Espera a un diálogo nuevo, distinto del último mostrado, y devuelve su mensaje. */
    protected static String esperarDialogo(final Dialog anterior) throws Exception {
        esperar(() -> ShadowDialog.getLatestDialog() != anterior && ShadowDialog.getLatestDialog().isShowing());
        return shadowOf(ultimoDialogo()).getMessage().toString();
    }

    /** Pulsa en la vista y acepta el diálogo que abre (confirmaciones). */
    protected static void aceptar(View vista) {
        vista.performClick();
        ultimoDialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Pulsa en el campo de fecha y elige en el calendario el día de hoy más los días dados. */
    protected static void elegirFecha(View campo, int dias) {
        Calendar dia = Calendar.getInstance();
        dia.add(Calendar.DAY_OF_MONTH, dias);
        elegirFecha(campo, dia.get(Calendar.YEAR), dia.get(Calendar.MONTH), dia.get(Calendar.DAY_OF_MONTH));
    }

    protected static void elegirFecha(View campo, int anyo, int mes, int dia) {
        campo.performClick();
        DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
        calendario.updateDate(anyo, mes, dia);
        calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void elegirHora(View campo, int hora, int minuto) {
        campo.performClick();
        android.app.TimePickerDialog reloj = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        reloj.updateTime(hora, minuto);
        reloj.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Abre el selector de trabajadores, toca los dados por su posición y acepta. */
    protected static void elegirPersonal(View boton, int... posiciones) {
        boton.performClick();
        AlertDialog selector = ultimoDialogo();
        // Dibuja la lista para que marque los ya elegidos
        shadowOf(selector.getListView()).populateItems();
        for (int posicion : posiciones) shadowOf(selector).clickOnItem(posicion);
        selector.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
