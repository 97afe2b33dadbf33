/*
 * Robolectric tests that walk the administration screens as a user would: the admin menu, the
 * active projects, a project's detail and its tasks, task creation and editing, and the time-clock
 * list. Each step clicks a view and opens the started intent with abrir, so the extras one screen
 * builds are carried into the next. Changes are checked twice: in the rendered rows, and by
 * rebuilding a screen from its saved intent so it reloads from the test server. servidor.lista
 * gives direct access to that server's data. Dialog texts are checked by taking ultimoDialogo
 * before an action and passing it to esperarDialogo.
 */
package net.galtarix.negocio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import net.galtarix.negocio.utilidades.Utilidades;
import servidor.Servidor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Administración: menú, proyectos activos y sus tareas, tarea nueva y modificada, control horario. */
public class AdministracionTest extends PruebaAdmin {

    /**
     * Shared path to one project's task list. It goes from the admin menu to the projects list,
     * taps the row matching the prefix, then opens the detail screen. The wait on the name text
     * keeps the img_guardar click from running before the detail has its data.
     */
    private TareasActivityProject tareasDelProyecto(String proyecto) throws Exception {
        activity_admin admin = abrirAdmin();
        admin.findViewById(R.id.gestio_tareas).performClick();
        activity_gestion_tareas proyectos = abrir(admin, activity_gestion_tareas.class);
        final ListView lista = proyectos.findViewById(R.id.content_tareas_lista);
        esperar(() -> lista.getAdapter().getCount() > 0);
        tocarFila(lista, proyecto);
        InfoProjectsActivity info = abrir(proyectos, InfoProjectsActivity.class);
        final TextView nombre = info.findViewById(R.id.content_nombre_project);
        esperar(() -> nombre.getText().length() > 0);
        info.findViewById(R.id.img_guardar).performClick();
        return abrir(info, TareasActivityProject.class);
    }

    private static ListView listaCargada(Activity pantalla) throws Exception {
        // Rows arrive after the screen is built, so a count of zero means "not yet loaded". A
        // screen that legitimately has no rows would never meet this condition.
        final ListView lista = pantalla.findViewById(R.id.content_tareas_lista);
        esperar(() -> lista.getAdapter().getCount() > 0);
        return lista;
    }

    @Test
    public void elMenuDeAdministracionCargaElPersonalYSinModuloAvisa() throws Exception {
        activity_admin admin = abrirAdmin();
        // A full alpha of 1.0 marks a module the company has. The 0.5 checked below marks one it
        // lacks.
        assertEquals(1.0f, admin.findViewById(R.id.img_geo_tots).getAlpha(), 0);
        admin.findViewById(R.id.gestio_tareas).performClick();
        // The projects intent carries staff names and ids as parallel arrays: the id at index i
        // belongs to the name at index i. Here the ids are 1, 2, 3 and 5.
        Intent proyectos = shadowOf(admin).getNextStartedActivity();
        assertArrayEquals(new String[]{"Ana Puig", "Jordi Vila", "Marta Soler", "Pere Roca"}, proyectos.getStringArrayExtra("staffnom"));
        assertArrayEquals(new String[]{"1", "2", "3", "5"}, proyectos.getStringArrayExtra("stafids"));

        // luis es de una empresa sin el módulo de tareas
        Utilidades.setSharedPreffString(app, "UserMail", "luis@otra.example");
        // Emptying modulosRecibidos first means the wait below ends only once the menu has stored
        // the other company's modules, not the previous user's.
        Utilidades.setSharedPreffString(app, "modulosRecibidos", "");
        GaltarixActivity menu = Robolectric.buildActivity(GaltarixActivity.class).setup().get();
        esperar(() -> !Utilidades.getSharedPreffString(app, "modulosRecibidos", "").isEmpty());
        menu.findViewById(R.id.menu_admin).performClick();
        activity_admin sinModulo = abrir(menu, activity_admin.class);
        // Module availability reaches the admin screen as string extras. A tareas value of "0"
        // comes with the staff icon dimmed.
        assertEquals("0", sinModulo.getIntent().getStringExtra("tareas"));
        assertEquals(0.5f, sinModulo.findViewById(R.id.img_geo_staff).getAlpha(), 0);
        Dialog anterior = ultimoDialogo();
        // A dimmed entry shows a dialog instead of starting an activity, which is why the next
        // started intent is null.
        sinModulo.findViewById(R.id.img_geo_staff).performClick();
        assertEquals("Módulo no activado, consulte con su administrador.", esperarDialogo(anterior));
        assertNull(shadowOf(sinModulo).getNextStartedActivity());
        // The time-clock entry still opens without the tareas module.
        sinModulo.findViewById(R.id.layout_CHorari).performClick();
        abrir(sinModulo, activity_admin_control_horario.class);
    }

    @Test
    public void proyectosActivosSuDetalleYSusTareas() throws Exception {
        activity_admin admin = abrirAdmin();
        admin.findViewById(R.id.gestio_tareas).performClick();
        activity_gestion_tareas proyectos = abrir(admin, activity_gestion_tareas.class);
        ListView lista = listaCargada(proyectos);
        // Por fecha de inicio, cada uno bajo su fila de fecha, con su cliente; el terminado no sale
        assertEquals(Arrays.asList("", "10 Reforma local Bar Sol Bar Sol", "", "11 Climatización Tienda Mar Tienda Mar"), filas(lista));

        // The trailing space in "10 " keeps the prefix from also matching longer ids that start
        // with 10.
        tocarFila(lista, "10 ");
        InfoProjectsActivity info = abrir(proyectos, InfoProjectsActivity.class);
        final TextView nombre = info.findViewById(R.id.content_nombre_project);
        esperar(() -> nombre.getText().length() > 0);
        assertEquals("Reforma local Bar Sol", nombre.getText().toString());
        assertEquals("Reforma completa del local", ((TextView) info.findViewById(R.id.info_tareas_descripcion)).getText().toString());
        assertEquals("Llaves en la barra", ((TextView) info.findViewById(R.id.info_Notas)).getText().toString());

        // On the detail screen, img_guardar opens the project's task list rather than saving
        // anything.
        info.findViewById(R.id.img_guardar).performClick();
        TareasActivityProject tareas = abrir(info, TareasActivityProject.class);
        // Tasks are not listed by id, since 105 comes before 101 and 102. Each task again sits
        // under its own blank header row.
        assertEquals(Arrays.asList("", "105 Medición Barcelona", "", "101 Revisión caldera Barcelona", "", "102 Instalación split Barcelona"),
                filas(listaCargada(tareas)));
    }

    @Test
    public void unaTareaNuevaSeGuardaSaleEnSuProyectoYNoSeRepite() throws Exception {
        TareasActivityProject tareas = tareasDelProyecto("11 ");
        // This waits for the existing tasks, so the new one is added to a screen that has finished
        // loading.
        listaCargada(tareas);
        tareas.findViewById(R.id.img_nueva_tarea).performClick();
        activity_new_tarea nueva = abrir(tareas, activity_new_tarea.class);

        ((EditText) nueva.findViewById(R.id.et_nom)).setText("Cambio de filtros");
        // Start and end are both tomorrow (offset 1), from 09:05 to 11:30, which passes the
        // same-day check that the end is after the start.
        elegirFecha(nueva.findViewById(R.id.te_fechaini), 1);
        elegirHora(nueva.findViewById(R.id.te_hinicio), 9, 5);
        assertEquals(View.VISIBLE, nueva.findViewById(R.id.te_fechafin).getVisibility());
        elegirFecha(nueva.findViewById(R.id.te_fechafin), 1);
        elegirHora(nueva.findViewById(R.id.te_horafin), 11, 30);
        assertEquals(dia(1, "dd-MM-yyyy"), ((TextView) nueva.findViewById(R.id.te_fechaini)).getText().toString());
        assertEquals("09:05", ((TextView) nueva.findViewById(R.id.te_hinicio)).getText().toString());
        ((EditText) nueva.findViewById(R.id.te_des)).setText("Filtros del aire");
        ((EditText) nueva.findViewById(R.id.te_direc)).setText("Rambla 5");
        ((EditText) nueva.findViewById(R.id.te_pob)).setText("Girona");
        ((EditText) nueva.findViewById(R.id.te_cp)).setText("17001");
        // Index 1 picks the second name of the staffnom array passed down from the admin menu.
        elegirPersonal(nueva.findViewById(R.id.img_mod_staff), 1);
        assertEquals(Arrays.asList("Jordi Vila"), filas(nueva.findViewById(R.id.lista_empleats)));

        Dialog anterior = ultimoDialogo();
        aceptar(nueva.findViewById(R.id.img_guardar));
        // The message only has to start with the success text, so any detail that follows it is
        // not checked.
        assertTrue(esperarDialogo(anterior).startsWith("Tarea guardada."));

        // Rebuilding from the same intent reloads the project's tasks. The new task comes back
        // with id 106, placed between 103 and 104.
        TareasActivityProject otraVez = Robolectric.buildActivity(TareasActivityProject.class, tareas.getIntent()).setup().get();
        assertEquals(Arrays.asList("", "103 Mantenimiento Girona", "", "106 Cambio de filtros Girona", "", "104 Revisión anual Girona"),
                filas(listaCargada(otraVez)));

        anterior = ultimoDialogo();
        // Saving the unchanged form again is refused as a duplicate.
        aceptar(nueva.findViewById(R.id.img_guardar));
        assertTrue(esperarDialogo(anterior).startsWith("ERROR! La tarea ya existe!"));
    }

    @Test
    public void unaTareaModificadaQuedaEnElServidor() throws Exception {
        TareasActivityProject tareas = tareasDelProyecto("10 ");
        tocarFila(listaCargada(tareas), "102 ");
        // peek leaves the intent in the queue for abrir and keeps a copy, so the same task can be
        // reopened afterwards.
        Intent editar = shadowOf(tareas).peekNextStartedActivity();
        InfoTareasActivityModificable tarea = abrir(tareas, InfoTareasActivityModificable.class);
        final TextView fechaFin = tarea.findViewById(R.id.fecha_fin_no_editable);
        esperar(() -> fechaFin.getText().length() > 0);
        // In the test data, task 102 ends two days from today.
        assertEquals(dia(2, "dd-MM-yyyy"), fechaFin.getText().toString());

        // Each read-only view is clicked before its matching editable field is filled.
        fechaFin.performClick();
        elegirFecha(tarea.findViewById(R.id.info_fecha_fin), 3);
        tarea.findViewById(R.id.hora_fin_no_editable).performClick();
        elegirHora(tarea.findViewById(R.id.info_hora_fin), 18, 0);
        tarea.findViewById(R.id.direccion_no_editable).performClick();
        ((EditText) tarea.findViewById(R.id.info_tareas_direccion)).setText("Carrer Nou 7");
        tarea.findViewById(R.id.pob_no_editable).performClick();
        ((EditText) tarea.findViewById(R.id.info_tareas_poblacion)).setText("Sabadell");
        tarea.findViewById(R.id.img_descripcion).performClick();
        ((EditText) tarea.findViewById(R.id.descripcion)).setText("Montar dos splits");
        // Asignados Ana y Jordi: se quita Ana y se añade Marta
        elegirPersonal(tarea.findViewById(R.id.img_personal_cf), 0, 2);
        assertEquals(Arrays.asList("Jordi Vila", "Marta Soler"), filas(tarea.findViewById(R.id.lista_empleats)));

        Dialog anterior = ultimoDialogo();
        aceptar(tarea.findViewById(R.id.img_guardar));
        assertEquals("Canvio efectuados", esperarDialogo(anterior));

        // Reopening from the peeked intent loads task 102 from the server again. The new end date,
        // hour, address, town, description and staff prove every edit was sent.
        InfoTareasActivityModificable otraVez = Robolectric.buildActivity(InfoTareasActivityModificable.class, editar).setup().get();
        final TextView fechaGuardada = otraVez.findViewById(R.id.fecha_fin_no_editable);
        esperar(() -> fechaGuardada.getText().length() > 0);
        assertEquals(dia(3, "dd-MM-yyyy"), fechaGuardada.getText().toString());
        assertEquals("18:00", ((TextView) otraVez.findViewById(R.id.hora_fin_no_editable)).getText().toString());
        assertEquals("Carrer Nou 7", ((TextView) otraVez.findViewById(R.id.direccion_no_editable)).getText().toString());
        assertEquals("Sabadell", ((TextView) otraVez.findViewById(R.id.pob_no_editable)).getText().toString());
        assertEquals("Montar dos splits", ((TextView) otraVez.findViewById(R.id.mlt_descripcion)).getText().toString());
        assertEquals(Arrays.asList("Jordi Vila", "Marta Soler"), filas(otraVez.findViewById(R.id.lista_empleats)));
    }

    @Test
    public void unaTareaSinCargarNoSeGuarda() throws Exception {
        Servidor.parar();
        sesionIniciada();
        Intent intent = new Intent(app, InfoTareasActivityModificable.class);
        intent.putExtra("id_proyecto", 102);
        InfoTareasActivityModificable tarea = Robolectric.buildActivity(InfoTareasActivityModificable.class, intent).setup().get();
        // With the server stopped the task never loads, and the send-error dialog is the wait
        // condition. String.valueOf turns a null message into "null", so the check returns false
        // instead of throwing.
        esperar(() -> String.valueOf(shadowOf(ultimoDialogo()).getMessage()).startsWith("Ha habido un error en el envío"));
        Dialog anterior = ultimoDialogo();
        // Sin la tarea no hay hora ni personal que elegir
        tarea.findViewById(R.id.hora_fin_no_editable).performClick();
        tarea.findViewById(R.id.info_hora_fin).performClick();
        tarea.findViewById(R.id.img_personal_cf).performClick();
        // None of the three clicks may open a dialog, so the latest one is still the error dialog.
        assertEquals(anterior, ultimoDialogo());
        aceptar(tarea.findViewById(R.id.img_guardar));
        // Saving stops at the first required field left empty, which is the end hour.
        assertEquals("ERROR! El campo de hora final no puede estar vacio", esperarDialogo(anterior));
    }

    @Test
    public void elControlHorarioMuestraQuienFichoHoyOLaSemana() throws Exception {
        activity_admin admin = abrirAdmin();
        admin.findViewById(R.id.layout_CHorari).performClick();
        activity_admin_control_horario control = abrir(admin, activity_admin_control_horario.class);
        ListView lista = listaCargada(control);
        // By default the list shows staff with a movement today, as name, movement type and
        // dd-MM-yyyy time. Row order is by name.
        String hoy = dia(0, "dd-MM-yyyy");
        assertEquals(Arrays.asList("Ana Puig Entrada: " + hoy + " 08:02:00", "Marta Soler Entrada: " + hoy + " 13:30:00"), filas(lista));

        CheckBox semana = control.findViewById(R.id.ch_button);
        // Checking the box widens the list to the current week and changes its label.
        semana.performClick();
        assertEquals("Han fichado", semana.getText().toString());
        // Hace dos días sí, hace cinco semanas no
        assertEquals(Arrays.asList("Ana Puig Entrada: " + hoy + " 08:02:00", "Jordi Vila Salida: " + dia(-2, "dd-MM-yyyy") + " 18:05:00",
                "Marta Soler Entrada: " + hoy + " 13:30:00"), filas(lista));
        // Unchecking restores the today-only view, so the refreshed list below should have three
        // rows.
        semana.performClick();

        // Jordi ficha ahora: el botón de refrescar lo trae
        for (JsonElement staff : servidor.lista("staff")) {
            // Edits the server's staff record with staff_id 2 in place. hora uses yyyy-MM-dd,
            // unlike the dd-MM-yyyy shown on screen, and estado_id 1 then shows as Entrada.
            JsonObject jordi = staff.getAsJsonObject();
            if (jordi.get("staff_id").getAsInt() != 2) continue;
            jordi.addProperty("hora", dia(0, "yyyy-MM-dd") + " 09:00:00");
            jordi.addProperty("estado_id", 1);
        }
        control.findViewById(R.id.bt_refresh).performClick();
        // Three rows, with the edited staff member now in the middle, show that the refresh button
        // reloaded from the server.
        esperar(() -> filas(lista).size() == 3);
        assertEquals("Jordi Vila Entrada: " + hoy + " 09:00:00", filas(lista).get(1));
    }

    @Test
    public void laTareaNuevaRechazaCadaDatoQueFalta() throws Exception {
        sesionIniciada();
        // The screen is built directly from an intent with the extras the task list would pass,
        // with two staff.
        Intent intent = new Intent(app, activity_new_tarea.class);
        intent.putExtra("id_proyecto", 11);
        intent.putExtra("staffnom", new String[]{"Ana Puig", "Jordi Vila"});
        intent.putExtra("stafids", new String[]{"1", "2"});
        final activity_new_tarea nueva = Robolectric.buildActivity(activity_new_tarea.class, intent).setup().get();
        TextView titulo = nueva.findViewById(R.id.et_nom), fechaIni = nueva.findViewById(R.id.te_fechaini);
        TextView horaIni = nueva.findViewById(R.id.te_hinicio), fechaFin = nueva.findViewById(R.id.te_fechafin);
        TextView horaFin = nueva.findViewById(R.id.te_horafin), cp = nueva.findViewById(R.id.te_cp);
        String manana = dia(1, "dd-MM-yyyy");
        // Each row is a view, a value and the expected error. In turn, a row sets one field (or
        // picks staff when the value is null), presses save and expects the next error. The rows
        // follow the screen's validation order, so each message names the field the next row
        // fills. For example, once the title is set, the empty start date is reported. The last
        // rows test the same-day rule: 09:00 and then 10:15 both end before the 10:30 start.
        Object[][] casos = {
                {null, null, "El nombre de la tarea no puede estar vacio."},
                {titulo, "Revisión", "La fecha inicial es incorrecta. No puede estar vacia."},
                {fechaIni, dia(-1, "dd-MM-yyyy"), "La fecha inicial es incorrecta. No puede ser anterior al dia de hoy."},
                {fechaIni, manana, "La fecha hora inicial no puede estar vacia"},
                {horaIni, "10:30", "La fecha final no puede estar vacia"},
                {fechaFin, dia(0, "dd-MM-yyyy"), "La hora final es incorrecta. El campo no puede estar vacio"},
                {horaFin, "09:00", "La fecha final es incorrecta. No puede ser anterior a la fecha inicial"},
                {fechaFin, manana, "No puedes crear la tarea sin asignarle ningun empleado"},
                {nueva.findViewById(R.id.img_mod_staff), null, "La descripcion no puede estar vacia"},
                {nueva.findViewById(R.id.te_des), "Revisar", "La dirección no puede estar vacia"},
                {nueva.findViewById(R.id.te_direc), "Rambla 5", "La Población no puede estar vacia"},
                {nueva.findViewById(R.id.te_pob), "Girona", "La Codigo Postal no puede estar vacia"},
                {cp, "17O01", "La Codigo Postal no es valido, ha de ser numérico"},
                {cp, "1700", "La Codigo Postal inferior a 5 dígitos"},
                {cp, "17001", "La tarea empieza y acaba el mismo dia y las hora final es mas pequeña que la hora inicial"},
                {horaFin, "10:15", "La tarea empieza y acaba el mismo dia y las hora final es mas pequeña que la hora inicial"},
        };
        for (Object[] caso : casos) {
            // With a null value, a view means pick staff index 0. The first row, where both are
            // null, presses save on the untouched form.
            if (caso[1] != null) ((TextView) caso[0]).setText((String) caso[1]);
            else if (caso[0] != null) elegirPersonal((View) caso[0], 0);
            Dialog anterior = ultimoDialogo();
            aceptar(nueva.findViewById(R.id.img_guardar));
            assertEquals("ERROR! " + caso[2], esperarDialogo(anterior));
        }
        // Every save failed, so the server still holds exactly its five seeded tasks.
        assertEquals(5, servidor.lista("tareas").size());
    }
}
