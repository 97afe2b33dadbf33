/*
 * Shows a project's tasks in a list grouped under date header rows, with the running task pinned
 * on top beneath a status row. From this screen the user can switch between two task lists, open a
 * task's detail, create a new task or end a meal pause. onResume reads the stored task status,
 * shows a progress dialog and requests the project's tasks through POSTProyectosActivosVerPorID.
 * Replies come back in recibeDataOk, keyed by call id, which stores the lists and passes them to
 * insertarTareasListView. That method rebuilds listaTareasInsert, the list the adapter holds, and
 * isShowingTareas decides which list, title and detail flag are used.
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

import net.galtarix.negocio.adapters.ListaTareasAdapter2;
import net.galtarix.negocio.entities.Staff;
import net.galtarix.negocio.entities.StatusTareas;
import net.galtarix.negocio.entities.Tarea;
import net.galtarix.negocio.utilidades.Utilidades;
import net.galtarix.negocio.webservice.POST.proyectos.OnRecibeDataListener;
import net.galtarix.negocio.webservice.POST.proyectos.POSTProyectosActivosVerPorID;

public class TareasActivityProject extends BaseLogOutActivity implements OnRecibeDataListener {
    private ListaTareasAdapter2 listaTareasAdapter;
    private ArrayList<Tarea> listaTareas;
    /**
     * Second task list, shown while isShowingTareas is false under the COLABORACIONES title;
     * filled by replies -19 and -6.
     */
    private ArrayList<Tarea> listaTareasDelDia;
    /**
     * Rows the adapter displays: real tasks plus synthetic rows with id -1 (date headers) and id
     * -2 (current status label).
     */
    private ArrayList<Tarea> listaTareasInsert;
    private StatusTareas statusTareas;
    /**
     * Task currently in progress, set by reply -8; when non-null it is pinned at the top of the
     * list and left out of the dated rows.
     */
    private Tarea tareaActual;
    /**
     * True shows listaTareas under the TAREAS title; toggled by the link button.
     */
    private boolean isShowingTareas;
    private ImageView botonComida;
    private ImageView img_nueva_tarea;
    private TextView textoBotonLink;
    private TextView textoBotonComida;
    private TextView tituloListView;
    private Intent intent;
    private ProgressDialog progressDialog;

    /**
     * Stays -1 when the launching intent carries no "id_proyecto" extra; every request in this
     * screen uses this id.
     */
    private int id_project;



    /**
     * nomstaff and listaids are parallel staff arrays from the launching intent, forwarded
     * unchanged to the new-task screen.
     */
    private String[] nomstaff;
    private String[] listaids;

    private ArrayList<Staff> listastaff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("Tareas");
        isShowingTareas = true;
        setContentView(R.layout.activity_tareas2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        intent = getIntent();
        // Read again in inicializaciones, so both places must use the same extra key.
        id_project = intent.getIntExtra("id_proyecto",-1);
        inicializaciones();
    }

    private void inicializaciones() {
        Log.e("Andres","para los adapter");

        progressDialog = new ProgressDialog(this);

        intent = getIntent();

        // The "staffnom" extra must be present, since its length is read directly.
        nomstaff = new String[intent.getStringArrayExtra("staffnom").length];
        listaids = new String[intent.getStringArrayExtra("staffnom").length];


        nomstaff = intent.getStringArrayExtra("staffnom");
        listaids = intent.getStringArrayExtra("stafids");

        id_project = intent.getIntExtra("id_proyecto",-1);
        textoBotonLink = (TextView)findViewById(R.id.content_tareas_texto_link_tarea);


        img_nueva_tarea = (ImageView)findViewById(R.id.img_nueva_tarea);

        // Opens the new-task screen for this project, passing the same staff arrays this screen
        // received.
        img_nueva_tarea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent;
                intent = new Intent(getApplicationContext(), activity_new_tarea.class);
                intent.putExtra("id_proyecto",id_project);
                intent.putExtra("staffnom",nomstaff);
                intent.putExtra("stafids",listaids);
                startActivity(intent);
            }
        });

        listaTareasDelDia = new ArrayList<>();
        listaTareas = new ArrayList<>();
        listaTareasInsert = new ArrayList<>();
        // The adapter keeps this list instance, so later redraws replace its contents rather than
        // assigning a new list.
        listaTareasAdapter = new ListaTareasAdapter2(this, listaTareasInsert);

        Log.e("Andres","La maldita id del proyecto " + id_project);

        ListView listViewTareas = (ListView) findViewById(R.id.content_tareas_lista);
        if (listViewTareas != null) {
            listViewTareas.setDivider(null);
            listViewTareas.setAdapter(listaTareasAdapter);
            listViewTareas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Date header rows (id -1) do nothing on click; the status row (id -2) still
                    // opens the detail screen, with -2 as its id.
                    if (listaTareasInsert.get(position).getId() != -1) {
                        boolean isTarea;
                        // For the running task the flag is true only when no collaboration is
                        // active; for any other row it simply follows isShowingTareas.
                        if (statusTareas != null && tareaActual != null && tareaActual.getId() == listaTareasInsert.get(position).getId()) {
                            if (statusTareas.getIdColaboracion() == -1) {
                                isTarea = true;
                            } else {
                                isTarea = false;
                            }
                        } else {
                            isTarea = isShowingTareas;
                        }
                        Intent intent = new Intent(TareasActivityProject.this, InfoTareasActivityModificable.class);
                        // The task's own id travels under the "id_proyecto" key, which is the key
                        // the detail screen reads.
                        intent.putExtra("id_proyecto", listaTareasInsert.get(position).getId());
                        intent.putExtra("is_colaboracion", isTarea);
                        startActivity(intent);
                    }
                }
            });
        }
        tituloListView = (TextView) findViewById(R.id.content_tareas_titulo);
        insertarTitulo();
        botonComida = (ImageView) findViewById(R.id.content_tareas_boton_comida);

        // The meal button is shown and clickable only while the stored "PausaComida" preference is
        // true; otherwise its listener is removed.
        if (Utilidades.getSharedPreffBoolean(this, "PausaComida", false)) {
            botonComida.setVisibility(View.VISIBLE);
            botonComida.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preguntarInsertarNuevoEstado();
                }
            });
        } else {
            botonComida.setVisibility(View.INVISIBLE);
            botonComida.setOnClickListener(null);
        }
        ImageView botonLink = (ImageView) findViewById(R.id.content_tareas_boton_link_tarea);
        if (botonLink != null) {
            botonLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("Andres: ", "TareasActivity Boton Link");
                    // Shows the list that is not currently visible, then flips the flag so the
                    // title and later item clicks match what is on screen.
                    if (isShowingTareas) {
                        insertarTareasListView(listaTareasDelDia);
                    } else {
                        insertarTareasListView(listaTareas);
                    }
                    isShowingTareas = !isShowingTareas;
                    insertarTitulo();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        int idTareaActual;
        POSTProyectosActivosVerPorID postProyectosVer;
        // Reloaded on every resume so the status row and the click flags reflect changes made in
        // other screens.
        statusTareas = StatusTareas.loadStatusTarea(this);
        if(statusTareas.getIdColaboracion() != -1){
            idTareaActual = statusTareas.getIdColaboracion();
        }else{
            idTareaActual = statusTareas.getIdTarea();
        }


        Utilidades.progressDialgoShow(this, progressDialog);
        // Both branches end in the same request for id_project; the only difference is that the
        // else branch drops any pinned current task.
        if (idTareaActual != -1){
            idTareaActual = id_project;
            postProyectosVer = new POSTProyectosActivosVerPorID();
            postProyectosVer.peticionListaMisProyectos(this, idTareaActual);
            postProyectosVer.setOnRecibeListener(this);
        }else{
            lanzarRecuperarProyectos();
            tareaActual = null;
        }
    }

    private void lanzarRecuperarProyectos(){
        Log.e("Andres","Lanzar recuperar proyectos id project: " + id_project);
        Calendar fechaHoy = Calendar.getInstance();
        Utilidades.setHoraInicialDia(fechaHoy);
        Calendar fechaFinal = Calendar.getInstance();
        Utilidades.setHoraFinalDia(fechaFinal);

        fechaFinal.add(Calendar.MONTH, 1);
        // Fetches the project's tasks; the reply reaches recibeDataOk through the listener set on
        // the next line.
        POSTProyectosActivosVerPorID postProyectosVer = new POSTProyectosActivosVerPorID();
        postProyectosVer.peticionListaMisProyectos(this, id_project);

        postProyectosVer.setOnRecibeListener(this);
    }

    /**
     * Non-cancelable confirmation, so the meal pause ends only through the "Si" button.
     */
    private void preguntarInsertarNuevoEstado() {
        String descripcionAlerta = "Vas a finalizar la comida. ¿Estás seguro/a?";
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("ALERTA CAMBIO ESTADO!!");
        alertDialogBuilder
                .setMessage(descripcionAlerta)
                .setCancelable(false)
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Finaliza la pausa de comida
                        insertarNuevoEstado();


                        dialog.dismiss();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Ends the meal pause by broadcasting FINALCOMIDA with tiempoComida -1, then hides the meal
     * button so it cannot be used again.
     */
    private void insertarNuevoEstado() {
        Intent intentPararAlarmaComida = new Intent();
        intentPararAlarmaComida.setAction("net.galtarix.negocio.intent.ACTION.FINALCOMIDA");
        intentPararAlarmaComida.putExtra("tiempoComida", -1);
        sendBroadcast(intentPararAlarmaComida);
        botonComida.setVisibility(View.INVISIBLE);
        botonComida.setOnClickListener(null);

        // Puts the current state back to the collaboration's state when one is active, and
        // otherwise to the task's state.
        if (statusTareas.getIdColaboracion() > -1) {
            statusTareas.setEstadoActual(statusTareas.getEstadoColaboracion());
        } else {
            statusTareas.setEstadoActual(statusTareas.getEstadoTarea());
        }
        // Redraws the visible list so the status row is relabelled from COMIENDO to the restored
        // state.
        if (isShowingTareas) {
            insertarTareasListView(listaTareas);
        } else {
            insertarTareasListView(listaTareasDelDia);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are inflated; returning true still lets the options menu be created.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Compares two dates by calendar day: both Calendars are moved to the start of their day in
     * place, then their millisecond values are compared.
     */
    private boolean isFechaIgual(Calendar fecha1, Calendar fecha2){
        Utilidades.setHoraInicialDia(fecha1);
        Utilidades.setHoraInicialDia(fecha2);
        return (fecha1.getTimeInMillis() == fecha2.getTimeInMillis());
    }
    private void insertarTitulo() {
        if (isShowingTareas) {
            tituloListView.setText("TAREAS");
            textoBotonLink.setText("Colabor.");
        } else {
            tituloListView.setText("COLABORACIONES");
            textoBotonLink.setText("Tareas");
        }
    }

    /**
     * Builds the display rows in this order: the status row and tareaActual if present, then the
     * tasks with a header row each time the day changes from the previous header. For example,
     * tasks dated A, A, B give header A, t1, t2, header B, t3, while A, B, A gives three headers
     * because only consecutive days are merged.
     */
    private void insertarTareasListView(ArrayList<Tarea> listaTareas) {
        ArrayList<Tarea> listaTemp = new ArrayList<>();
        Calendar ultimaFecha = null;

        if(tareaActual != null) {
            Tarea tareaTemp = new Tarea();
            tareaTemp.setColaboracion(statusTareas.getIdColaboracion() != -1);
            tareaTemp.setId(-2);
            // Any state other than these four leaves the status row without a description.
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
            // The pinned current task is skipped here so it does not appear twice.
            if (tareaActual == null  || tarea.getId() != tareaActual.getId()) {
                // isFechaIgual truncates both calendars to the start of the day in place, but
                // getFechaInicio parses a new copy on each call, so the tasks' own dates stay.
                if (ultimaFecha == null || !isFechaIgual(ultimaFecha, tarea.getFechaInicio())) {
                    ultimaFecha = tarea.getFechaInicio();
                    Tarea tareaTemp = new Tarea();
                    tareaTemp.setFechaInicio(ultimaFecha);
                    tareaTemp.setId(-1);
                    listaTemp.add(tareaTemp);
                }
                listaTemp.add(tarea);
            }
        }
        // Replaces the contents of the adapter's list and notifies it, so the ListView shows the
        // rebuilt rows.
        listaTareasInsert.clear();
        listaTareasInsert.addAll(listaTemp);
        listaTareasAdapter.notifyDataSetChanged();
    }

    @Override
    public void recibeDataOk(int idLlamada, Object respuesta) {
        Log.e("Andres","3.0 id_llamada: " + idLlamada);
        switch (idLlamada){
            case -19:
                Log.e("Andres","Estoy recibiendo aki la llamada");
                Utilidades.progressDialogDismiss(progressDialog);
                // Stores the day list and shows it whichever view is active, since both branches
                // pass listaTareasDelDia.
                listaTareasDelDia = new ArrayList<>((ArrayList<Tarea>) respuesta);
                if (isShowingTareas) {
                    insertarTareasListView(listaTareasDelDia);
                } else {
                    insertarTareasListView(listaTareasDelDia);
                }
                break;
            case -8:
                // Keeps the running task for pinning, then issues the next request.
                tareaActual = ((Tarea) respuesta);
                lanzarRecuperarProyectos();
                break;
            case -7:
                // Stores the main list but draws nothing yet; the dialog stays up until the
                // follow-up reply arrives.
                listaTareas = new ArrayList<>((ArrayList<Tarea>) respuesta);
                POSTProyectosActivosVerPorID postProyectosDelDia = new POSTProyectosActivosVerPorID();
                postProyectosDelDia.peticionListaMisProyectos(this, id_project);
                postProyectosDelDia.setOnRecibeListener(this);
                break;
            case -6:
                Utilidades.progressDialogDismiss(progressDialog);
                // Final reply of the chain: the view is drawn from whichever list matches
                // isShowingTareas.
                listaTareasDelDia = new ArrayList<>((ArrayList<Tarea>) respuesta);
                if (isShowingTareas) {
                    insertarTareasListView(listaTareas);
                } else {
                    insertarTareasListView(listaTareasDelDia);
                }
                break;
            default:
                // Unknown ids still dismiss the dialog so it cannot stay on screen.
                Utilidades.progressDialogDismiss(progressDialog);
        }
    }

    @Override
    public void errorConexion(int idLlamada, int idError) {
        // Any failure dismisses the progress dialog; on the current-task call (-8) the pinned task
        // is also cleared so no stale status row is drawn.
        Utilidades.progressDialogDismiss(progressDialog);

        if (idLlamada == -8) {
            tareaActual = null;
        }
    }


}
