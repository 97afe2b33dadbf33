package net.galtarix.negocio;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import net.galtarix.negocio.basedatos.GestionBaseDatos;
import net.galtarix.negocio.entities.AccionComercial;
import net.galtarix.negocio.entities.EventsUserConexio;
import net.galtarix.negocio.entities.EventsUserLog;
import net.galtarix.negocio.entities.Horario;
import net.galtarix.negocio.entities.Incidencia;
import net.galtarix.negocio.entities.ListaModulosActivos;
import net.galtarix.negocio.entities.StatusTareas;
import net.galtarix.negocio.googlecloudmessage.MyGcmListenerService;
import net.galtarix.negocio.servicios.BroadcastAlarmaDetenerServicios;
import net.galtarix.negocio.servicios.BroadcastAlarmaIniciarServicios;
import net.galtarix.negocio.servicios.BroadcastComprobarGPS;
import net.galtarix.negocio.servicios.BroadcastLanzarEnvioDatos;
import net.galtarix.negocio.servicios.GPSServices;
import net.galtarix.negocio.servicios.OverlayServiceGPS;
import net.galtarix.negocio.servicios.OverlayServiceWIFI;
import net.galtarix.negocio.servicios.ServicesUtilities;
import net.galtarix.negocio.utilidades.Utilidades;
import servidor.Servidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServiciosTest extends PruebaApp {

    /**
     * System AlarmManager, fetched in preparar and read through its shadow to find scheduled
     * alarms.
     */
    private AlarmManager alarmas;
    private LocationManager localizacion;
    /**
     * Number of AsyncTasks started but not yet finished. It only counts after contarPeticiones has
     * installed its executor.
     */
    private final AtomicInteger peticiones = new AtomicInteger();
    /**
     * The default time zone captured when the test instance is built. It is restored after every
     * test so a zone set during one test cannot leak into the next.
     */
    private final TimeZone zonaOriginal = TimeZone.getDefault();

    @After
    public void restaurarZona() {
        TimeZone.setDefault(zonaOriginal);
    }

    @Before
    public void preparar() throws Exception {
        // "Ahora" a mediodía, siempre dentro de las 00:00-23:59 del horario de las pruebas
        HorarioTest.mediodia();
        alarmas = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        localizacion = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ListaModulosActivos.insertModulosActivos(app, "[{\"id_modul\":\"tareas\"}]");
        sesionIniciada();
    }

    /** Todos los días de 00:00 a 23:59; fuera de horario, hoy no se trabaja. */
    private void horario(boolean dentro) {
        ArrayList<Horario> horario = GestionBaseDatos.getHorario(app);
        // Converts Calendar's Sunday=1..Saturday=7 into 0..6 starting on Monday. For example,
        // Monday is (2 + 5) % 7 = 0 and Sunday is (1 + 5) % 7 = 6. The result is compared against
        // the loop index i.
        int hoy = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        for (int i = 0; i < 7; i++) {
            horario.get(i).setHoraInicio("00:00");
            horario.get(i).setHoraFinal("23:59");
            // The || binds before ?:, so a day is active unless dentro is false and the day is
            // today. With dentro false, only today's entry is set to 0.
            horario.get(i).setHoraActiva(dentro || i != hoy ? 1 : 0);
        }
        GestionBaseDatos.updateHorario(app, horario);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lo que hace el login: anota el motivo y pide iniciar o parar. */
    private void login(int motivo, String accion) {
        // The motive is stored before gestionarAPP runs, which is where the start event code comes
        // from. For example, motive 2 results in event 2.
        Utilidades.setSharedPreffInteger(app, "APPTancadaLog", motivo);
        ServicesUtilities.gestionarAPP(app, accion);
        idle();
    }

    /**
     * Returns the first scheduled alarm whose saved intent matches, or null. A null clase matches
     * an implicit intent by its action. Otherwise the match is on the explicit component's class
     * name.
     */
    private ShadowAlarmManager.ScheduledAlarm alarma(String clase, String accion) {
        for (ShadowAlarmManager.ScheduledAlarm alarma : shadowOf(alarmas).getScheduledAlarms()) {
            Intent intent = shadowOf(alarma.operation).getSavedIntent();
            // The component checks keep implicit and explicit alarms from matching each other's
            // branch. They also avoid calling equals on a null component.
            if (clase == null ? intent.getComponent() == null && accion.equals(intent.getAction())
                    : intent.getComponent() != null && intent.getComponent().getClassName().equals(clase))
                return alarma;
        }
        return null;
    }

    private static void disparar(ShadowAlarmManager.ScheduledAlarm alarma) throws PendingIntent.CanceledException {
        // Sends the alarm's PendingIntent as the AlarmManager would when it fires. The looper is
        // then idled so the receiver runs before the asserts.
        alarma.operation.send();
        idle();
    }

    private List<String> iniciados() {
        List<String> servicios = new ArrayList<>();
        // Drains the shadow's queue of started services. A second call returns only services
        // started after the first, which is why tests call it once to discard earlier starts.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            servicios.add(i.getComponent().getClassName());
        return servicios;
    }

    private String detenido() {
        // Consumes one entry from the stopped-service queue. It returns null when nothing was
        // stopped.
        Intent intent = shadowOf(app).getNextStoppedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private List<Integer> conexiones() {
        List<Integer> tipos = new ArrayList<>();
        for (JsonElement e : servidor.lista("conexiones_usuario")) tipos.add(e.getAsJsonObject().get("idConnexio").getAsInt());
        return tipos;
    }

    private List<Integer> eventosLocales() {
        List<Integer> tipos = new ArrayList<>();
        for (EventsUserConexio e : GestionBaseDatos.getListaConexionUser(app)) tipos.add(e.getIdConexio());
        return tipos;
    }

    private List<Integer> logLocal() {
        List<Integer> tipos = new ArrayList<>();
        for (EventsUserLog e : GestionBaseDatos.getListaLogUser(app)) tipos.add(e.getIdLog());
        return tipos;
    }

    private static void enviar(Context ctx, String accion) {
        ctx.sendBroadcast(new Intent(accion));
    }

    /** Sin peticiones en marcha (cuenta las que pasan por contarPeticiones) ni mensajes pendientes. */
    private boolean enReposo() {
        // Idle only when no counted request is running and the main looper has nothing pending.
        // Without the counter, a failing request on a pool thread could still be running after the
        // looper goes quiet.
        return peticiones.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
    }

    private void contarPeticiones() {
        // Replaces the AsyncTask executor. Each task increments the counter before running on the
        // real thread pool.
        ShadowPausedAsyncTask.overrideExecutor(tarea -> {
            peticiones.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    tarea.run();
                } finally {
                    // Decrementing in finally also covers tasks that throw, as the requests do
                    // while the server is stopped.
                    peticiones.decrementAndGet();
                }
            });
        });
    }

    /** Una fila en cada tabla que sube el envío. */
    private void guardarDatos() {
        // Stores one row in each of the five local tables that the upload drains. The rows are a
        // connection event, a user log entry, a task status event, an incident with two images,
        // and a commercial action without a signature.
        ServicesUtilities.registrarEvento(app, 2, "");
        ServicesUtilities.registrarLog(app, 13, "L-08:00 17:00 Act: 1; ");
        StatusTareas estado = new StatusTareas();
        estado.setIdTarea(101);
        estado.setEstadoActual(StatusTareas.ESTATUS_INICIO_TAREA);
        estado.setFechaEvento(Calendar.getInstance());
        GestionBaseDatos.setEventoTarea(app, estado);
        Incidencia incidencia = new Incidencia();
        incidencia.setIdTarea(101);
        incidencia.setIdTipoIncidencia(1);
        incidencia.setDescripcion("Fuga de agua");
        incidencia.setListaImagenes(Arrays.asList("foto1", "firma2"));
        GestionBaseDatos.setIncidencia(app, incidencia);
        AccionComercial accion = new AccionComercial();
        accion.setIdAccionComercial(3);
        accion.setIdPuntInteres(5);
        accion.setFecha("2024-05-02 10:00:00");
        accion.setFoto("foto");
        GestionBaseDatos.setAccionComercial(app, accion);
    }

    private boolean nadaPendiente() {
        // True only when all five local tables are empty, which happens after the server has
        // accepted every row.
        return GestionBaseDatos.getListaConexionUser(app).isEmpty() && GestionBaseDatos.getListaLogUser(app).isEmpty()
                && GestionBaseDatos.getListaEventoTarea(app).isEmpty() && GestionBaseDatos.getListaIncidencias(app).isEmpty()
                && GestionBaseDatos.getListaAccionesComerciales(app).isEmpty();
    }

    @Test
    public void seEnciendeYSeApagaPorHorario() throws Exception {
        horario(true);
        login(2, ServicesUtilities.INICIAR_SERVICIOS);
        // Logging in with motive 2 inside working hours starts GPSServices, marks APPTancada as
        // "0" and records connection event 2 locally.
        assertTrue(iniciados().contains(GPSServices.class.getName()));
        assertEquals("0", Utilidades.getSharedPreffString(app, "APPTancada", ""));
        assertEquals(Arrays.asList(2), eventosLocales());
        ArrayList<Horario> dias = GestionBaseDatos.getHorario(app);
        // The start and stop alarms must fire at exactly the times getProximaHora computes from
        // the same hour table. A periodic send-data alarm must also exist.
        assertEquals(Horario.getProximaHora(dias, true), alarma(BroadcastAlarmaIniciarServicios.class.getName(), null).triggerAtTime);
        ShadowAlarmManager.ScheduledAlarm parada = alarma(BroadcastAlarmaDetenerServicios.class.getName(), null);
        assertEquals(Horario.getProximaHora(dias, false), parada.triggerAtTime);
        assertNotNull(alarma(BroadcastLanzarEnvioDatos.class.getName(), null));

        // Llega la hora de parar: se detiene el GPS y se envían los eventos
        disparar(parada);
        assertEquals(GPSServices.class.getName(), detenido());
        // After the stop alarm, APPTancada is "1" and the periodic send alarm has been removed.
        assertEquals("1", Utilidades.getSharedPreffString(app, "APPTancada", ""));
        assertNull(alarma(BroadcastLanzarEnvioDatos.class.getName(), null));
        // Events 2 and then 5 reach the server. The local connection table is emptied afterwards.
        esperar(() -> conexiones().equals(Arrays.asList(2, 5)));
        esperar(() -> GestionBaseDatos.getListaConexionUser(app).isEmpty());
    }

    @Test
    public void guardaCadaPosicionConLaBateria() throws Exception {
        // A sticky battery broadcast with level 57 of scale 100. The service reads it when a fix
        // arrives, and the stored location row must carry 57.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // create then startCommand runs the service lifecycle. The service must go to the
        // foreground with notification 1001 titled "GALTARIX ON".
        ServiceController<GPSServices> gps = Robolectric.buildService(GPSServices.class).create().startCommand(0, 1);
        assertNotNull(shadowOf(gps.get()).getLastForegroundNotification());
        NotificationManager avisos = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("GALTARIX ON", shadowOf(avisos).getNotification(1001).extras.getString("android.title"));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(41.3851);
        fix.setLongitude(2.1734);
        fix.setAccuracy(8);
        fix.setTime(Calendar.getInstance().getTimeInMillis());
        // A simulated GPS fix. It must update the shared last location and add exactly one row to
        // the location table.
        shadowOf(localizacion).simulateLocation(fix);
        idle();
        assertEquals(41.3851, Utilidades.getSharedLocation(app).getLatitud(), 1e-9);
        assertEquals(1, GestionBaseDatos.getListLocations(app, true).size());
        assertEquals(57, GestionBaseDatos.getListLocations(app, true).get(0).getBateria());
        assertEquals(2.1734, GestionBaseDatos.getListLocations(app, true).get(0).getLongitud(), 1e-9);

        // Destroying the service changes notification 1001 to "GALTARIX OFF" and marks APPTancada
        // as "1".
        gps.destroy();
        assertEquals("GALTARIX OFF", shadowOf(avisos).getNotification(1001).extras.getString("android.title"));
        assertEquals("1", Utilidades.getSharedPreffString(app, "APPTancada", ""));
    }

    @Test
    public void subeLoQueGuardaElTelefono() throws Exception {
        guardarDatos();
        enviar(app, ServicesUtilities.ACTION_ENVIAR_DATOS);
        esperar(this::nadaPendiente);
        // After the send broadcast, each server list holds what guardarDatos stored.
        assertEquals(Arrays.asList(2), conexiones());
        assertEquals(13, servidor.lista("log_usuario").get(0).getAsJsonObject().get("idLog").getAsInt());
        assertEquals(101, servidor.lista("estados_tarea").get(0).getAsJsonObject().get("project_task_id").getAsInt());
        JsonArray incidencias = servidor.lista("incidencias");
        assertEquals(1, incidencias.size());
        assertEquals("Fuga de agua", incidencias.get(0).getAsJsonObject().get("observaciones").getAsString());
        // The image list is sent as a JSON array of strings, in the order it was stored.
        assertEquals("[\"foto1\",\"firma2\"]", incidencias.get(0).getAsJsonObject().get("imagenes").toString());
        JsonObject accion = servidor.lista("acciones_comerciales").get(0).getAsJsonObject();
        assertEquals(5, accion.get("idPuntInteres").getAsInt());
        // Sin firma no se envía firma (ni el texto "null")
        assertEquals("foto", accion.get("foto").getAsString());
        assertNull(accion.get("firma"));
    }

    @Test
    public void laComidaPausaLosServicios() throws Exception {
        horario(true);
        login(2, ServicesUtilities.INICIAR_SERVICIOS);
        // Discards the services started by login, so that the check after the lunch alarm sees
        // only the restart.
        iniciados();
        // Como lo envía la jornada al empezar la comida
        app.sendBroadcast(new Intent(ServicesUtilities.INICIO_HORA_COMIDA).putExtra("tiempoComida", 30));
        idle();
        assertEquals(GPSServices.class.getName(), detenido());
        assertTrue(Utilidades.getSharedPreffBoolean(app, "PausaComida", false));
        ShadowAlarmManager.ScheduledAlarm finComida = alarma(null, ServicesUtilities.FINAL_HORA_COMIDA);
        // The end-of-lunch alarm is due 30 minutes after now. A 60000 ms tolerance covers the time
        // the test itself takes.
        assertEquals(Calendar.getInstance().getTimeInMillis() + 30 * 60000, finComida.triggerAtTime, 60000);

        disparar(finComida);
        assertTrue(iniciados().contains(GPSServices.class.getName()));
        assertFalse(Utilidades.getSharedPreffBoolean(app, "PausaComida", true));
        // Once the lunch pause ends, connection event 6 is uploaded to the server.
        esperar(() -> conexiones().contains(6));
    }

    @Test
    public void arrancaConElTelefonoYParaAlApagarlo() throws Exception {
        horario(true);
        // The boot broadcast alone starts GPSServices inside working hours. Event 1 is uploaded
        // and the local event table is emptied.
        enviar(app, Intent.ACTION_BOOT_COMPLETED);
        idle();
        assertTrue(iniciados().contains(GPSServices.class.getName()));
        esperar(() -> conexiones().contains(1) && eventosLocales().isEmpty());

        // Shutdown stops GPSServices, and events 1 then 4 end up on the server.
        enviar(app, Intent.ACTION_SHUTDOWN);
        idle();
        assertEquals(GPSServices.class.getName(), detenido());
        esperar(() -> conexiones().equals(Arrays.asList(1, 4)));
    }

    @Test
    public void avisaSiLaUbicacionEstaApagada() throws Exception {
        horario(true);
        // En la última comprobación el GPS estaba encendido
        Utilidades.setSharedPreffBoolean(app, "EstadoGPS", true);
        shadowOf(localizacion).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(localizacion).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        login(2, ServicesUtilities.INICIAR_SERVICIOS);
        assertTrue(iniciados().contains(OverlayServiceGPS.class.getName()));
        // Login finds the GPS off and starts the location overlay. It records log codes 1 and 4
        // locally.
        assertEquals(Arrays.asList(1, 4), logLocal());

        // El fundido de entrada de la ventana necesita las animaciones reales de Robolectric
        ShadowView.setUseRealViewAnimations(true);
        ServiceController<OverlayServiceGPS> alerta;
        // The finally resets the static animation flag even if building the service throws, so
        // later tests run with it off.
        try {
            alerta = Robolectric.buildService(OverlayServiceGPS.class).create().startCommand(0, 1);
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
        // The window manager shadow lists the overlay views the service added, with the alert view
        // first.
        ShadowWindowManagerImpl ventanas = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        View vista = ventanas.getViews().get(0);
        assertEquals("ALERTA", ((TextView) vista.findViewById(R.id.peticionesOverlayTextTitulo)).getText().toString());
        assertTrue(((TextView) vista.findViewById(R.id.peticionesOverlayTextDescripcion)).getText().toString().contains("ubicación"));
        vista.findViewById(R.id.peticionesOverlayBotonAceptar).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Accepting opens the location settings, removes the overlay and stops the service. It
        // also adds log codes 7 and 10.
        assertTrue(ventanas.getViews().isEmpty());
        assertTrue(shadowOf(alerta.get()).isStoppedBySelf());
        assertEquals(Arrays.asList(1, 4, 7, 10), logLocal());

        // La alerta de la Wi-Fi funciona igual al arrancarla; "No" solo lo anota
        ShadowView.setUseRealViewAnimations(true);
        try {
            Robolectric.buildService(OverlayServiceWIFI.class).create().startCommand(0, 1);
        } finally {
            ShadowView.setUseRealViewAnimations(false);
        }
        // Cancel on the Wi-Fi alert starts no activity and only adds log code 11.
        ventanas.getViews().get(0).findViewById(R.id.peticionesOverlayBotonCancelar).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(Arrays.asList(1, 4, 7, 10, 11), logLocal());
    }

    @Test
    public void elReinicioRemotoLoBorraTodo() throws Exception {
        horario(true);
        // Builds the main menu before the reset push so the test can check that the reset finishes
        // it.
        GaltarixActivity menu = Robolectric.buildActivity(GaltarixActivity.class).setup().get();
        login(2, ServicesUtilities.INICIAR_SERVICIOS);
        assertFalse(shadowOf(alarmas).getScheduledAlarms().isEmpty());

        // A push carrying resetDevice "1" clears everything. The GPS service stops, every alarm is
        // cancelled, the stored mail is gone, and the "Galtarix" database file is deleted.
        Intent push = new Intent(app, MyGcmListenerService.class).putExtra("from", "galtarix").putExtra("resetDevice", "1");
        Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1);
        idle();
        assertTrue(menu.isFinishing());
        assertEquals(GPSServices.class.getName(), detenido());
        assertTrue(shadowOf(alarmas).getScheduledAlarms().isEmpty());
        assertNull(Utilidades.getSharedPreffString(app, "UserMail", null));
        assertFalse(app.getDatabasePath("Galtarix").exists());
    }

    @Test
    public void fueraDeHorarioOSinSesionNoArranca() throws Exception {
        horario(false);
        // A stop request with motive 0 while today is outside hours. It must still schedule the
        // next start, at a future time, and no send alarm.
        login(0, ServicesUtilities.PARAR_SERVICIOS);
        assertFalse(iniciados().contains(GPSServices.class.getName()));
        ShadowAlarmManager.ScheduledAlarm inicio = alarma(BroadcastAlarmaIniciarServicios.class.getName(), null);
        assertEquals(Horario.getProximaHora(GestionBaseDatos.getHorario(app), true), inicio.triggerAtTime);
        assertTrue(inicio.triggerAtTime > Calendar.getInstance().getTimeInMillis());
        assertNull(alarma(BroadcastLanzarEnvioDatos.class.getName(), null));

        // Fuera de horario la comprobación del GPS no hace nada
        shadowOf(localizacion).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // An explicit broadcast straight to the GPS check receiver. Outside hours it starts no
        // overlay and writes no log entry, even though the GPS is off.
        app.sendBroadcast(new Intent(app, BroadcastComprobarGPS.class));
        idle();
        assertFalse(iniciados().contains(OverlayServiceGPS.class.getName()));
        assertTrue(logLocal().isEmpty());

        // La alarma de inicio arranca los servicios y anota el inicio por horario
        disparar(inicio);
        assertTrue(iniciados().contains(GPSServices.class.getName()));
        assertEquals(Arrays.asList(2), eventosLocales());

        // Sin sesión, iniciar se convierte en detener la app: nada arranca y las alarmas se quitan
        Utilidades.setSharedPreffBoolean(app, "Login_OK", false);
        // With Login_OK false, a start request starts nothing and cancels every scheduled alarm.
        login(2, ServicesUtilities.INICIAR_SERVICIOS);
        assertFalse(iniciados().contains(GPSServices.class.getName()));
        assertTrue(shadowOf(alarmas).getScheduledAlarms().isEmpty());
    }

    @Test
    public void reglasDeLaPausaDeComida() throws Exception {
        // Fuera de horario la pausa se anota y programa su fin, pero no toca los servicios
        horario(false);
        // Out of hours, a 60-minute lunch sets PausaComida and schedules the end alarm. It stops
        // no service and records no event.
        app.sendBroadcast(new Intent(ServicesUtilities.INICIO_HORA_COMIDA).putExtra("tiempoComida", 60));
        idle();
        assertTrue(Utilidades.getSharedPreffBoolean(app, "PausaComida", false));
        assertNotNull(alarma(null, ServicesUtilities.FINAL_HORA_COMIDA));
        assertNull(detenido());
        assertTrue(eventosLocales().isEmpty());

        // Durante la pausa el login no arranca los servicios: anota el apagado por comida
        horario(true);
        // During the pause, a login inside hours starts nothing and records event 6 instead of the
        // start event.
        login(2, ServicesUtilities.INICIAR_SERVICIOS);
        assertFalse(iniciados().contains(GPSServices.class.getName()));
        assertEquals(Arrays.asList(6), eventosLocales());

        // El fin de comida de la pantalla de tareas (sin minutos) la termina y arranca los servicios
        enviar(app, ServicesUtilities.FINAL_HORA_COMIDA);
        idle();
        assertFalse(Utilidades.getSharedPreffBoolean(app, "PausaComida", true));
        assertNull(alarma(null, ServicesUtilities.FINAL_HORA_COMIDA));
        assertTrue(iniciados().contains(GPSServices.class.getName()));
        // The end of lunch clears the flag, cancels its alarm, starts GPSServices and adds event 3
        // after 6.
        assertEquals(Arrays.asList(6, 3), eventosLocales());
    }

    @Test
    public void unSegundoFinDeComidaNoCambiaNada() throws Exception {
        // Fuera de horario el fin de comida no arranca la app, que subiría y borraría los eventos
        horario(false);
        StatusTareas trabajando = new StatusTareas();
        trabajando.setIdTarea(101);
        trabajando.setEstadoActual(StatusTareas.ESTATUS_INICIO_TAREA);
        trabajando.setEstadoTarea(StatusTareas.ESTATUS_INICIO_TAREA);
        // Saves a task in progress as the current status. Its status events during lunch are what
        // the test counts.
        trabajando.saveStatusTarea(app);
        app.sendBroadcast(new Intent(ServicesUtilities.INICIO_HORA_COMIDA).putExtra("tiempoComida", 60));
        // Dos pantallas de tareas abiertas durante la comida envían cada una el fin
        enviar(app, ServicesUtilities.FINAL_HORA_COMIDA);
        enviar(app, ServicesUtilities.FINAL_HORA_COMIDA);
        idle();
        List<Integer> estados = new ArrayList<>();
        for (StatusTareas evento : GestionBaseDatos.getListaEventoTarea(app)) estados.add(evento.getEstadoActual());
        // Exactly two task events are stored, 7 then 8, so the duplicate end of lunch added no
        // third one. Staying out of hours also means nothing was uploaded and deleted.
        assertEquals(Arrays.asList(7, 8), estados);
        // The current task status is unchanged after the pause.
        assertEquals(StatusTareas.ESTATUS_INICIO_TAREA, StatusTareas.loadStatusTarea(app).getEstadoActual());
    }

    @Test
    public void unEnvioFallidoGuardaLosDatos() throws Exception {
        guardarDatos();
        contarPeticiones();
        Servidor.parar();
        enviar(app, ServicesUtilities.ACTION_ENVIAR_DATOS);
        // Waits for the failing requests to finish, not for the tables to empty. Every row must
        // then still be stored, including both incident images.
        esperar(this::enReposo);
        assertEquals(1, GestionBaseDatos.getListaConexionUser(app).size());
        assertEquals(1, GestionBaseDatos.getListaLogUser(app).size());
        assertEquals(1, GestionBaseDatos.getListaEventoTarea(app).size());
        assertEquals(2, GestionBaseDatos.getListaIncidencias(app).get(0).getListaImagenes().size());
        assertEquals(1, GestionBaseDatos.getListaAccionesComerciales(app).size());

        // PARARTAREAS envía todo menos los estados de tarea
        servidor = Servidor.iniciar();
        enviar(app, ServicesUtilities.PARAR_TAREAS);
        esperar(() -> GestionBaseDatos.getListaAccionesComerciales(app).isEmpty() && GestionBaseDatos.getListaIncidencias(app).isEmpty()
                && GestionBaseDatos.getListaConexionUser(app).isEmpty() && GestionBaseDatos.getListaLogUser(app).isEmpty() && enReposo());
        assertEquals(1, GestionBaseDatos.getListaEventoTarea(app).size());
        // PARAR_TAREAS uploads and clears four tables, but keeps the task status event and sends
        // none to the server.
        assertEquals(0, servidor.lista("estados_tarea").size());

        // El siguiente envío sube el paquete que quedaba, una sola vez
        enviar(app, ServicesUtilities.ACTION_ENVIAR_DATOS);
        // The next regular send uploads what was left. Each server list holds one entry, so
        // nothing was sent twice.
        esperar(this::nadaPendiente);
        assertEquals(1, servidor.lista("estados_tarea").size());
        assertEquals(1, servidor.lista("incidencias").size());
        assertEquals(2, servidor.lista("incidencias").get(0).getAsJsonObject().getAsJsonArray("imagenes").size());
    }
}
