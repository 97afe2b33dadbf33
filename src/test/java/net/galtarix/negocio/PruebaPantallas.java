package net.galtarix.negocio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Lo que las pruebas de tareas y vehículos hacen como el usuario: pulsar, abrir y leer listas. */
public abstract class PruebaPantallas extends PruebaApp {

    /** La fecha de hoy más los días dados, en el formato dado. */
    protected static String dia(int dias, String formato) {
        Calendar fecha = Calendar.getInstance();
        fecha.add(Calendar.DAY_OF_MONTH, dias);
        return new SimpleDateFormat(formato).format(fecha.getTime());
    }

    /** Pulsa la vista y construye la pantalla que su intent abre. */
    protected static <T extends Activity> T abrir(Activity desde, int idVista, Class<T> clase) {
        desde.findViewById(idVista).performClick();
        return abrir(desde, clase);
    }

    /** La pantalla que la anterior acaba de abrir, creada con su intent. */
    protected static <T extends Activity> T abrir(Activity desde, Class<T> clase) {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    /** El texto visible de cada fila de la lista o tabla, sus textos separados por " | ". */
    protected static List<String> filas(AdapterView<?> lista) {
        List<String> filas = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++)
            filas.add(textos(lista.getAdapter().getView(i, null, lista)));
        return filas;
    }

    protected static String textos(View vista) {
        if (vista.getVisibility() != View.VISIBLE) return "";
        if (vista instanceof TextView) return ((TextView) vista).getText().toString();
        StringBuilder texto = new StringBuilder();
        if (vista instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                String hijo = textos(((ViewGroup) vista).getChildAt(i));
                if (hijo.isEmpty()) continue;
                if (texto.length() > 0) texto.append(" | ");
                texto.append(hijo);
            }
        return texto.toString();
    }

    /** Pulsa la fila cuyo texto contiene el dado. */
    protected static void pulsarFila(AdapterView<?> lista, String contiene) {
        List<String> filas = filas(lista);
        for (int i = 0; i < filas.size(); i++)
            if (filas.get(i).contains(contiene)) {
                lista.performItemClick(lista.getAdapter().getView(i, null, lista), i, i);
                return;
            }
        throw new AssertionError("Sin fila con " + contiene + " en " + filas);
    }
}
