/*
 * Robolectric tests of two vehicle screens: the list of vehicles assigned to the user and the
 * company fleet list. Each test opens a screen after a started session and waits for list rows,
 * which are read as their texts joined by " | ". It then taps rows and dialog buttons and checks
 * the dialog text and the rows that follow. The dialog helpers always act on the latest dialog
 * ShadowDialog reports, so each check applies to the dialog opened just before it. The expected
 * rows and their order come from what the server returns for the session.
 */
package net.galtarix.negocio;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VehiculosTest extends PruebaPantallas {

    /**
     * Each vehicle as the rows show it: make, model and plate. Expected rows add a time before it
     * and a state after it, joined by the same " | ".
     */
    private static final String KANGOO = "Renault | Kangoo | 1234ABC";
    private static final String TRANSIT = "Ford | Transit | 3456JKL";
    private static final String BERLINGO = "Citroën | Berlingo | 5678DEF";
    private static final String LEON = "Seat | León | 9012GHI";

    private VehiculosActivity asignados() throws Exception {
        // A session and a saved position come before the tasks screen, whose link opens the
        // vehicles screen. The helper returns once at least one row is shown, so callers that need
        // every row wait again.
        sesionIniciada();
        posicion(41.38, 2.17);
        TareasActivity tareas = Robolectric.buildActivity(TareasActivity.class).setup().get();
        VehiculosActivity vehiculos = abrir(tareas, R.id.content_tareas_boton_link_vehiculos, VehiculosActivity.class);
        esperar(() -> lista(vehiculos).getAdapter().getCount() > 0);
        return vehiculos;
    }

    private static ListView lista(Activity activity) {
        return activity.findViewById(R.id.content_vehiculos_lista);
    }

    /** El diálogo abierto: su texto y sus botones, separados por " | ". */
    private static String dialogo() {
        // ShadowDialog gives only the latest dialog. Its root view, reached from the description
        // view, also holds the title, as the "GESTION VEHÍCULOS" prefix checked later shows. Tests
        // match only the start, end or a part of the string.
        return textos(ShadowDialog.getLatestDialog().findViewById(R.id.dialogGestionVehiculosTextDescripcion).getRootView());
    }

    /**
     * numero is 1-based: boton(1) presses Boton1. A number outside 1..3 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void boton(int numero) {
        Dialog dialogo = ShadowDialog.getLatestDialog();
        int[] botones = {R.id.dialogGestionVehiculosBoton1, R.id.dialogGestionVehiculosBoton2, R.id.dialogGestionVehiculosBoton3};
        dialogo.findViewById(botones[numero - 1]).performClick();
    }

    private static void esperarFilas(ListView lista, String... filas) throws Exception {
        List<String> esperadas = Arrays.asList(filas);
        // The whole list is compared in order, so a missing, extra or misplaced row keeps the wait
        // going.
        esperar(() -> filas(lista).equals(esperadas));
    }

    @Test
    public void conducirYDevolverElVehiculoAsignadoHoy() throws Exception {
        VehiculosActivity vehiculos = asignados();
        String hoy = dia(0, "dd/MM/yyyy");
        // The expected rows are grouped by day: a date row, then that day's assignments as "HH:mm
        // | vehicle | state". The day three ahead is listed before today, and today's 14:00 before
        // its 08:00.
        esperarFilas(lista(vehiculos), dia(3, "dd/MM/yyyy"), "08:00 | " + BERLINGO + " | Asignado",
                hoy, "14:00 | " + TRANSIT + " | Asignado", "08:00 | " + KANGOO + " | Asignado");

        pulsarFila(lista(vehiculos), "Kangoo");
        assertTrue(dialogo().endsWith("Conducir Vehículo | Rechazar Asignación | Cerrar"));
        boton(1);
        esperar(() -> !filas(lista(vehiculos)).isEmpty() && filas(lista(vehiculos)).get(0).endsWith(KANGOO + " | Conduciendo"));
        // The count stays at 5 because the Kangoo row moves to the top as Conduciendo instead of
        // adding a row: Kangoo, then the day-3 date and Berlingo, then today's date and Transit.
        assertEquals(5, lista(vehiculos).getAdapter().getCount());

        vehiculos.findViewById(R.id.content_vehiculos_boton_link_conduciendo).performClick();
        assertTrue(dialogo().endsWith("¿Quiere devolver el vehículo?\n | Devolver Vehículo | Cerrar"));
        boton(1);
        // Once the Kangoo is returned it leaves the list, so four rows remain.
        esperarFilas(lista(vehiculos), dia(3, "dd/MM/yyyy"), "08:00 | " + BERLINGO + " | Asignado",
                hoy, "14:00 | " + TRANSIT + " | Asignado");
    }

    @Test
    public void cogerUnVehiculoLibreDeLaEmpresa() throws Exception {
        VehiculosActivity vehiculos = asignados();
        VehiculosEmpresaActivity empresa = abrir(vehiculos, R.id.content_vehiculos_boton_link_vehiculos, VehiculosEmpresaActivity.class);
        // Fleet rows carry no time, only the vehicle and its state. The Berlingo is the only Libre
        // one.
        esperarFilas(lista(empresa), KANGOO + " | Asignado", BERLINGO + " | Libre", LEON + " | Ocupado", TRANSIT + " | Asignado");

        pulsarFila(lista(empresa), "Berlingo");
        assertTrue(dialogo().contains("Este vehículo no está ocupado."));
        boton(1);
        esperarFilas(lista(empresa), KANGOO + " | Asignado", BERLINGO + " | Ocupado", LEON + " | Ocupado", TRANSIT + " | Asignado");
        // El servidor lo guarda: la lista de asignados lo pone arriba, conduciéndolo
        VehiculosActivity otraVez = Robolectric.buildActivity(VehiculosActivity.class).setup().get();
        // A newly built VehiculosActivity loads its rows again. The Berlingo showing at the top as
        // Conduciendo means the take was stored, not just redrawn in the fleet list.
        esperar(() -> !filas(lista(otraVez)).isEmpty() && filas(lista(otraVez)).get(0).endsWith(BERLINGO + " | Conduciendo"));

        // While the user drives the Berlingo, tapping the other occupied vehicle gives this
        // message, not the confirmation to drive it that losDialogosSegunElDiaYSiSeConduce
        // expects.
        pulsarFila(lista(empresa), "León");
        assertTrue(dialogo().contains("Debe regresar a la pantalla anterior para devolver el vehículo."));
    }

    @Test
    public void sinPosicionGuardadaTambienSeCogeUnVehiculo() throws Exception {
        // No position is saved here, unlike in asignados, and the fleet screen is built directly
        // rather than reached through the links.
        sesionIniciada();
        VehiculosEmpresaActivity empresa = Robolectric.buildActivity(VehiculosEmpresaActivity.class).setup().get();
        esperar(() -> lista(empresa).getAdapter().getCount() == 4);
        pulsarFila(lista(empresa), "Berlingo");
        boton(1);
        esperarFilas(lista(empresa), KANGOO + " | Asignado", BERLINGO + " | Ocupado", LEON + " | Ocupado", TRANSIT + " | Asignado");
    }

    @Test
    public void losDialogosSegunElDiaYSiSeConduce() throws Exception {
        VehiculosActivity vehiculos = asignados();
        ListView asignados = lista(vehiculos);
        // All five rows (two dates and three assignments) must be present before rows are tapped.
        esperar(() -> asignados.getAdapter().getCount() == 5);

        // Sin conducir: una asignación de otro día solo informa; el icono dice que no conduce
        pulsarFila(asignados, "Berlingo");
        assertTrue(dialogo().startsWith("GESTION VEHÍCULOS | Este vehículo no está asignado par ahora."));
        assertTrue(dialogo().endsWith("selecciónelo. | Cerrar"));
        vehiculos.findViewById(R.id.content_vehiculos_boton_link_conduciendo).performClick();
        assertTrue(dialogo().endsWith("Actualmente no está conduciendo ningún vehículo\n | Cerrar"));

        // En la flota, el asignado hoy (la última fila) se conduce desde la pantalla anterior; el
        // que conduce otro se puede coger tras confirmarlo
        VehiculosEmpresaActivity empresa = abrir(vehiculos, R.id.content_vehiculos_boton_link_vehiculos, VehiculosEmpresaActivity.class);
        esperar(() -> lista(empresa).getAdapter().getCount() == 4);
        pulsarFila(lista(empresa), "Kangoo");
        assertTrue(dialogo().contains("Actualmente tiene asignado este vehículo."));
        pulsarFila(lista(empresa), "León");
        assertTrue(dialogo().endsWith("¿Esta seguro que quiere conducirlo? | Conducir Vehículo | Cerrar"));
        // Here the second button is Cerrar, so the dialog closes without taking the León.
        boton(2);

        // Conduciendo el Kangoo, otra asignación de hoy solo se puede rechazar, y deja la lista
        pulsarFila(asignados, "Kangoo");
        // Today's Kangoo offers Conducir Vehículo as button 1, as in the first test.
        boton(1);
        esperar(() -> !filas(asignados).isEmpty() && filas(asignados).get(0).endsWith(KANGOO + " | Conduciendo"));
        pulsarFila(asignados, "Transit");
        assertTrue(dialogo().endsWith("¿Quiere rechazar la asignación del vehículo?\n | Rechazar Asignación | Cerrar"));
        boton(1);
        // Three rows remain: the driven Kangoo, then the day-3 date and Berlingo. Rejecting the
        // Transit also drops today's date row, since no other assignment for today is left in the
        // list.
        esperar(() -> filas(asignados).size() == 3);
        assertTrue(filas(asignados).get(0).endsWith(KANGOO + " | Conduciendo"));
        assertEquals(Arrays.asList(dia(3, "dd/MM/yyyy"), "08:00 | " + BERLINGO + " | Asignado"), filas(asignados).subList(1, 3));
    }
}
