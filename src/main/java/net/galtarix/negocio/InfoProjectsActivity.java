/*
 * Shows one project's title, description and notes, fetched from the web service, and opens
 * TareasActivityProject for it from the save icon. inicializaciones reads the intent extras (staff
 * names, staff ids, project id, "is_colaboracion") and, for a non-negative id, shows a progress
 * dialog and sends a detail request with this activity as listener. recibeDataOk fills the texts
 * and keeps the Project; errorConexion shows an error dialog; both close the progress dialog.
 * preguntarInsertarNuevoEstado asks for confirmation, then insertarNuevoEstado writes one or two
 * StatusTareas events for the loaded project to the local database and reloads the stored status.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

import net.galtarix.negocio.basedatos.GestionBaseDatos;
import net.galtarix.negocio.entities.GeoLocation;
import net.galtarix.negocio.entities.Project;
import net.galtarix.negocio.entities.StatusModTarea;
import net.galtarix.negocio.entities.StatusTareas;
import net.galtarix.negocio.utilidades.Utilidades;
import net.galtarix.negocio.webservice.POST.proyectos.OnRecibeDataListener;
import net.galtarix.negocio.webservice.POST.proyectos.POSTProyectoVerDetalleDeProyectos;

public class InfoProjectsActivity extends BaseLogOutActivity implements View.OnClickListener,
        OnRecibeDataListener<Project>{


    private TextView tituloBotonIniTarea;
    private RelativeLayout botonTarea;
    private RelativeLayout botonMapa;
    private RelativeLayout botonFinTarea;
    private RelativeLayout botonRuta;
    private RelativeLayout botonMenuDocus;
    private RelativeLayout botonIncidencias;
    /**
     * Reloaded from storage by actualizaciones on every resume and after each stored status event.
     */
    private StatusModTarea statusTareas;
    /**
     * Status code last chosen by insertarNuevoEstado, which passes it on to
     * actualizarDatosEnvioWebService.
     */
    private int tareaEnviadaWebService;
    /**
     * When false, a start press for a collaboration also records a displacement start before the
     * collaboration start.
     */
    private boolean hayColaboracion;
    /**
     * When false, a start press for a task also records a displacement start before the task
     * start.
     */
    private boolean hayTarea;
    private int estadoActualTarea;
    private Intent intent;
    private String[] nomstaff;
    private String[] listaids;
    /**
     * Holds the "is_colaboracion" extra, default false; true selects the task status codes, false
     * the collaboration codes.
     */
    private boolean isTarea;
    private int idProyecto;
    private boolean botonIniTareaVisible;
    private boolean botonFinTareaVisible;
    private boolean botonRutaVisible;
    /**
     * Null until recibeDataOk runs; insertarNuevoEstado reads its id.
     */
    private Project tarea;

    private TextView textprojectname;
    private TextView textDescripcion;
    private TextView textNomCliente;
    private TextView textFecha;
    private TextView textNotas;
    private ImageView bot_tareas;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_projects);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        inicializaciones();


    }

    @Override
    protected void onResume(){
        super.onResume();

        actualizaciones();
    }

    private void inicializaciones() {

        progressDialog = new ProgressDialog(this);

        botonRutaVisible = false;
        botonIniTareaVisible = false;
        botonFinTareaVisible = false;

        estadoActualTarea = StatusTareas.ESTATUS_DISPONIBLE;
        tareaEnviadaWebService = 0;

        intent = getIntent();
        // The "staffnom" extra must be present, since its length is read here; these arrays are
        // replaced at once by the extras themselves.
        nomstaff = new String[(intent.getStringArrayExtra("staffnom")).length];
        listaids = new String[(intent.getStringArrayExtra("staffnom")).length];
        nomstaff = intent.getStringArrayExtra("staffnom");
        listaids = intent.getStringArrayExtra("stafids");
        bot_tareas= findViewById(R.id.img_guardar);
        bot_tareas.setOnClickListener(this);

        textprojectname = findViewById(R.id.content_nombre_project);
        textNomCliente = findViewById(R.id.info_tareas_nom_cliente);
        textFecha = findViewById(R.id.info_tareas_fecha);
        textNotas = findViewById(R.id.info_Notas);
        textDescripcion = findViewById(R.id.info_tareas_descripcion);
        tituloBotonIniTarea = findViewById(R.id.info_tareas_etiqueta_menu_tarea);

        botonTarea = findViewById(R.id.info_tareas_menu_tarea);
        botonTarea.setOnClickListener(this);
        botonRuta = findViewById(R.id.info_tareas_menu_ruta);
        botonRuta.setOnClickListener(this);

        // This local variable shadows the intent field but holds the same getIntent() result.
        Intent intent = getIntent();
        idProyecto = intent.getIntExtra("id_proyecto",-1);
        Log.e("Marcos","idproyecto "+idProyecto);
        isTarea = intent.getBooleanExtra("is_colaboracion", false);



        //Con esto hacemos que la peticion de datos pida la descripción de los proyectos
        POSTProyectoVerDetalleDeProyectos postProyectoVerDetalle= new POSTProyectoVerDetalleDeProyectos();
        postProyectoVerDetalle.setOnRecibeListener(this);
        // The -1 default marks a missing id, in which case no request is sent and no progress
        // dialog is shown.
        if (idProyecto>-1) {
            Utilidades.progressDialgoShow(this, progressDialog);
            postProyectoVerDetalle.peticionProyectoVer(this, idProyecto);
        }

    }

    private void actualizaciones() {
        statusTareas= StatusModTarea.loadStatusTarea(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home){

            supportFinishAfterTransition();
            return true;

        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        // Only the save icon is handled here; it forwards the project id and both staff arrays to
        // TareasActivityProject.
        if(v.getId() == R.id.img_guardar){
            Intent intent = new Intent(this, TareasActivityProject.class);
            intent.putExtra("id_proyecto",idProyecto);
            intent.putExtra("staffnom", nomstaff);
            intent.putExtra("stafids",listaids);
            startActivity(intent);
        }
    }

    /**
     * The message is picked by matching the button id; with no match it stays empty. The dialog
     * cannot be cancelled, so only "Si" or "No" closes it.
     */
    private void preguntarInsertarNuevoEstado(final int idBoton) {

        String descripcionAlerta="";

        if (idBoton==botonTarea.getId()){
            descripcionAlerta="Vas a iniciar el trabajo en la tarea. ¿Estás seguro/a?";
        }
        else if (idBoton==botonFinTarea.getId()){
            descripcionAlerta="Vas a finalizar la tarea. ¿Estás seguro/a?";
        }
        else if (idBoton==botonRuta.getId()){
            descripcionAlerta="Vas a iniciar el desplazamiento a la tarea. ¿Estás seguro/a?";

        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("ALERTA CAMBIO ESTADO!!");
        // set dialog message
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
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.dismiss();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();


    }

    // Stores the status events for the pressed button
    private void insertarNuevoEstado(int idBoton) {

        // Stays -1 when the button matches none of the three, and then nothing is stored.
        int envioEstatus1= -1;
        int envioEstatus2=-1;
        Calendar fechaEnvioEstatus = Calendar.getInstance();
        GeoLocation ultimaLocalizacion= Utilidades.getSharedLocation(this);
        // Example: a task (isTarea true) with hayTarea false stores a displacement-start event and
        // then a task-start event, both with the same time and location.
        if (idBoton==botonTarea.getId()){
            if (isTarea){
                tareaEnviadaWebService=StatusTareas.ESTATUS_INICIO_TAREA;
                if (!hayTarea) {
                    envioEstatus1 = StatusTareas.ESTATUS_INICIO_DESPLAZAMIENTO;
                    envioEstatus2= StatusTareas.ESTATUS_INICIO_TAREA;
                }
                else envioEstatus1=StatusTareas.ESTATUS_INICIO_TAREA;
            }
            else{
                tareaEnviadaWebService=StatusTareas.ESTATUS_INICIO_COLABORACION;
                if (!hayColaboracion) {
                    envioEstatus1 = StatusTareas.ESTATUS_INICIO_DESPLAZAMIENTO;
                    envioEstatus2=StatusTareas.ESTATUS_INICIO_COLABORACION;
                }
                else envioEstatus1=StatusTareas.ESTATUS_INICIO_COLABORACION;
            }

        }
        else if (idBoton==botonFinTarea.getId()){
            if (isTarea) {
                tareaEnviadaWebService=StatusTareas.ESTATUS_FIN_TAREA;
                envioEstatus1 = StatusTareas.ESTATUS_FIN_TAREA;
            }
            else {
                tareaEnviadaWebService=StatusTareas.ESTATUS_FIN_COLABORACION;
                envioEstatus1 = StatusTareas.ESTATUS_FIN_COLABORACION;
            }
        }
        else if (idBoton==botonRuta.getId()){
            // The code kept for the web service differs between task and collaboration, but the
            // stored event is always a displacement start.
            if(isTarea) tareaEnviadaWebService=StatusTareas.ESTATUS_INICIO_DESPLAZAMIENTO;
            else tareaEnviadaWebService=StatusTareas.ESTATUS_INTERNO_INCIO_DESPLAZAMIENTO_COLABORACION;
            envioEstatus1 = StatusTareas.ESTATUS_INICIO_DESPLAZAMIENTO;
        }

        if (envioEstatus1!=-1){
            StatusTareas statusTareasTemp = new StatusTareas();

            // tarea must already be loaded by recibeDataOk for its id to be read here.
            statusTareasTemp.setIdTarea(tarea.getId());
            statusTareasTemp.setEstadoActual(envioEstatus1);

            statusTareasTemp.setFechaEvento(fechaEnvioEstatus);

            if (ultimaLocalizacion!=null){
                statusTareasTemp.setLatitud(ultimaLocalizacion.getLatitud());
                statusTareasTemp.setLongitud(ultimaLocalizacion.getLongitud());
            }

            GestionBaseDatos.setEventoTarea(this, statusTareasTemp);

            if (envioEstatus2>-1){
                // The same StatusTareas object is reused with only the status changed, so both
                // events share task id, time and location.
                statusTareasTemp.setEstadoActual(envioEstatus2);
                GestionBaseDatos.setEventoTarea(this, statusTareasTemp);
            }

            actualizarDatosEnvioWebService(fechaEnvioEstatus,tareaEnviadaWebService);

            // Reloads the stored status so statusTareas reflects the events just written.
            actualizaciones();
        }

    }

    private void actualizarDatosEnvioWebService(Calendar fechaEnvioEstatus, int estadoEnviado) {



    }

    @Override
    public void recibeDataOk(int idLlamada, Project tarea) {

        // Dismissed first so the dialog closes before the texts are filled.
        Utilidades.progressDialogDismiss(progressDialog);
        // Kept so later status events can be tied to this project's id.
        this.tarea=tarea;
        textprojectname.setText(String.valueOf(this.tarea.getTitle()));
        textDescripcion.setText(String.valueOf(tarea.getDescripcion()));
        textNotas.setText(String.valueOf(tarea.getNotas()));




    }

    @Override
    public void errorConexion(int idLlamada, int idError) {
        // tarea stays null after a failed request.
        Utilidades.progressDialogDismiss(progressDialog);
        Utilidades.showErrorConexionDialog(this);
    }
}
