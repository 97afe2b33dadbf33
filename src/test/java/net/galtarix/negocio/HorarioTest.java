/*
 * Tests the weekly schedule: hour edits on the schedule screen, what its pause saves to the local
 * database and writes to the user log, and the state flag and stop broadcast that follow when
 * today is taken out of the schedule. Other tests cover the Horario rules for whether now falls
 * inside the schedule and when the next start or end comes. Days are indexed Monday 0 to Sunday 6
 * throughout. mediodia moves the default time zone so that local time is noon, which keeps results
 * independent of when the test runs. restaurarZona sets the zone back after each test.
 */
package net.galtarix.negocio;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import net.galtarix.negocio.basedatos.GestionBaseDatos;
import net.galtarix.negocio.entities.EventsUserLog;
import net.galtarix.negocio.entities.Horario;
import net.galtarix.negocio.servicios.BroadcastAlarmaDetenerServicios;
import net.galtarix.negocio.servicios.ServicesUtilities;
import net.galtarix.negocio.utilidades.Utilidades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HorarioTest extends PruebaApp {

    /**
     * Toggle ids in the same Monday-first order, so ACTIVOS[hoy()] is today's on/off switch.
     */
    private static final int[] ACTIVOS = {R.id.toggleButton1, R.id.toggleButton2, R.id.toggleButton3,
            R.id.toggleButton4, R.id.toggleButton5, R.id.toggleButton6, R.id.toggleButton7};
    /**
     * Read when the test instance is created, before any mediodia call changes the zone.
     */
    private final TimeZone zonaOriginal = TimeZone.getDefault();

    @After
    public void restaurarZona() {
        TimeZone.setDefault(zonaOriginal);
    }

    /** Una zona horaria en la que ahora son las 12:00, para que "ahora" caiga siempre igual en el horario. */
    static void mediodia() {
        // Offset from UTC, in whole minutes, that makes local time 12:00: noon minus the
        // milliseconds since UTC midnight. At 15:30 UTC that is (43,200,000 − 55,800,000) / 60000
        // = −210, which gives GMT-03:30. The value stays above −720 and at most +720.
        int minutos = Math.round((12 * 3600000 - System.currentTimeMillis() % 86400000L) / 60000f);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", minutos < 0 ? "-" : "+",
                Math.abs(minutos) / 60, Math.abs(minutos) % 60)));
    }

    /** Índice de hoy en el horario (lunes 0 ... domingo 6). */
    static int hoy() {
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7. Adding 5 and taking mod 7 maps Monday 2 to
        // (2+5)%7 = 0 and Sunday 1 to 6.
        return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    private ActivityController<GaltarixHorari> abrirDesdeMenu() {
        // Going through the menu's click gives the schedule screen exactly the intent the menu
        // builds.
        GaltarixActivity menu = Robolectric.buildActivity(GaltarixActivity.class).setup().get();
        menu.findViewById(R.id.menu_horario).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(GaltarixHorari.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GaltarixHorari.class, intent).setup();
    }

    /** Toca la hora y la elige en el selector. */
    private static void elegirHora(GaltarixHorari horario, int id, int hora, int minuto) {
        horario.findViewById(id).performClick();
        TimePickerDialog dialogo = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time is set on the picker and then the positive button is pressed, so the screen's
        // listener receives it as if a user had confirmed.
        dialogo.updateTime(hora, minuto);
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void cambioDeHorarioSeGuardaSeRegistraYApagaLaApp() {
        mediodia();
        sesionIniciada();
        Utilidades.setSharedPreffInteger(app, "gestionEstadoEstadoActual", 2); // dentro de horario
        ActivityController<GaltarixHorari> pantalla = abrirDesdeMenu();
        GaltarixHorari horario = pantalla.get();
        elegirHora(horario, R.id.txtiniciLunes, 7, 30);
        assertEquals("07:30", ((TextView) horario.findViewById(R.id.txtiniciLunes)).getText().toString());
        ((ToggleButton) horario.findViewById(ACTIVOS[hoy()])).setChecked(false);
        // Pausing is what saves: the database and the log are read only after this call.
        pantalla.pause();

        ArrayList<Horario> guardado = GestionBaseDatos.getHorario(app);
        assertEquals("07:30", guardado.get(0).getHoraInicio());
        // Index 0 is Monday. Today's switch, now off, is stored as an active value of 0.
        assertEquals(0, guardado.get(hoy()).getHoraActiva());
        ArrayList<EventsUserLog> log = GestionBaseDatos.getListaLogUser(app);
        assertEquals(1, log.size());
        assertEquals(13, log.get(0).getIdLog());
        // The log text starts with the day letter, the start and end hours, then the active flags.
        // Passing it as the message shows the actual text if the prefix differs.
        assertTrue(log.get(0).getExtra(), log.get(0).getExtra().startsWith("L-07:30 19:00 Act: "));
        // Hoy ya no está en horario: la app se apaga
        assertEquals(0, Utilidades.getSharedPreffInteger(app, "gestionEstadoEstadoActual", -1) & 2);
        boolean parar = false;
        // Searches every broadcast for one sent explicitly to BroadcastAlarmaDetenerServicios with
        // the PARAR_SERVICIOS action. The component is null-checked because implicit broadcasts
        // have none.
        for (Intent enviado : shadowOf(app).getBroadcastIntents())
            parar |= ServicesUtilities.PARAR_SERVICIOS.equals(enviado.getAction()) && enviado.getComponent() != null
                    && enviado.getComponent().getClassName().equals(BroadcastAlarmaDetenerServicios.class.getName());
        assertTrue(parar);
    }

    @Test
    public void finAntesDelInicioAvisaYNoGuarda() {
        sesionIniciada();
        ActivityController<GaltarixHorari> pantalla = abrirDesdeMenu();
        // An end of 07:00 is before Monday's start, so pausing shows the ERROR HORARIO toast,
        // keeps the stored 19:00 and logs nothing.
        elegirHora(pantalla.get(), R.id.txtfinalLunes, 7, 0);
        pantalla.pause();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ERROR HORARIO"));
        assertEquals("19:00", GestionBaseDatos.getHorario(app).get(0).getHoraFinal());
        assertTrue(GestionBaseDatos.getListaLogUser(app).isEmpty());
    }

    @Test
    public void reglasDelHorario() {
        mediodia();
        // Seven days from 08:00 to 19:00, all inactive. With the clock at noon, each of them
        // contains now once activated.
        ArrayList<Horario> semana = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            Horario dia = new Horario();
            dia.setHoraInicio("08:00");
            dia.setHoraFinal("19:00");
            semana.add(dia);
        }
        Horario deHoy = semana.get(hoy());
        assertFalse("sin días activos", Horario.isHoraActiva(semana));
        // -1 means there is no active day to take a next start from.
        assertEquals(-1, Horario.getProximaHora(semana, true));

        deHoy.setHoraActiva(1);
        assertTrue(Horario.isHoraActiva(semana));
        // isHoraActiva also requires exactly seven entries; six makes it false even though today
        // is active.
        assertFalse("no son siete días", Horario.isHoraActiva(new ArrayList<>(semana.subList(0, 6))));
        // Fin: hoy a las 19:00; inicio ya pasado: el mismo día de la semana que viene
        assertEquals(aLas(0, 19), Horario.getProximaHora(semana, false));
        // At noon today's 08:00 start has already passed, so with only today active the next start
        // is seven days away. Activating the day after tomorrow brings it to two days.
        assertEquals(aLas(7, 8), Horario.getProximaHora(semana, true));
        semana.get((hoy() + 2) % 7).setHoraActiva(1);
        assertEquals(aLas(2, 8), Horario.getProximaHora(semana, true));

        deHoy.setHoraInicio("13:00");
        // A 13:00 start puts now before the range, and the next start becomes today at 13:00. A
        // 12:00–12:00 range does not contain noon.
        assertFalse("aún no ha empezado", Horario.isHoraActiva(semana));
        assertEquals(aLas(0, 13), Horario.getProximaHora(semana, true));
        deHoy.setHoraInicio("12:00");
        deHoy.setHoraFinal("12:00");
        assertFalse("inicio igual al fin", Horario.isHoraActiva(semana));

        // En la pantalla: salir sin cambios no guarda ni registra nada, y un fin igual al inicio vale
        sesionIniciada();
        ActivityController<GaltarixHorari> pantalla = abrirDesdeMenu();
        // Pausing twice with no edits must log nothing, so saving depends on a change having been
        // made.
        pantalla.pause().resume().pause();
        assertTrue(GestionBaseDatos.getListaLogUser(app).isEmpty());

        pantalla.resume();
        // Sunday's end is set equal to its 08:00 start. This is accepted, saved at index 6 and
        // logged with D as the day letter.
        elegirHora(pantalla.get(), R.id.txtfinalDomingo, 8, 0);
        pantalla.pause();
        assertEquals("08:00", GestionBaseDatos.getHorario(app).get(6).getHoraFinal());
        assertEquals("D-08:00 08:00 Act: 0; ", GestionBaseDatos.getListaLogUser(app).get(0).getExtra());
    }

    /**
     * Epoch milliseconds for a whole hour dias days from today in the default zone. It relies on
     * mediodia having set the zone, since getProximaHora reads the same default.
     */
    private static long aLas(int dias, int hora) {
        Calendar dia = Calendar.getInstance();
        dia.add(Calendar.DAY_OF_MONTH, dias);
        dia.set(Calendar.HOUR_OF_DAY, hora);
        dia.set(Calendar.MINUTE, 0);
        dia.set(Calendar.SECOND, 0);
        dia.set(Calendar.MILLISECOND, 0);
        return dia.getTimeInMillis();
    }
}
