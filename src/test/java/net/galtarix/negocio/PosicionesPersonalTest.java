package net.galtarix.negocio;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Posiciones del personal desde el menú de administración: todos en el mapa, un itinerario, una posición. */
public class PosicionesPersonalTest extends PruebaAdmin {

    /**
     * Opens the staff list screen from the admin menu through img_geo_staff. The list is used by
     * the itinerary and last-position tests.
     */
    private Activity_GeoLoc_Staff personal() throws Exception {
        activity_admin admin = abrirAdmin();
        admin.findViewById(R.id.img_geo_staff).performClick();
        return abrir(admin, Activity_GeoLoc_Staff.class);
    }

    @Test
    public void todoElPersonalConPosicionSaleEnElMapa() throws Exception {
        activity_admin admin = abrirAdmin();
        admin.findViewById(R.id.img_geo_tots).performClick();
        final GeoLocStaff mapa = abrir(admin, GeoLocStaff.class);
        // Waits for four lines: one camera line plus three markers. Marta has no position, so she
        // gets no marker.
        esperar(() -> mapa(mapa).size() == 4);
        // Marta no tiene posición; la cámara abarca a los demás
        assertEquals(Arrays.asList("Ana Puig " + dia(0, "dd-MM-yyyy") + " 08:15", "Jordi Vila " + dia(0, "dd-MM-yyyy") + " 10:30",
                "Pere Roca " + dia(-35, "dd-MM-yyyy") + " 17:00"), mapa(mapa).subList(1, 4));
        // The camera is centred on the midpoint of the extreme coordinates. Latitude is (41.3851 +
        // 41.9794) / 2, about 41.68225. Longitude is (0.62 + 2.8214) / 2, about 1.7207.
        assertEquals("Mapa: " + (41.3851 + 41.9794) / 2 + ", " + (0.62 + 2.8214) / 2, mapa(mapa).get(0));
    }

    @Test
    public void sinNadieConPosicionElMapaSaleVacio() throws Exception {
        // Sets every staff record's latitude to "-1" in the server fixture before the screen
        // loads, so no one has a usable position.
        for (JsonElement persona : servidor.lista("staff")) persona.getAsJsonObject().addProperty("latitud", "-1");
        activity_admin admin = abrirAdmin();
        admin.findViewById(R.id.img_geo_tots).performClick();
        GeoLocStaff mapa = abrir(admin, GeoLocStaff.class);
        // Idles the main looper only once, because there is no line count to wait for. The list
        // must be empty, with no camera line either.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), mapa(mapa));
    }

    @Test
    public void elItinerarioDeUnDiaSeDibujaDeInicioAFin() throws Exception {
        Activity_GeoLoc_Staff personal = personal();
        ListView lista = personal.findViewById(R.id.content_tareas_lista);
        // Row 2 of the list is Marta, whose last position is shown as not available.
        assertEquals("Marta Soler Ultima Geo: No disponible", filas(lista).get(2));
        personal.findViewById(R.id.ch_button).performClick();

        // Keeps the current dialog so that esperarDialogo can tell a new dialog apart from this
        // one.
        Dialog anterior = ultimoDialogo();
        tocarFila(lista, "Jordi Vila");
        assertEquals("ERROR! Desmarca la casilla de itinerario o añade una fecha", esperarDialogo(anterior));

        // Un día sin puntos: la fecha va al servidor como yyyy-MM-dd y vuelve en el aviso
        elegirFecha(personal.findViewById(R.id.efini), 2025, 2, 5);
        // Month 2 passed to the date picker is zero-based, so the field shows 05-03-2025.
        assertEquals("05-03-2025", ((TextView) personal.findViewById(R.id.efini)).getText().toString());
        tocarFila(lista, "Jordi Vila");
        Intent sinPuntos = shadowOf(personal).peekNextStartedActivity();
        // The intent extra uses the yyyy-MM-dd form, while the field and the warning use
        // dd-MM-yyyy.
        assertEquals("2025-03-05", sinPuntos.getStringExtra("fecha"));
        anterior = ultimoDialogo();
        // GeoLocStaff3 is built from that intent. Because the day has no points, it opens a
        // warning dialog instead of drawing a route.
        abrir(personal, GeoLocStaff3.class);
        assertEquals("No hay datos para el trabajador: Jordi Vila en la siguiente fecha: 05-03-2025", esperarDialogo(anterior));

        elegirFecha(personal.findViewById(R.id.efini), 0);
        tocarFila(lista, "Jordi Vila");
        final GeoLocStaff3 ruta = abrir(personal, GeoLocStaff3.class);
        // Seven lines: the camera, three point markers, a separate "Fin" marker repeating the last
        // time, and two segments joining the three points.
        esperar(() -> mapa(ruta).size() == 7);
        assertEquals(Arrays.asList("Inicio 08:15:00", "09:00:00", "10:30:00", "Fin: 10:30:00", "Línea de 2 puntos", "Línea de 2 puntos"),
                mapa(ruta).subList(1, 7));
    }

    @Test
    public void conElItinerarioRecibidoSeAbreLaRuta() throws Exception {
        sesionIniciada();
        // Builds GeoLocStaff4 directly with the extras the staff list sends. It fetches today's
        // points for staff 2 and then starts GeoLocStaff3.
        Intent itinerario = new Intent(app, GeoLocStaff4.class).putExtra("staffnom", "Jordi Vila")
                .putExtra("fecha", dia(0, "yyyy-MM-dd")).putExtra("staffid", "2");
        final GeoLocStaff4 espera = Robolectric.buildActivity(GeoLocStaff4.class, itinerario).setup().get();
        esperar(() -> shadowOf(espera).peekNextStartedActivity() != null);
        final GeoLocStaff3 ruta = abrir(espera, GeoLocStaff3.class);
        // The fetched latitudes reach GeoLocStaff3 as a string array extra, in route order.
        assertArrayEquals(new String[]{"41.9794", "41.9810", "41.9850"}, ruta.getIntent().getStringArrayExtra("latitudes"));
        esperar(() -> mapa(ruta).size() == 7);
        assertEquals("Inicio 08:15:00", mapa(ruta).get(1));
    }

    @Test
    public void laUltimaPosicionDeUnTrabajador() throws Exception {
        Activity_GeoLoc_Staff personal = personal();
        ListView lista = personal.findViewById(R.id.content_tareas_lista);
        // Row 1 of the list is Jordi, showing today's date and the time of his last position.
        assertEquals("Jordi Vila Ultima Geo: " + dia(0, "dd-MM-yyyy") + " 10:30:00", filas(lista).get(1));
        tocarFila(lista, "Jordi Vila");
        // Peeks without consuming, so abrir on the next line still finds this intent.
        assertEquals(2, shadowOf(personal).peekNextStartedActivity().getIntExtra("staffid", -1));
        final GeoLocStaff2 posicion = abrir(personal, GeoLocStaff2.class);
        esperar(() -> mapa(posicion).size() == 2);
        // The map is centred on Jordi's last position, with one marker labelled with his name.
        assertEquals(Arrays.asList("Mapa: 41.9794, 2.8214", "Jordi Vila"), mapa(posicion));

        tocarFila(lista, "Marta Soler");
        assertEquals("Geolocalizacion no disponible", ShadowToast.getTextOfLatestToast());
        // Jordi's intent was already consumed by abrir, so null here proves that touching Marta's
        // row started no activity.
        assertNull(shadowOf(personal).getNextStartedActivity());
    }
}
