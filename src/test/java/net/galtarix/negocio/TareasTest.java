/*
 * Robolectric tests for the task screens: the task and collaboration list, the detail screen with
 * its route, start and finish buttons, the map, the project documents and incident reporting. The
 * helpers seed a saved StatusTareas, open InfoTareasActivity the way the list does, confirm
 * dialogs, read the event log as "task:state" strings and sort each button into hidden, dimmed or
 * active. Each test starts from sesionIniciada. Saved status and logged events carry over between
 * the screens a test opens, so the order of calls inside a test matters.
 */
package net.galtarix.negocio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.galtarix.negocio.basedatos.GestionBaseDatos;
import net.galtarix.negocio.entities.Incidencia;
import net.galtarix.negocio.entities.StatusTareas;
import net.galtarix.negocio.utilidades.Utilidades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TareasTest extends PruebaPantallas {

    /**
     * Writes the status that screens opened afterwards read; -1 stands for no task or no
     * collaboration, as in estado(-1, 103, 5, 0) below.
     */
    private void estado(int idTarea, int idColaboracion, int estadoActual, int estadoTarea) {
        StatusTareas status = new StatusTareas();
        status.setIdTarea(idTarea);
        status.setIdColaboracion(idColaboracion);
        status.setEstadoActual(estadoActual);
        status.setEstadoTarea(estadoTarea);
        status.saveStatusTarea(app);
    }

    /** La pantalla de una tarea como la abre la lista de tareas, ya con su detalle. */
    private InfoTareasActivity tarea(int id, boolean isTarea) throws Exception {
        // The isTarea flag travels under the extra "is_colaboracion". The tests below use true for
        // the task view and false for the collaboration view, whose start label reads "Inicio
        // Colaborar".
        Intent intent = new Intent(app, InfoTareasActivity.class).putExtra("id_proyecto", id).putExtra("is_colaboracion", isTarea);
        // setup() runs create, start and resume, but the detail arrives later.
        final InfoTareasActivity info = Robolectric.buildActivity(InfoTareasActivity.class, intent).setup().get();
        // Waits until the id field shows the requested id, so the callers' assertions never read a
        // screen that has not loaded yet.
        esperar(() -> texto(info, R.id.info_tareas_id_proyecto).equals(String.valueOf(id)));
        return info;
    }

    static String texto(Activity activity, int id) {
        // Fails with a ClassCastException if the view is not a TextView, and with a
        // NullPointerException if the id is not in the layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Pulsa el botón y responde "Si" a su confirmación. */
    private static void confirmar(Activity activity, int id) {
        // The click must come first, because aceptar() acts on the most recent dialog; with no
        // dialog shown it would hit an older one or fail.
        activity.findViewById(id).performClick();
        aceptar();
    }

    /** Pulsa el botón positivo del último diálogo (su respuesta pasa por el hilo principal). */
    private static void aceptar() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted to the main thread, so saved events and button
        // changes are visible when the call returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Los eventos guardados en Tabla_LOGTAREA como "tarea:estado". */
    private List<String> eventos() {
        // Keeps the order returned by getListaEventoTarea, so a start from scratch reads ["101:2",
        // "101:3"].
        List<String> eventos = new ArrayList<>();
        for (StatusTareas evento : GestionBaseDatos.getListaEventoTarea(app))
            eventos.add(evento.getIdTarea() + ":" + evento.getEstadoActual());
        return eventos;
    }

    /** "oculto", "apagado" (media luz, sin acción) o "activo" */
    private static String boton(Activity activity, int id) {
        View boton = activity.findViewById(id);
        // Anything not VISIBLE counts as hidden, whatever its alpha.
        if (boton.getVisibility() != View.VISIBLE) return "oculto";
        if (boton.getAlpha() < 1 && !boton.hasOnClickListeners()) return "apagado";
        // A visible button that is not dimmed must be fully opaque with a listener. For example,
        // alpha 0.5 with a listener fails here instead of being reported as active.
        assertTrue(boton.getAlpha() == 1 && boton.hasOnClickListeners());
        return "activo";
    }

    private static List<String> botones(Activity info) {
        // Order is route, start, finish; every expected list below follows it.
        return Arrays.asList(boton(info, R.id.info_tareas_menu_ruta), boton(info, R.id.info_tareas_menu_tarea),
                boton(info, R.id.info_tareas_menu_finalizar_tarea));
    }

    @Test
    public void misTareasDesdeElMenuConLaTareaEnCursoArriba() throws Exception {
        sesionIniciada();
        // Task 102 saved as working (state 3) is what puts the "TAREA EN CURSO | TRABAJANDO" row
        // at the top.
        estado(102, -1, 3, 3);
        GaltarixActivity menu = Robolectric.buildActivity(GaltarixActivity.class).setup().get();
        TareasActivity tareas = abrir(menu, R.id.menu_tareas, TareasActivity.class);
        final ListView lista = tareas.findViewById(R.id.content_tareas_lista);
        esperar(() -> lista.getAdapter().getCount() > 0);

        String enCurso = "TAREA EN CURSO | TRABAJANDO";
        String split = "10:00 | Instalación split | Bar Sol | Barcelona";
        String hoy = dia(0, "dd/MM/yyyy");
        assertEquals("TAREAS", texto(tareas, R.id.content_tareas_titulo));
        assertEquals(Arrays.asList(enCurso, split, hoy, "09:00 | Revisión caldera | Bar Sol | Barcelona"), filas(lista));
        // La fila de estado abre la tarea en curso
        pulsarFila(lista, "TAREA EN CURSO");
        // The status row opens the detail of the task held in the saved status.
        assertEquals(102, shadowOf(tareas).getNextStartedActivity().getIntExtra("id_proyecto", 0));

        // The link button switches the same list to collaborations. The title and link text swap,
        // and the Girona row is added at the end.
        tareas.findViewById(R.id.content_tareas_boton_link_tarea).performClick();
        assertEquals("COLABORACIONES", texto(tareas, R.id.content_tareas_titulo));
        assertEquals("Tareas", texto(tareas, R.id.content_tareas_texto_link_tarea));
        assertEquals(Arrays.asList(enCurso, split, hoy, "09:00 | Revisión caldera | Bar Sol | Barcelona",
                "15:00 | Mantenimiento | Tienda Mar | Girona"), filas(lista));
    }

    @Test
    public void finDeLaComidaAvisaYEscondeElBoton() {
        sesionIniciada();
        // With the lunch-pause preference on, the lunch notice is shown.
        Utilidades.setSharedPreffBoolean(app, "PausaComida", true);
        TareasActivity tareas = Robolectric.buildActivity(TareasActivity.class).setup().get();
        assertEquals(View.VISIBLE, tareas.findViewById(R.id.content_tareas_texto_comida).getVisibility());

        confirmar(tareas, R.id.content_tareas_boton_comida);
        // Dentro del horario el fin de la comida vuelve a encender los servicios, que envían más avisos después
        Intent aviso = null;
        // Keeps the last FINALCOMIDA broadcast seen. If none was sent, aviso stays null and the
        // next line throws.
        for (Intent enviado : shadowOf(app).getBroadcastIntents())
            if ("net.galtarix.negocio.intent.ACTION.FINALCOMIDA".equals(enviado.getAction())) aviso = enviado;
        assertEquals(-1, aviso.getIntExtra("tiempoComida", 0));
        // After ending lunch the button is hidden and loses its listener, so it cannot be pressed
        // twice.
        assertEquals(View.INVISIBLE, tareas.findViewById(R.id.content_tareas_boton_comida).getVisibility());
        assertFalse(tareas.findViewById(R.id.content_tareas_boton_comida).hasOnClickListeners());
    }

    @Test
    public void trabajarEnUnaTareaGuardaCadaPasoConLaPosicion() throws Exception {
        sesionIniciada();
        // The fixed position is what the saved events are checked against below.
        posicion(41.38, 2.17);
        TareasActivity tareas = Robolectric.buildActivity(TareasActivity.class).setup().get();
        final ListView lista = tareas.findViewById(R.id.content_tareas_lista);
        esperar(() -> lista.getAdapter().getCount() > 0);
        pulsarFila(lista, "Revisión caldera");
        Intent intent = shadowOf(tareas).getNextStartedActivity();
        assertEquals(101, intent.getIntExtra("id_proyecto", 0));
        // Reuses the intent the list started, so the detail opens exactly as a tap would open it.
        final InfoTareasActivity info = Robolectric.buildActivity(InfoTareasActivity.class, intent).setup().get();
        esperar(() -> texto(info, R.id.info_tareas_nom_cliente).equals("Bar Sol"));
        assertEquals("Revisar la caldera", texto(info, R.id.info_tareas_descripcion).trim());
        // The staff field ends each name with a newline, which is why the expected string ends in
        // "\n".
        assertEquals(dia(0, "dd/MM/yy") + " 09:00 Carrer Major 1 Barcelona \nAna Puig\n",
                texto(info, R.id.info_tareas_fecha) + " " + texto(info, R.id.info_tareas_hora) + " "
                        + texto(info, R.id.info_tareas_direccion) + " " + texto(info, R.id.info_tareas_poblacion) + " "
                        + texto(info, R.id.info_tareas_lista_staff));
        assertEquals("Inicio Tarea", texto(info, R.id.info_tareas_etiqueta_menu_tarea));

        confirmar(info, R.id.info_tareas_menu_tarea);
        // Starting with no prior status still logs the route step (2) before working (3).
        assertEquals(Arrays.asList("101:2", "101:3"), eventos());
        // The first event, the route step, carries the latitude set above.
        assertEquals(41.38, GestionBaseDatos.getListaEventoTarea(app).get(0).getLatitud(), 0);
        // While working: route dimmed, start hidden, finish active.
        assertEquals(Arrays.asList("apagado", "oculto", "activo"), botones(info));
        assertEquals("Fin Tarea", texto(info, R.id.info_tareas_etiqueta_menu_finalizar_tarea));

        confirmar(info, R.id.info_tareas_menu_finalizar_tarea);
        assertEquals(Arrays.asList("101:2", "101:3", "101:4"), eventos());
        // Finishing logs 4 and clears the saved status to task -1, state 0, which brings back
        // route and start.
        StatusTareas status = StatusTareas.loadStatusTarea(app);
        assertEquals(-1, status.getIdTarea());
        assertEquals(0, status.getEstadoActual());
        assertEquals(Arrays.asList("activo", "activo", "oculto"), botones(info));
    }

    @Test
    public void laTareaEnElMapa() throws Exception {
        sesionIniciada();
        MapViewActivity mapa = abrir(tarea(103, false), R.id.info_tareas_boton_mapa, MapViewActivity.class);
        final View vista = mapa.getSupportFragmentManager().findFragmentById(R.id.map_view_mapa).getView();
        // The map fragment shows the task's coordinates and client name together.
        esperar(() -> textos(vista).equals("Mapa: 41.9794, 2.8214 | Tienda Mar"));
    }

    @Test
    public void losDocumentosDelProyecto() throws Exception {
        sesionIniciada();
        DocuTareasActivity docus = abrir(tarea(101, true), R.id.info_tareas_menu_documentos, DocuTareasActivity.class);
        final GridView tabla = docus.findViewById(R.id.docu_tareas_tabla);
        esperar(() -> tabla.getAdapter().getCount() > 0);
        // Documents keep the server order: the pdf first, then the image.
        assertEquals(Arrays.asList("plano.pdf", "fachada.jpg"), filas(tabla));
        ImageView icono = tabla.getAdapter().getView(0, null, tabla).findViewById(R.id.row_tabla_docu_image);
        // Checks the icon resource, not only that an image is set.
        assertEquals(R.mipmap.icon_pdf, shadowOf(icono.getDrawable()).getCreatedFromResId());

        pulsarFila(tabla, "fachada.jpg");
        Intent abierto = shadowOf(docus).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, abierto.getAction());
        // Tapping a document hands its address to an external viewer via ACTION_VIEW.
        assertEquals("http://api.gestion.example/documentos/fachada.jpg", abierto.getDataString());
    }

    @Test
    public void unaCeldaReusadaMuestraSuDocumento() throws Exception {
        sesionIniciada();
        DocuTareasActivity docus = abrir(tarea(103, false), R.id.info_tareas_menu_documentos, DocuTareasActivity.class);
        final GridView tabla = docus.findViewById(R.id.docu_tareas_tabla);
        esperar(() -> tabla.getAdapter().getCount() == 2);
        // La celda de leeme.txt, sin icono conocido, va oculta; al desplazarse se reusa para la hoja de cálculo
        View celda = tabla.getAdapter().getView(1, null, tabla);
        assertEquals("", textos(celda));
        // Passing that cell back as convertView for position 0 must reset its visibility and text,
        // or the spreadsheet name would not show.
        assertEquals("presupuesto.xlsx", textos(tabla.getAdapter().getView(0, celda, tabla)));
    }

    @Test
    public void unaIncidenciaConFotoYFirmaSeGuardaParaEnviar() throws Exception {
        sesionIniciada();
        posicion(41.38, 2.17);
        IncidenciasActivity incidencias = abrir(tarea(101, true), R.id.info_tareas_menu_incidencias, IncidenciasActivity.class);
        View enviar = incidencias.findViewById(R.id.fab);
        // Sending with no observation shows a snackbar and saves nothing.
        enviar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Debe insertar una observación para enviar la incidencia...",
                texto(incidencias, android.support.design.R.id.snackbar_text));
        assertTrue(GestionBaseDatos.getListaIncidencias(app).isEmpty());

        // Registers an activity for the capture intent so the photo button finds a camera and
        // starts it.
        ResolveInfo camara = new ResolveInfo();
        camara.activityInfo = new ActivityInfo();
        camara.activityInfo.packageName = "camara";
        camara.activityInfo.name = "Camara";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camara);
        incidencias.findViewById(R.id.imagePhoto).performClick();
        // Feeds a 4x3 bitmap back as the "data" extra, as a camera thumbnail would arrive.
        shadowOf(incidencias).receiveResult(shadowOf(incidencias).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)));
        // Confirming the signature adds a second image, so the grid holds photo and signature.
        incidencias.findViewById(R.id.imageSignature).performClick();
        aceptar();
        GridView fotos = incidencias.findViewById(R.id.incidencias_tabla_fotos);
        assertEquals(2, fotos.getAdapter().getCount());

        // Tapping the second item and confirming removes it, leaving one image.
        fotos.performItemClick(null, 1, 1);
        aceptar();
        assertEquals(1, fotos.getAdapter().getCount());

        ((EditText) incidencias.findViewById(R.id.incidencias_texto)).setText("Fuga en la caldera");
        enviar.performClick();
        // Sending saves the incident with the task id, text, position and remaining image, then
        // empties the grid.
        List<Incidencia> guardadas = GestionBaseDatos.getListaIncidencias(app);
        assertEquals(1, guardadas.size());
        assertEquals(101, guardadas.get(0).getIdTarea());
        assertEquals("Fuga en la caldera", guardadas.get(0).getDescripcion());
        assertEquals(41.38, guardadas.get(0).getLatitud(), 0);
        assertEquals(1, guardadas.get(0).getListaImagenes().size());
        assertEquals(0, fotos.getAdapter().getCount());
    }

    @Test
    public void losBotonesSiguenElEstado() throws Exception {
        sesionIniciada();
        // Con la tarea 102 empezada, otra tarea no ofrece nada; la misma como colaboración, sí
        estado(102, -1, 3, 3);
        assertEquals(Arrays.asList("apagado", "apagado", "oculto"), botones(tarea(101, true)));
        InfoTareasActivity colaboracion = tarea(101, false);
        assertEquals(Arrays.asList("activo", "activo", "oculto"), botones(colaboracion));
        assertEquals("Inicio Colaborar", texto(colaboracion, R.id.info_tareas_etiqueta_menu_tarea));
        assertEquals(Arrays.asList("apagado", "oculto", "activo"), botones(tarea(102, true)));

        // En ruta hacia la 101: solo puede empezarla; otra tarea queda apagada
        estado(101, -1, 2, 2);
        assertEquals(Arrays.asList("apagado", "activo", "oculto"), botones(tarea(101, true)));
        assertEquals(Arrays.asList("apagado", "apagado", "oculto"), botones(tarea(102, true)));

        // Colaborando en la 103: solo la puede terminar; comiendo, nada
        estado(-1, 103, 5, 0);
        assertEquals(Arrays.asList("apagado", "oculto", "activo"), botones(tarea(103, false)));
        assertEquals(Arrays.asList("apagado", "apagado", "oculto"), botones(tarea(101, false)));
        // State 7 overrides the task's own state 3, so even the current task offers nothing.
        estado(101, -1, 7, 3);
        assertEquals(Arrays.asList("apagado", "apagado", "oculto"), botones(tarea(101, true)));
    }

    @Test
    public void cadaCambioEscribeSusEventosYGuardaElEstado() throws Exception {
        sesionIniciada();
        // Ruta y luego inicio de una tarea: 2, y después solo 3
        InfoTareasActivity info = tarea(101, true);
        confirmar(info, R.id.info_tareas_menu_ruta);
        confirmar(info, R.id.info_tareas_menu_tarea);
        assertEquals(Arrays.asList("101:2", "101:3"), eventos());

        // Una colaboración en medio de la tarea: 2 y 5 al empezar, 6 al terminar, y la tarea sigue en 3
        InfoTareasActivity colaboracion = tarea(103, false);
        // Starting a collaboration logs route and collaborating for 103. The saved status keeps
        // task 101 in estadoTarea, so it can be restored.
        confirmar(colaboracion, R.id.info_tareas_menu_tarea);
        StatusTareas status = StatusTareas.loadStatusTarea(app);
        assertEquals(Arrays.asList(5, 103, 101, 3), Arrays.asList(status.getEstadoActual(), status.getIdColaboracion(),
                status.getIdTarea(), status.getEstadoTarea()));
        confirmar(colaboracion, R.id.info_tareas_menu_finalizar_tarea);
        // Finishing the collaboration logs 6 and puts estadoActual back to the task's 3.
        assertEquals(Arrays.asList("101:2", "101:3", "103:2", "103:5", "103:6"), eventos());
        status = StatusTareas.loadStatusTarea(app);
        assertEquals(Arrays.asList(3, -1, 101), Arrays.asList(status.getEstadoActual(), status.getIdColaboracion(), status.getIdTarea()));

        // La ruta de una colaboración escribe 2 y apunta la colaboración
        estado(-1, -1, 0, 0);
        confirmar(tarea(103, false), R.id.info_tareas_menu_ruta);
        status = StatusTareas.loadStatusTarea(app);
        assertEquals(Arrays.asList(2, 103, -1), Arrays.asList(status.getEstadoActual(), status.getIdColaboracion(), status.getIdTarea()));
        // The route entry lands sixth (index 5), after the five logged earlier.
        assertEquals("103:2", eventos().get(5));
    }
}
