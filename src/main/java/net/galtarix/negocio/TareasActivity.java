/*
 * Shows the user's tasks in a list headed by the task in progress, and lets the user switch
 * between two lists, open a task's details, end a meal pause or open the vehicles screen. Each
 * onResume reloads StatusTareas, shows a progress dialog and starts a chain of web-service calls
 * whose callbacks arrive in recibeDataOk: the current task's detail (-8) when one exists, then the
 * list for the next month (-7), then the day's list (-6). Only that last step dismisses the dialog
 * and fills the list. insertarTareasListView rebuilds the adapter's list in place, adding marker
 * rows with id -2 (status) and -1 (date header) that the click handler must skip or remap.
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

import net.galtarix.negocio.adapters.ListaTareasAdapter;
import net.galtarix.negocio.entities.StatusTareas;
import net.galtarix.negocio.entities.Tarea;
import net.galtarix.negocio.utilidades.Utilidades;
import net.galtarix.negocio.webservice.POST.proyectos.OnRecibeDataListener;
import net.galtarix.negocio.webservice.POST.proyectos.POSTProyectoVerDetalle;
import net.galtarix.negocio.webservice.POST.proyectos.POSTProyectosDelDia;
import net.galtarix.negocio.webservice.POST.proyectos.POSTProyectosVer;

/**
 * La clase TareasActivity es responsable mostrar las tareas del día y tareas futuras que tiene el usuario
 */
public class TareasActivity extends BaseLogOutActivity implements OnRecibeDataListener {
    /**
     * Reloaded on every onResume; an idColaboracion of -1 means no collaboration is in progress,
     * so the task id is used instead.
     */
    private StatusTareas statusTareas;
    /**
     * Set by the -8 callback. It is null when there is no current task or that call failed, and
     * while null no status row or pinned task is drawn.
     */
    private Tarea tareaActual;
    /**
     * True shows listaTareas under the title TAREAS; false shows listaTareasDelDia under
     * COLABORACIONES. For rows other than the current task it is also the value sent as
     * is_colaboracion.
     */
    private boolean isShowingTareas;
    private TextView tituloListView;
    private TextView textoBotonLink;
    private TextView textoBotonComida;
    private ListaTareasAdapter listaTareasAdapter;
    private ArrayList<Tarea> listaTareas;
    private ArrayList<Tarea> listaTareasDelDia;
    /**
     * The list handed to the adapter. It is cleared and refilled rather than reassigned, so the
     * adapter keeps drawing this same object.
     */
    private ArrayList<Tarea> listaTareasInsert;
    private ImageView botonComida;
    /**
     * Shown in onResume; dismissed only by the -6 callback, an unknown call id or errorConexion.
     */
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // isShowingTareas is set before inicializaciones because insertarTitulo reads it to pick
        // the first title.
        super.onCreate(savedInstanceState);
        //Inicializamos variables
        isShowingTareas = true;

        //Establecemos el activity_tareas.xml como la vista principal
        setContentView(R.layout.activity_tareas);
        //Creamos el toolbar
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The action bar may be null, so the up button is only enabled when it exists;
        // onOptionsItemSelected handles its click.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        inicializaciones();
    }


    //*****************************************************************************************
    //*****************************  INICIALIZACIONES *****************************************
    //*****************************************************************************************

    /**
     * Inicializa vistas y arrys
     */
    private void inicializaciones() {
        // Created here so onResume, which runs after onCreate, always has a dialog to show.
        progressDialog = new ProgressDialog(this);

        // Must be assigned before insertarTitulo runs, since that method writes this label's text.
        this.textoBotonLink = (TextView) findViewById(R.id.content_tareas_texto_link_tarea);

        //Creamos el adaptador
        listaTareasDelDia = new ArrayList<>();
        listaTareas = new ArrayList<>();
        listaTareasInsert = new ArrayList<>();
        // The adapter starts empty; rows appear only once the web-service chain reaches its -6
        // callback.
        listaTareasAdapter = new ListaTareasAdapter(this, listaTareasInsert);
        ListView listViewTareas = (ListView) findViewById(R.id.content_tareas_lista);
        if (listViewTareas != null) {
            listViewTareas.setDivider(null);
            listViewTareas.setAdapter(listaTareasAdapter);
            //Creamos el controlador para abrir el activity InfoTareasActivity
            listViewTareas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Positions index listaTareasInsert, marker rows included. With rows [status -2,
                // task 57, header -1, task 12], tapping position 0 moves to position 1 and opens
                // task 57, while tapping position 2 does nothing.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // si se ha seleccionado una fila de fecha no hacemos nada
                    if (listaTareasInsert.get(position).getId() == -1) return;
                    // la fila de estado abre la tarea en curso, que va justo debajo
                    if (listaTareasInsert.get(position).getId() == -2) position++;

                    boolean isTarea;
                    //saber si la tarea seleccionada es una tarea o una colaboración
                    if (statusTareas != null && tareaActual != null && tareaActual.getId() == listaTareasInsert.get(position).getId()) {
                        if (statusTareas.getIdColaboracion() == -1) isTarea = true;
                        else isTarea = false;
                    } else isTarea = isShowingTareas;

                    //definir la nueva activity
                    Intent intent = new Intent(TareasActivity.this, InfoTareasActivity.class);

                    //obtener la id de la tarea seleccionada
                    intent.putExtra("id_proyecto", listaTareasInsert.get(position).getId());

                    //pasar los datos del tipo de tarea (colaboración o tarea)
                    intent.putExtra("is_colaboracion", isTarea);

                    startActivity(intent);

                }
            });
        }
        //Iniciamos el titulo del listview
        tituloListView = (TextView) findViewById(R.id.content_tareas_titulo);
        // Needs both tituloListView and textoBotonLink already looked up.
        insertarTitulo();

        textoBotonComida = (TextView) findViewById(R.id.content_tareas_texto_comida);
        //boton y texto comida
        botonComida = (ImageView) findViewById(R.id.content_tareas_boton_comida);
        // The meal button is shown and clickable only while the PausaComida preference is true; it
        // defaults to false when unset.
        if (Utilidades.getSharedPreffBoolean(this, "PausaComida", false)) {
            botonComida.setVisibility(View.VISIBLE);
            textoBotonComida.setVisibility(View.VISIBLE);
            botonComida.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   preguntarInsertarNuevoEstado();
                                               }
                                           }
            );
        } else {
            botonComida.setVisibility(View.INVISIBLE);
            textoBotonComida.setVisibility(View.INVISIBLE);
            botonComida.setOnClickListener(null);
        }

        ImageView botonCoches = (ImageView) findViewById(R.id.content_tareas_boton_link_vehiculos);
        if (botonCoches != null) botonCoches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), VehiculosActivity.class);
                startActivity(intent);
            }
        });
        ImageView botonLink = (ImageView) findViewById(R.id.content_tareas_boton_link_tarea);
        if (botonLink != null)
            botonLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("TareasActivity", "Boton Link");
                    // The list not currently shown is drawn before the flag flips. With the flag
                    // true, listaTareasDelDia is drawn, the flag becomes false and the title
                    // becomes COLABORACIONES.
                    if (isShowingTareas) insertarTareasListView(listaTareasDelDia);
                    else insertarTareasListView(listaTareas);

                    isShowingTareas = !isShowingTareas;
                    insertarTitulo();
                }
            });
    }

    //*****************************************************************************************
    //*****************************  CICLO DE VIDA ACTIVITY  **********************************
    //*****************************************************************************************

    //------------------------------------ onResume -----------------------------------------------------

    /**
     * Nos obtiene las tarea.
     */
    @Override
    protected void onResume() {
        // A collaboration id takes precedence over a task id. When both are -1 there is no current
        // task, so the detail call is skipped and tareaActual is cleared.
        super.onResume();
        //Recuperamos la tarea actual xa saber si esta tarea o
        //colaboración y obetener el id
        int idTareaActual;
        statusTareas = StatusTareas.loadStatusTarea(this);
        if (statusTareas.getIdColaboracion() != -1) idTareaActual = statusTareas.getIdColaboracion();
        else idTareaActual = statusTareas.getIdTarea();

        // Shown before any request; the chain that follows is what eventually dismisses it.
        Utilidades.progressDialgoShow(this, progressDialog);
        if (idTareaActual != -1) {
            POSTProyectoVerDetalle postProyectoVerDetalle = new POSTProyectoVerDetalle();
            postProyectoVerDetalle.peticionProyectoVer(this, idTareaActual);
            postProyectoVerDetalle.setOnRecibeListener(this);
        } else {
            lanzarRecuperarProyectos();
            tareaActual = null;
        }

    }

    /**
     * Lanza la clase que hace la llamada a la WS proyecto.ver
     */
    private void lanzarRecuperarProyectos() {
        // Builds the query range: the today calendar goes through setHoraInicialDia, and the final
        // calendar goes through setHoraFinalDia and is then moved forward one month.
        Calendar fechaHoy = Calendar.getInstance();
        Utilidades.setHoraInicialDia(fechaHoy);
        Calendar fechaFinal = Calendar.getInstance();
        Utilidades.setHoraFinalDia(fechaFinal);
        fechaFinal.add(Calendar.MONTH, 1);
        POSTProyectosVer proyectosVer = new POSTProyectosVer();
        proyectosVer.peticionListaMisProyectos(this, fechaHoy, fechaFinal);
        proyectosVer.setOnRecibeListener(this);
    }
    //*****************************************************************************************
    //*****************************  ALERT DIALOGO  *******************************************
    //*****************************************************************************************

    private void preguntarInsertarNuevoEstado() {

        // Asks for confirmation before ending the meal pause; setCancelable(false) means the user
        // must answer Si or No.
        String descripcionAlerta = "Vas a finalizar la comida. ¿Estás seguro/a?";

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("ALERTA CAMBIO ESTADO!!");
        alertDialogBuilder
                .setMessage(descripcionAlerta)
                .setCancelable(false)
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        insertarNuevoEstado();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Sends the FINALCOMIDA broadcast with tiempoComida -1, then hides and disables the meal
     * button so it cannot be pressed twice.
     */
    private void insertarNuevoEstado() {
        Intent intentPararAlarmaComida = new Intent();
        intentPararAlarmaComida.setAction("net.galtarix.negocio.intent.ACTION.FINALCOMIDA");
        intentPararAlarmaComida.putExtra("tiempoComida", -1);
        sendBroadcast(intentPararAlarmaComida);
        botonComida.setVisibility(View.INVISIBLE);
        textoBotonComida.setVisibility(View.INVISIBLE);
        this.botonComida.setOnClickListener(null);
        //Restauramos el estado de la tarea o de la colaboracion
        if (statusTareas.getIdColaboracion() > -1)
            statusTareas.setEstadoActual(statusTareas.getEstadoColaboracion());
        else statusTareas.setEstadoActual(statusTareas.getEstadoTarea());

        // Redraws the list so the status row shows the restored state, using the same flag-to-list
        // mapping as the -6 callback.
        if (isShowingTareas) insertarTareasListView(listaTareas);
        else insertarTareasListView(listaTareasDelDia);
    }

    //*****************************************************************************************
    //*****************************  OPTIONS MENU **************************************
    //*****************************************************************************************

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, but returning true still lets the home button reach
        // onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //*****************************************************************************************
    //*************************************  OTROS  *******************************************
    //*****************************************************************************************

    private boolean isFechaIgual(Calendar fecha1, Calendar fecha2) {
        // Both calendars are set to the start of their day in place. The tasks' dates come from
        // getFechaInicio, which parses a new copy on each call, so no task's own date changes.
        Utilidades.setHoraInicialDia(fecha1);
        Utilidades.setHoraInicialDia(fecha2);
        if (fecha1.getTimeInMillis() == fecha2.getTimeInMillis()) return true;
        return false;
    }

    private void insertarTitulo() {
        if (isShowingTareas) {

            tituloListView.setText("TAREAS");
            this.textoBotonLink.setText("Colabor.");
        } else {

            tituloListView.setText("COLABORACIONES");
            this.textoBotonLink.setText("Tareas");
        }

    }

    /**
     * Builds the rows in display order. When a current task exists, it gets a -2 status row
     * followed by the task itself. Each remaining task goes under a -1 header row carrying its
     * date.
     */
    private void insertarTareasListView(ArrayList<Tarea> listaTareas) {
        ArrayList<Tarea> listaTemp = new ArrayList<>();

        Calendar ultimaFecha = null;

        if (this.tareaActual != null) {
            Tarea tareaTemp = new Tarea();
            tareaTemp.setColaboracion(statusTareas.getIdColaboracion() != -1);
            tareaTemp.setId(-2);
            // Only working, travelling and eating states get a label. Any other state leaves the
            // status row without a description.
            switch (statusTareas.getEstadoActual()) {
                case StatusTareas.ESTATUS_INICIO_TAREA:
                case StatusTareas.ESTATUS_INICIO_COLABORACION:
                    tareaTemp.setDescripcion("TRABAJANDO");
                    break;
                case StatusTareas.ESTATUS_INICIO_DESPLAZAMIENTO:
                    tareaTemp.setDescripcion("EN RUTA");
                    break;
                case StatusTareas.ESTATUS_INICIO_COMIDA:
                    tareaTemp.setDescripcion("COMIENDO");
                    break;
            }
            listaTemp.add(tareaTemp);

            listaTemp.add(tareaActual);
        }

        for (Tarea tarea : listaTareas) {
            //saltamos la tarea actual si ya se ha insertado en el principio de la lista
            if (tareaActual != null && tarea.getId() == tareaActual.getId()) continue;

            // A header is added only when the day differs from the previous task's day. Dates Mon,
            // Mon, Tue give: header Mon, task, task, header Tue, task. The same day seen again
            // later, after a different one, gets a second header.
            if (ultimaFecha == null || !isFechaIgual(ultimaFecha, tarea.getFechaInicio())) {
                ultimaFecha = tarea.getFechaInicio();
                Tarea tareaTemp = new Tarea();
                tareaTemp.setFechaInicio(ultimaFecha);
                tareaTemp.setId(-1);
                listaTemp.add(tareaTemp);
            }
            listaTemp.add(tarea);
        }
        //Metemos la lista de tareas en el array creado inicialmente para el adaptador
        listaTareasInsert.clear();
        listaTareasInsert.addAll(listaTemp);
        // The adapter is notified only after the list holds the new rows, so it never draws a
        // half-built list.
        listaTareasAdapter.notifyDataSetChanged();
    }

    @Override
    public void recibeDataOk(int idLlamada, Object object) {
        // Each case starts the next request, which keeps the calls in order: -8 stores the current
        // task and fetches the month list, -7 copies that list and fetches the day's list, and -6
        // ends the chain and draws.
        switch (idLlamada) {
            case -8:// Ha hecho la llamada del getTareaActual
                tareaActual = (Tarea) object;
                lanzarRecuperarProyectos();
                break;
            case -7:
                // Copied into a new list, so later changes to the object the callback received do
                // not reach listaTareas.
                listaTareas = new ArrayList<>((ArrayList<Tarea>) object);
                //PEDIR LAS TAREAS DE TODO EL DÍA
                POSTProyectosDelDia proyectosDelDia = new POSTProyectosDelDia();
                proyectosDelDia.peticionProyectosDelDia(this);
                proyectosDelDia.setOnRecibeListener(this);
                break;
            case -6:    //las tareas del día
                Utilidades.progressDialogDismiss(progressDialog);
                listaTareasDelDia = new ArrayList<>((ArrayList<Tarea>) object);
                if (isShowingTareas) insertarTareasListView(listaTareas);
                else insertarTareasListView(listaTareasDelDia);
                break;
            default:
                // An unexpected call id still dismisses the dialog, so the screen is never left
                // blocked by it.
                Utilidades.progressDialogDismiss(progressDialog);
                break;
        }

    }

    @Override
    public void errorConexion(int idLlamada, int idError) {
        // Any failure ends the chain, because no further request is started. Only a failed -8 call
        // clears tareaActual, so no stale current task stays pinned at the top.
        Utilidades.progressDialogDismiss(progressDialog);
        if (idLlamada == -8)    // Ha hecho la llamada del getTareaActual
            tareaActual = null;
    }
}
