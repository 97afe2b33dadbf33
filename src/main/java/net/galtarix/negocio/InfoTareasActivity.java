/*
 * Shows the details of one project fetched from a web service and lets the user move it through
 * work states, such as travel, start and finish, in either a task flow or a collaboration flow.
 * onCreate reads the project id and the flag from the intent and starts the detail request. The
 * listener callback recibeDataOk then fills the views and stores the Tarea that onClick needs.
 * Each onResume calls actualizaciones, which reloads the persisted StatusTareas and decides which
 * buttons are visible, dimmed or clickable. A confirmed press goes from
 * preguntarInsertarNuevoEstado to insertarNuevoEstado, which stores one or two events locally,
 * updates and saves the shared status, and then recomputes the buttons.
 */
package net.galtarix.negocio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

import net.galtarix.negocio.basedatos.GestionBaseDatos;
import net.galtarix.negocio.entities.GeoLocation;
import net.galtarix.negocio.entities.Staff;
import net.galtarix.negocio.entities.StatusTareas;
import net.galtarix.negocio.entities.Tarea;
import net.galtarix.negocio.utilidades.Utilidades;
import net.galtarix.negocio.webservice.POST.proyectos.OnRecibeDataListener;
import net.galtarix.negocio.webservice.POST.proyectos.POSTProyectoVerDetalle;

public class InfoTareasActivity extends BaseLogOutActivity implements
        View.OnClickListener,
        OnRecibeDataListener<Tarea> {

    /**
     * Shown while the detail request is pending and dismissed by both recibeDataOk and
     * errorConexion.
     */
    private ProgressDialog progressDialog;

    /**
     * Stays null until recibeDataOk runs, and onClick ignores every click while it is null.
     */
    private Tarea tarea;
    /**
     * Is -1 when the intent lacks "id_proyecto"; then no request is sent and every state button
     * stays disabled.
     */
    private int idProyecto;

    /**
     * Holds the state code chosen by insertarNuevoEstado for actualizarDatosEnvioWebService, which
     * can be the internal collaboration-travel code rather than a state that is stored as an
     * event.
     */
    private int tareaEnviadaWebService;

    private TextView tituloBotonIniTarea;
    private TextView tituloBotonFinTarea;
    private RelativeLayout botonMapa;
    private RelativeLayout botonTarea;
    private RelativeLayout botonRuta;
    private RelativeLayout botonFinTarea;
    private RelativeLayout botonMenuDocus;
    private RelativeLayout botonIncidencias;

    private TextView textIdProyecto;
    private TextView textNomCliente;
    private TextView textFecha;
    private TextView textHora;
    private TextView textDireccion;
    private TextView textPoblacion;
    private TextView textDescripcion;
    private TextView textListaStaff;

    /**
     * Persisted status that is reloaded on every onResume; actualizarDatosEnvioWebService changes
     * it and saves it back.
     */
    private StatusTareas statusTareas;

    private boolean botonRutaVisible;
    private boolean botonIniTareaVisible;
    private boolean botonFinTareaVisible;

    /**
     * Read from the "is_colaboracion" extra with a default of false; true selects the task flow
     * and its labels, false the collaboration flow.
     */
    private boolean isTarea;

    private int estadoActualTarea;

    /**
     * True when the persisted status has an id other than -1; insertarNuevoEstado uses these to
     * decide whether a travel event must come before a start event.
     */
    private boolean hayTarea;
    private boolean hayColaboracion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_tareas);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run after setContentView, because it looks up the views in the inflated layout.
        inicializaciones();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recomputes the buttons each time the screen returns to the front, so a status saved by
        // another screen is reflected here.
        actualizaciones();
    }

    private void inicializaciones() {
        progressDialog = new ProgressDialog(this);

        botonRutaVisible = false;
        botonIniTareaVisible = false;
        botonFinTareaVisible = false;

        // Placeholder until onResume loads the persisted status.
        estadoActualTarea = StatusTareas.ESTATUS_DISPONIBLE;

        tareaEnviadaWebService = 0;

        ImageView imagenDocu = (ImageView) findViewById(R.id.info_tareas_imagen_docu);
        ImageView imagenMapa = (ImageView) findViewById(R.id.info_tareas_imagen_mapa);

        textIdProyecto = (TextView) findViewById(R.id.info_tareas_id_proyecto);
        textNomCliente = (TextView) findViewById(R.id.info_tareas_nom_cliente);
        textFecha = (TextView) findViewById(R.id.info_tareas_fecha);
        textHora = (TextView) findViewById(R.id.info_tareas_hora);
        textDireccion = (TextView) findViewById(R.id.info_tareas_direccion);
        textPoblacion = (TextView) findViewById(R.id.info_tareas_poblacion);
        textDescripcion = (TextView) findViewById(R.id.info_tareas_descripcion);
        textListaStaff = (TextView) findViewById(R.id.info_tareas_lista_staff);
        tituloBotonIniTarea = (TextView) findViewById(R.id.info_tareas_etiqueta_menu_tarea);
        tituloBotonFinTarea = (TextView) findViewById(R.id.info_tareas_etiqueta_menu_finalizar_tarea);

        botonTarea = (RelativeLayout) findViewById(R.id.info_tareas_menu_tarea);
        botonRuta = (RelativeLayout) findViewById(R.id.info_tareas_menu_ruta);
        botonFinTarea = (RelativeLayout) findViewById(R.id.info_tareas_menu_finalizar_tarea);
        // Only documents, incidents and map get fixed listeners here; the three state buttons get
        // or lose theirs in actualizaciones, depending on the current state.
        botonMenuDocus = (RelativeLayout) findViewById(R.id.info_tareas_menu_documentos);
        if (botonMenuDocus != null) {
            botonMenuDocus.setOnClickListener(this);
        }
        botonIncidencias = (RelativeLayout) findViewById(R.id.info_tareas_menu_incidencias);
        if (botonIncidencias != null) {
            botonIncidencias.setOnClickListener(this);
        }
        botonMapa = (RelativeLayout) findViewById(R.id.info_tareas_boton_mapa);
        if (botonMapa != null) {
            botonMapa.setOnClickListener(this);
        }


        Intent intent = getIntent();
        idProyecto = intent.getIntExtra("id_proyecto", -1);
        isTarea = intent.getBooleanExtra("is_colaboracion", false);

        // Obtener los datos de WEBSERVICE
        POSTProyectoVerDetalle postProyectoVerDetalle = new POSTProyectoVerDetalle();
        // The listener is set before the request so that the reply reaches recibeDataOk or
        // errorConexion.
        postProyectoVerDetalle.setOnRecibeListener(this);
        // With no valid id nothing is requested and no progress dialog appears; tarea stays null,
        // so the screen stays inert.
        if (idProyecto > -1) {
            Utilidades.progressDialgoShow(this, progressDialog);
            postProyectoVerDetalle.peticionProyectoVer(this, idProyecto);
        }

        if (imagenMapa != null) {
            imagenMapa.setColorFilter(Color.WHITE);
        }
        if (imagenDocu != null) {
            imagenDocu.setColorFilter(Color.WHITE);
        }
    }

    private void actualizaciones() {
        statusTareas = StatusTareas.loadStatusTarea(this);

        estadoActualTarea = statusTareas.getEstadoActual();

        // True when this screen's project is the one persisted as the current task, or as the
        // current collaboration.
        boolean isTareaActual =
                (idProyecto == statusTareas.getIdTarea());
        boolean isColaboracionActual =
                (idProyecto == statusTareas.getIdColaboracion());

        hayColaboracion = (statusTareas.getIdColaboracion() != -1);
        hayTarea = (statusTareas.getIdTarea() != -1);

        // Route is available when the status is available, when travel is under way in
        // collaboration mode with no collaboration recorded, or when a task is running in
        // collaboration mode. For example, INICIO_TAREA with isTarea false makes it visible, so
        // travel to a collaboration can start during a task.
        botonRutaVisible =
                ((estadoActualTarea == StatusTareas.ESTATUS_DISPONIBLE) ||
                        ((estadoActualTarea == StatusTareas.ESTATUS_INICIO_DESPLAZAMIENTO) && (!isTarea) && (!hayColaboracion)) ||
                        ((estadoActualTarea == StatusTareas.ESTATUS_INICIO_TAREA) && (!isTarea))
                );
        // For example, INICIO_DESPLAZAMIENTO in task mode, where this project is the persisted
        // task and no collaboration exists, shows a clickable start button so the task can begin
        // after travel.
        boolean isBotonTarea =
                ((estadoActualTarea == StatusTareas.ESTATUS_DISPONIBLE) ||
                        ((estadoActualTarea == StatusTareas.ESTATUS_INICIO_DESPLAZAMIENTO) && (isTarea) && (isTareaActual) && (!hayColaboracion)) ||
                        ((estadoActualTarea == StatusTareas.ESTATUS_INICIO_DESPLAZAMIENTO) && (!isTarea) && (isColaboracionActual || (!hayColaboracion))) ||
                        ((estadoActualTarea == StatusTareas.ESTATUS_INICIO_TAREA) && (!isTarea))
                );
        // hay boton FIN TAREA en los casos siguientes:
        boolean isBotonFinTarea =
                ((estadoActualTarea == StatusTareas.ESTATUS_INICIO_TAREA) && (isTarea) && (isTareaActual) && (!hayColaboracion)) ||
                        ((estadoActualTarea == StatusTareas.ESTATUS_INICIO_COLABORACION) && (!isTarea) && (isColaboracionActual));

        // Finish shows only for a started task that is this project in task mode with no
        // collaboration, or for a started collaboration that is this project in collaboration
        // mode.
        botonIniTareaVisible = isBotonTarea;
        botonFinTareaVisible = isBotonFinTarea;

        if (idProyecto > -1) {

            // Start and finish are never shown together; the hidden one also loses its listener so
            // it cannot react.
            if (isBotonTarea) {
                // Visualizamos los correspondientes botones y eliminados los listener
                botonFinTarea.setVisibility(View.GONE);
                botonFinTarea.setOnClickListener(null);
                botonTarea.setVisibility(View.VISIBLE);
                // cambiamos en los casos que sea necesario
                if (estadoActualTarea == StatusTareas.ESTATUS_INICIO_COMIDA) {
                    botonTarea.setAlpha(0.5f);
                    botonTarea.setOnClickListener(null);
                } else {
                    botonTarea.setAlpha(1);
                    botonTarea.setOnClickListener(this);
                }
            } else {
                if (isBotonFinTarea) {
                    // Visualizamos los correspondientes botones y eliminados los listener
                    botonTarea.setVisibility(View.GONE);
                    botonTarea.setOnClickListener(null);
                    botonFinTarea.setVisibility(View.VISIBLE);
                    // cambiamos en los casos que sea necesario
                    if (estadoActualTarea == StatusTareas.ESTATUS_INICIO_COMIDA) {
                        botonFinTarea.setAlpha(0.5f);
                        botonFinTarea.setOnClickListener(null);
                    } else {
                        botonFinTarea.setAlpha(1);
                        botonFinTarea.setOnClickListener(this);
                    }
                } else {
                    // Botón de tarea visible pero deshabilitado
                    botonFinTarea.setVisibility(View.GONE);
                    // Neither case applies, so start stays visible but dimmed and unclickable, and
                    // finish is hidden.
                    botonFinTarea.setOnClickListener(null);
                    botonTarea.setVisibility(View.VISIBLE);
                    botonTarea.setAlpha(0.5f);
                    botonTarea.setOnClickListener(null);
                }
            }

            // Dimming and removing the listener go together, so a half-transparent route button
            // never reacts.
            boolean enabledBotonRuta =
                    (botonRutaVisible && estadoActualTarea != StatusTareas.ESTATUS_INICIO_COMIDA);

            botonRuta.setAlpha(enabledBotonRuta ? 1f : 0.5f);
            botonRuta.setOnClickListener(enabledBotonRuta? this : null);

            // Labels follow isTarea, so the same two buttons serve both flows.
            tituloBotonIniTarea.setText(isTarea? "Inicio Tarea" : "Inicio Colaborar");
            tituloBotonFinTarea.setText(isTarea? "Fin Tarea" : "Fin Colaborar");
        } else {
            // Without a project id, every state button is disabled, and the labels keep their
            // layout text.
            botonRuta.setAlpha(0.5f);
            botonRuta.setOnClickListener(null);
            botonTarea.setAlpha(0.5f);
            botonTarea.setOnClickListener(null);
            botonFinTarea.setVisibility(View.GONE);
            botonFinTarea.setOnClickListener(null);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the action bar shows only the Up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Up closes this screen and honours any shared-element transition instead of
            // navigating to a parent.
            supportFinishAfterTransition();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        // All branches except incidents read tarea, so every click is ignored before the details
        // arrive or after a connection error.
        if (tarea == null) return;

        if (v.getId() == botonMapa.getId()) {

            Intent intent = new Intent(this, MapViewActivity.class);
            intent.putExtra("nom_cliente", tarea.getNombreEmpresa());
            intent.putExtra("latitud", tarea.getLatitud());
            intent.putExtra("longitud", tarea.getLongitud());
            intent.putExtra("direccion", tarea.getDireccion());
            intent.putExtra("poblacion", tarea.getLocalidad());
            startActivity(intent);
        } else if (v.getId() == botonMenuDocus.getId()) {

            Intent intent = new Intent(this, DocuTareasActivity.class);
            intent.putExtra("idProyecto", tarea.getIdProyecto());
            startActivity(intent);
        } else if (v.getId() == botonTarea.getId()) {
            // State changes always go through a confirmation dialog first.
            preguntarInsertarNuevoEstado(botonTarea.getId());

        } else if (v.getId() == botonFinTarea.getId()) {
            preguntarInsertarNuevoEstado(botonFinTarea.getId());

        } else if (v.getId() == botonRuta.getId()) {
            preguntarInsertarNuevoEstado(botonRuta.getId());
        } else if (v.getId() == botonIncidencias.getId()) {

            Intent intent = new Intent(this, IncidenciasActivity.class);
            // Incidents use the intent's id rather than the fetched tarea.
            intent.putExtra("id_proyecto", idProyecto);
            startActivity(intent);
        }
    }

    /**
     * Picks the message for the pressed button; the dialog cannot be cancelled, so the user must
     * answer, and only "Si" applies the change.
     */
    private void preguntarInsertarNuevoEstado(final int idBoton) {
        String descripcionAlerta = "";
        if (idBoton == botonTarea.getId()) {
            descripcionAlerta = "Vas a iniciar el trabajo en la tarea. ¿Estás seguro/a?";
        } else if (idBoton == botonFinTarea.getId()) {
            descripcionAlerta = "Vas a finalizar la tarea. ¿Estás seguro/a?";
        } else if (idBoton == botonRuta.getId()) {
            descripcionAlerta = "Vas a iniciar el desplazamiento a la tarea. ¿Estás seguro/a?";
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("ALERTA CAMBIO ESTADO!!");
        alertDialogBuilder
                .setMessage(descripcionAlerta)
                .setCancelable(false)
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        insertarNuevoEstado(idBoton);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    private void insertarNuevoEstado(final int idBoton) {
        // A value of -1 means no event; only the first event is required, and the second is added
        // only when set.
        int envioEstatus1 = -1;
        int envioEstatus2 = -1;

        Calendar fechaEnvioEstatus = Calendar.getInstance();
        // May be null, in which case the event is stored without coordinates.
        GeoLocation ultimaLocalizacion = Utilidades.getSharedLocation(this);
        if (idBoton == botonTarea.getId()) {
            if (isTarea) {
                tareaEnviadaWebService = StatusTareas.ESTATUS_INICIO_TAREA;
                // Starting a task with none recorded stores two events, travel and then start, so
                // the history always holds a travel step; with a task already recorded, only start
                // is stored.
                if (!hayTarea) {
                    envioEstatus1 = StatusTareas.ESTATUS_INICIO_DESPLAZAMIENTO;
                    envioEstatus2 = StatusTareas.ESTATUS_INICIO_TAREA;
                } else {
                    envioEstatus1 = StatusTareas.ESTATUS_INICIO_TAREA;
                }
            } else {
                tareaEnviadaWebService = StatusTareas.ESTATUS_INICIO_COLABORACION;
                // Same rule for collaborations: with none recorded, travel and then start are
                // stored together.
                if (!hayColaboracion) {
                    envioEstatus1 = StatusTareas.ESTATUS_INICIO_DESPLAZAMIENTO;
                    envioEstatus2 = StatusTareas.ESTATUS_INICIO_COLABORACION;
                } else {
                    envioEstatus1 = StatusTareas.ESTATUS_INICIO_COLABORACION;
                }
            }
        } else if (idBoton == botonFinTarea.getId()) {
            if (isTarea) {
                tareaEnviadaWebService = StatusTareas.ESTATUS_FIN_TAREA;
                envioEstatus1 = StatusTareas.ESTATUS_FIN_TAREA;
            } else {
                tareaEnviadaWebService = StatusTareas.ESTATUS_FIN_COLABORACION;
                envioEstatus1 = StatusTareas.ESTATUS_FIN_COLABORACION;
            }
        } else if (idBoton == botonRuta.getId()) {
            // Route always stores an INICIO_DESPLAZAMIENTO event; in collaboration mode the status
            // update uses the internal code, so the collaboration id is attached without touching
            // the task fields.
            if (isTarea) {
                tareaEnviadaWebService = StatusTareas.ESTATUS_INICIO_DESPLAZAMIENTO;
            } else {
                tareaEnviadaWebService = StatusTareas.ESTATUS_INTERNO_INCIO_DESPLAZAMIENTO_COLABORACION;
            }
            envioEstatus1 = StatusTareas.ESTATUS_INICIO_DESPLAZAMIENTO;
        }

        if (envioEstatus1 != -1) {
            StatusTareas statusTareasTemp = new StatusTareas();
            // The event is keyed by the fetched tarea's id, which is why this path needs tarea to
            // be loaded.
            statusTareasTemp.setIdTarea(tarea.getId());
            statusTareasTemp.setEstadoActual(envioEstatus1);
            statusTareasTemp.setFechaEvento(fechaEnvioEstatus);
            if (ultimaLocalizacion != null) {
                statusTareasTemp.setLatitud(ultimaLocalizacion.getLatitud());
                statusTareasTemp.setLongitud(ultimaLocalizacion.getLongitud());
            }

            // Insertar el evento
            GestionBaseDatos.setEventoTarea(this, statusTareasTemp);

            // Reuses the same object with only the state changed, so both events carry the same
            // date and coordinates.
            if (envioEstatus2 > -1) {
                // Insertar el segundo elemento
                statusTareasTemp.setEstadoActual(envioEstatus2);
                GestionBaseDatos.setEventoTarea(this, statusTareasTemp);
            }

            // The status must be saved before actualizaciones runs, because actualizaciones
            // reloads it from storage to rebuild the buttons.
            actualizarDatosEnvioWebService(fechaEnvioEstatus, tareaEnviadaWebService);
            actualizaciones();
        }
    }

    /**
     * Maps the code that was sent onto the persisted status fields. Task cases set both
     * estadoActual and estadoTarea, while collaboration cases touch only estadoActual and
     * idColaboracion. Ending a collaboration restores estadoActual from estadoTarea: a task in
     * INICIO_TAREA that is joined by a collaboration shows INICIO_COLABORACION, and after the
     * collaboration ends it returns to INICIO_TAREA with idColaboracion at -1.
     */
    private void actualizarDatosEnvioWebService(Calendar fechaEnvioEstatus, int estadoEnviado) {
        switch (estadoEnviado) {
            case StatusTareas.ESTATUS_INICIO_TAREA:
                statusTareas.setEstadoActual(StatusTareas.ESTATUS_INICIO_TAREA);
                statusTareas.setEstadoTarea(StatusTareas.ESTATUS_INICIO_TAREA);
                statusTareas.setIdTarea(tarea.getId());
                statusTareas.setFechaAnteriorEvento(fechaEnvioEstatus);
                break;
            case StatusTareas.ESTATUS_INICIO_DESPLAZAMIENTO:
                statusTareas.setEstadoActual(StatusTareas.ESTATUS_INICIO_DESPLAZAMIENTO);
                statusTareas.setEstadoTarea(StatusTareas.ESTATUS_INICIO_DESPLAZAMIENTO);
                statusTareas.setIdTarea(tarea.getId());
                statusTareas.setFechaAnteriorEvento(fechaEnvioEstatus);
                break;
            case StatusTareas.ESTATUS_FIN_TAREA:
                // Finishing a task clears it entirely, returning the status to available with task
                // id -1.
                statusTareas.setEstadoActual(StatusTareas.ESTATUS_DISPONIBLE);
                statusTareas.setEstadoTarea(StatusTareas.ESTATUS_DISPONIBLE);
                statusTareas.setIdTarea(-1);
                statusTareas.setFechaAnteriorEvento(fechaEnvioEstatus);
                break;
            case StatusTareas.ESTATUS_INICIO_COLABORACION:
                statusTareas.setEstadoActual(StatusTareas.ESTATUS_INICIO_COLABORACION);
                statusTareas.setIdColaboracion(tarea.getId());
                statusTareas.setFechaAnteriorEvento(fechaEnvioEstatus);
                break;
            case StatusTareas.ESTATUS_FIN_COLABORACION:
                statusTareas.setEstadoActual(statusTareas.getEstadoTarea());
                statusTareas.setIdColaboracion(-1);
                statusTareas.setFechaAnteriorEvento(fechaEnvioEstatus);
                break;
            case StatusTareas.ESTATUS_INTERNO_INCIO_DESPLAZAMIENTO_COLABORACION:
                // estado actual continua siendo EN RUTA pero ahora se coloca el id_colaboracion
                statusTareas.setEstadoActual(StatusTareas.ESTATUS_INICIO_DESPLAZAMIENTO);
                statusTareas.setIdColaboracion(tarea.getId());
                statusTareas.setFechaAnteriorEvento(fechaEnvioEstatus);
                break;
        }

        // Saved even when no case matched, in which case the stored status is unchanged.
        statusTareas.saveStatusTarea(this);
    }

    @Override
    public void recibeDataOk(int idLlamada, final Tarea tarea) {
        Utilidades.progressDialogDismiss(progressDialog);

        // Storing tarea here is what enables onClick and the state changes.
        this.tarea = tarea;
        // Shows the fetched tarea's id, not the id from the intent.
        textIdProyecto.setText(String.valueOf(tarea.getId()));
        textNomCliente.setText(tarea.getNombreEmpresa());
        textFecha.setText(Tarea.getDia(tarea.getFechaInicio()));
        textHora.setText(Tarea.getHora(tarea.getFechaInicio()));
        textDireccion.setText(tarea.getDireccion());
        textPoblacion.setText(tarea.getLocalidad());
        // The description is HTML converted to plain text, so tags are dropped from the display.
        textDescripcion.setText(Html.fromHtml(tarea.getDescripcion()).toString());
        String cadena = "";
        // Each name is wrapped in newlines; staff "A" and "B" give "\nA\n\nB\n", with a blank line
        // between the names.
        for (Staff staff: tarea.getListaStaff()) {
            cadena += "\n";
            cadena += staff.getNombre();
            cadena += "\n";
        }
        textListaStaff.setText(cadena);
    }

    @Override
    public void errorConexion(int idLlamada, int idError) {
        // Dismisses the dialog and reports the error; tarea stays null, so the buttons keep
        // ignoring clicks.
        Utilidades.progressDialogDismiss(progressDialog);
        Utilidades.showErrorConexionDialog(this);
    }
}
