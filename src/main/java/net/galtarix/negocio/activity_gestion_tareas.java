/*
 * Lists projects under date header rows, preceded by the current project and a status row, and
 * opens InfoProjectsActivity for a chosen project. Staff names and ids arrive as parallel string
 * arrays in the starting intent and are forwarded unchanged to that screen. Each onResume reloads:
 * the stored StatusTareas picks POSTProyectosActivos or POSTProyectosActivosVer, a -7 or -17
 * response is followed by a POSTProyectosDelDia request, and its -6 response closes the progress
 * dialog and renders a list chosen by isShowingTareas. A -8 response sets projectActual and
 * requests the project list again.
 */
package net.galtarix.negocio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import net.galtarix.negocio.adapters.ListaProjectsAdapter;
import net.galtarix.negocio.entities.Project;
import net.galtarix.negocio.entities.Staff;
import net.galtarix.negocio.entities.StatusTareas;
import net.galtarix.negocio.utilidades.Utilidades;
import net.galtarix.negocio.webservice.POST.proyectos.OnRecibeDataListener;
import net.galtarix.negocio.webservice.POST.proyectos.POSTProyectosActivos;
import net.galtarix.negocio.webservice.POST.proyectos.POSTProyectosActivosVer;
import net.galtarix.negocio.webservice.POST.proyectos.POSTProyectosDelDia;

/**
 * Actividad: Muestra la lista de Proyectos activos
 */
public class activity_gestion_tareas extends BaseLogOutActivity implements OnRecibeDataListener {

    /**
     * Created in inicializaciones and shown in onResume; a -6 response, any id not handled in
     * recibeDataOk, or any connection error closes it.
     */
    private ProgressDialog progressDialog;

    private Intent intent;
    /**
     * Parallel to listaids: entry i of each describes the same staff member.
     */
    private String[] nomstaff;
    private String[] listaids;

    private TextView tituloListView;
    private ImageView botonComida;
    private TextView textoBotonComida;
    private TextView textoBotonLink;

    private ArrayList<Project> listaProjects;
    private ArrayList<Project> listaProjectsDelDia;
    /**
     * Backing list of the adapter, cleared and refilled in place by insertarTareasListView.
     */
    private ArrayList<Project> listaProjectsInsert;
    private ArrayList<Staff> listastaff;
    private ListaProjectsAdapter listaProjectsAdapter;

    private StatusTareas statusTareas;
    /**
     * Set by a -8 response; cleared by a -8 connection error or by onResume when no current task
     * id is stored.
     */
    private Project projectActual;

    /**
     * Picks the list rendered after a -6 response (listaProjects when true, listaProjectsDelDia
     * otherwise) and gives the is_colaboracion value for rows other than projectActual.
     */
    private boolean isShowingTareas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before inicializaciones installs the click handler that reads it.
        isShowingTareas = true;
        setContentView(R.layout.activity_projects);

        //Toolbar Personalizar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        inicializaciones();
    }

    private void inicializaciones() {

        progressDialog = new ProgressDialog(this);

        intent = getIntent();
        // The intent must carry a "staffnom" array; getStringArrayExtra returns null for a missing
        // extra and .length would then throw NullPointerException.
        nomstaff = new String[intent.getStringArrayExtra("staffnom").length];
        listaids = new String[intent.getStringArrayExtra("staffnom").length];
        nomstaff = intent.getStringArrayExtra("staffnom");
        listaids = intent.getStringArrayExtra("stafids");

        listastaff = new ArrayList<Staff>();
        int i = 0;
        // listaids is read by the same index, so "stafids" needs at least as many entries as
        // "staffnom", each a decimal integer, or Integer.valueOf throws NumberFormatException.
        for (final String st : nomstaff) {
            Staff s = new Staff();
            s.setNombre(st);
            s.setId(Integer.valueOf(listaids[i]));
            Log.e("Marta", "ids: " + listaids[i]);
            listastaff.add(s);
            ++i;

        }

        textoBotonLink = findViewById(R.id.content_tareas_texto_link_tarea);

        listaProjectsDelDia = new ArrayList<Project>();
        listaProjects = new ArrayList<Project>();
        listaProjectsInsert = new ArrayList<Project>();
        listaProjectsAdapter = new ListaProjectsAdapter(this, listaProjectsInsert);

        ListView listViewTareas = (ListView) findViewById(R.id.content_tareas_lista);
        if(listViewTareas != null) {
            listViewTareas.setDivider(null);
            listViewTareas.setAdapter(listaProjectsAdapter);
            listViewTareas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // -1 marks the date header rows built by insertarTareasListView, which carry
                    // no project and are ignored on click.
                    if (listaProjectsInsert.get(position).getId() != -1) {

                        boolean isTarea;

                        // Miro si coincide el id de la tarea seleccionada con la tarea en curso.
                        if (statusTareas != null && projectActual != null &&
                                projectActual.getId() == listaProjectsInsert.get(position).getId()) {
                            // For the current project the flag is true only when no collaboration
                            // id is stored.
                            isTarea = statusTareas.getIdColaboracion() == -1;
                        } else {
                            isTarea = isShowingTareas;
                        }

                        Intent intent = new Intent(activity_gestion_tareas.this, InfoProjectsActivity.class);
                        intent.putExtra("id_proyecto", listaProjectsInsert.get(position).getId());
                        intent.putExtra("is_colaboracion", isTarea);
                        // Staff arrays go on to the detail screen as received.
                        intent.putExtra("staffnom", nomstaff);
                        intent.putExtra("stafids", listaids);
                        startActivity(intent);
                    }
                }
            });

        }

        // botonComida is looked up here for insertarNuevoEstado, which removes its click listener.
        tituloListView = (TextView) findViewById(R.id.content_tareas_titulo);
        textoBotonComida = (TextView) findViewById(R.id.content_tareas_texto_comida);
        botonComida = (ImageView) findViewById(R.id.content_tareas_boton_comida);
    }

    @Override
    protected void onResume() {
        super.onResume();
        int idTareaActual;

        // Reloaded on every resume, so returning from the detail screen refreshes both the status
        // and the lists.
        statusTareas = StatusTareas.loadStatusTarea(this);
        // Miro si la tarea actual es una colaboración, cojo el id de la colaboración.
        if (statusTareas.getIdColaboracion() != -1) {
            idTareaActual = statusTareas.getIdColaboracion();
        } else {
            idTareaActual = statusTareas.getIdTarea();
        }

        // -7, -8 and -17 responses leave the dialog open while the request chain goes on.
        Utilidades.progressDialgoShow(this, progressDialog);
        if (idTareaActual != -1) {
            Log.e("Marta:", " 1.9 aki");
            POSTProyectosActivos postProyectosActivos = new POSTProyectosActivos();
            postProyectosActivos.peticionProyectosActivos(this);
            postProyectosActivos.setOnRecibeListener(this);
        } else {
            // With no current task id, the -8 step is skipped: the project list is requested
            // directly and projectActual is cleared.
            lanzarRecuperarProyectos();
            projectActual = null;
        }
    }

    /**
     * Pide la lista de proyectos a traves del Webservice (POST).
     */
    private void lanzarRecuperarProyectos(){
        Calendar fechaHoy = Calendar.getInstance();
        Utilidades.setHoraInicialDia(fechaHoy);

        Calendar fechaFinal = Calendar.getInstance();
        Utilidades.setHoraFinalDia(fechaFinal);
        fechaFinal.add(Calendar.MONTH, 1);

        POSTProyectosActivosVer postProyectosActivos = new POSTProyectosActivosVer();
        postProyectosActivos.peticionListaMisProyectos(this);
        postProyectosActivos.setOnRecibeListener(this);

    }

    private void preguntarInsertarNuevoEstado() {
        String descripcionAlerta = "Vas a finalizar la comida. ¿Estás seguro/a?";
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("ALERTA CAMBIO ESTADO!!");
        // Not cancelable, so back or an outside tap does not close it; only Si or No do.
        alertDialogBuilder.setMessage(descripcionAlerta).setCancelable(false).
                setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        insertarNuevoEstado();
                        dialog.dismiss();
                    }
                });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void insertarNuevoEstado() {
        Intent intentPararAlarmaComida = new Intent();
        // Signals the end of the meal to any receiver registered for this action, with -1 as the
        // tiempoComida extra.
        intentPararAlarmaComida.setAction("net.galtarix.negocio.intent.ACTION.FINALCOMIDA");
        intentPararAlarmaComida.putExtra("tiempoComida", -1);
        sendBroadcast(intentPararAlarmaComida);

        // Detaches the meal button so it cannot end the meal a second time.
        botonComida.setOnClickListener(null);

        // estadoActual returns to the collaboration state when idColaboracion is above -1, else to
        // the task state; the status row label is derived from it.
        if (statusTareas.getIdColaboracion() > -1) {
            statusTareas.setEstadoActual(statusTareas.getEstadoColaboracion());
        } else {
            statusTareas.setEstadoActual(statusTareas.getEstadoTarea());
        }

        // Re-rendered so the status row shows the label for the restored state.
        if (isShowingTareas) {
            insertarTareasListView(listaProjects);
        } else {
            insertarTareasListView(listaProjectsDelDia);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so returning true shows an empty options menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar's up arrow finishes the activity through supportFinishAfterTransition.
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both Calendar objects themselves, including a project's own fechaInicio, are passed to
     * setHoraInicialDia before the millisecond comparison, so two start times match only if that
     * call brings them to the same instant.
     */
    private boolean isFechaIgual(Calendar fecha1, Calendar fecha2) {
        Utilidades.setHoraInicialDia(fecha1);
        Utilidades.setHoraInicialDia(fecha2);
        return fecha1.getTimeInMillis() == fecha2.getTimeInMillis();
    }

    private void insertarTitulo() {
    }

    /**
     * Output order is an optional status row (-2) and projectActual, then the other projects, with
     * each date group headed by a -1 row.
     */
    private void insertarTareasListView(ArrayList<Project> listaProjects) {

        ArrayList<Project> listaTemp = new ArrayList<Project>();
        Calendar ultimaFecha = null;
        Log.i("Marta:", "2.5 estoy aki");
        if (projectActual != null) {
            Project projectTemp = new Project();
            // -2 marks the status row whose description holds the current state label.
            projectTemp.setId(-2);
            // Eating, working on a task or collaboration, and travelling get a label. Any other
            // value leaves the description unset.
            switch (statusTareas.getEstadoActual()) {
                case StatusTareas.ESTATUS_INICIO_COMIDA:
                    projectTemp.setDescripcion("COMIENDO");
                    break;
                case StatusTareas.ESTATUS_INICIO_TAREA:
                case StatusTareas.ESTATUS_INICIO_COLABORACION:
                    projectTemp.setDescripcion("TRABAJANDO");
                    break;
                case StatusTareas.ESTATUS_INICIO_DESPLAZAMIENTO:
                    projectTemp.setDescripcion("EN RUTA");
                    break;
                default:
                    break;
            }
            // These two rows appear only when projectActual is set, and getEstadoActual relies on
            // statusTareas having been loaded in onResume.
            listaTemp.add(projectTemp);
            listaTemp.add(projectActual);
        }

        for (Project project :listaProjects) {

            // projectActual is skipped here since it already heads the list.
            if(projectActual == null || project.getId() != projectActual.getId()) {
                // A header is added whenever a project's date differs from the previous kept
                // project, so grouping depends on input order: dates A, A, B, A yield headers
                // before the first A, before B and again before the last A.
                if (ultimaFecha == null || !isFechaIgual(ultimaFecha, project.getFechaInicio())) {
                    ultimaFecha = project.getFechaInicio();
                    Project projectTemp = new Project();
                    projectTemp.setFechaInicio(ultimaFecha);
                    projectTemp.setId(-1);
                    listaTemp.add(projectTemp);
                }

                listaTemp.add(project);
            }
        }

        listaProjectsInsert.clear();
        listaProjectsInsert.addAll(listaTemp);

        listaProjectsAdapter.notifyDataSetChanged();
    }

    @Override
    public void recibeDataOk(int idLlamada, Object respuesta) {
        Log.e("Marta: ", "1.8 recibe data listener" + idLlamada +
                "---" + respuesta);
        switch(idLlamada) {
            case -7:
                // -7 and -17 are handled alike: store the list, then fetch the day's projects.
                listaProjects = new ArrayList<>((ArrayList<Project>) respuesta);
                POSTProyectosDelDia postProyectosDelDia = new POSTProyectosDelDia();
                postProyectosDelDia.peticionProyectosDelDia(this);
                postProyectosDelDia.setOnRecibeListener(this);
                break;
            case -6:
                Utilidades.progressDialogDismiss(progressDialog);
                // -6 is the only response here that renders the list.
                listaProjectsDelDia = new ArrayList<>((ArrayList<Project>) respuesta);

                if (isShowingTareas) {
                    insertarTareasListView(listaProjects);
                } else {
                    insertarTareasListView(listaProjectsDelDia);
                }
                break;

            case -8:
                // The cast assumes a -8 response carries a single Project.
                projectActual = (Project) respuesta;
                // The project list is then requested, and the dialog stays open until that chain
                // ends.
                lanzarRecuperarProyectos();
                break;

            case -17:
                listaProjects = new ArrayList<>((ArrayList<Project>) respuesta);
                POSTProyectosDelDia postProyectosDelDia1 = new POSTProyectosDelDia();
                postProyectosDelDia1.peticionProyectosDelDia(this);
                postProyectosDelDia1.setOnRecibeListener(this);
                break;

            default:
                Utilidades.progressDialogDismiss(progressDialog);
                break;
        }
    }

    @Override
    public void errorConexion(int idLlamada, int idError) {
        // Any failure closes the dialog; a failed -8 call clears projectActual, so the list
        // renders without the status and current-project rows.
        Utilidades.progressDialogDismiss(progressDialog);
        switch (idLlamada) {
            case -8:
                projectActual = null;
                break;

            default:
                break;
        }
    }
}
