/*
 * Admin menu that unlocks three staff modules when the tareas extra is 1 and passes them employee
 * names, positions, ids and position data. onCreate reads the extras and wires the buttons.
 * onResume, while no employees are held, shows the progress dialog and requests the staff list.
 * The -20 reply is unpacked into parallel string arrays, which onClick sends on as extras. Call
 * ids -7 and -8 chain further requests through the same listener.
 */
package net.galtarix.negocio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import net.galtarix.negocio.adapters.ListaStaffAdapter;
import net.galtarix.negocio.entities.Staff;
import net.galtarix.negocio.entities.StatusTareas;
import net.galtarix.negocio.utilidades.Utilidades;
import net.galtarix.negocio.webservice.POST.proyectos.OnRecibeDataListener;
import net.galtarix.negocio.webservice.POST.proyectos.POSTListaEmpleados;
import net.galtarix.negocio.webservice.POST.proyectos.POSTProyectosDelDia;

public class activity_admin extends BaseLogOutActivity implements View.OnClickListener, OnRecibeDataListener {

    private LinearLayout gestio, geotots, geoiti, chorari;
    private TextView textoBotonComida, tituloListView;
    private TextView textoBotonLink;
    /**
     * 1 unlocks the gated modules; any other value dims them and makes their clicks show the
     * warning dialog.
     */
    private int tareas;
    private int admin;
    private ArrayList<Staff> listaTareas;
    private boolean isShowingTareas;
    private StatusTareas statusTareas;
    private ListaStaffAdapter listaTareasAdapter;

    private ImageView botonComida;
    private Staff tareaActual;
    //Array localizecio
    private int size;
    /**
     * Parallel arrays built from the -20 reply, where index k in each array describes the same
     * employee. They stay null until that reply arrives.
     */
    private String[] listastaff;
    private String[] listalat;
    private String[] listalong;
    private String[] listaIds;
    private String[] listadatas;
    private ProgressDialog progressDialog;
    private ArrayList<Staff> listaEmpleados = new ArrayList<>();
    private ArrayList<Staff> listaTareasInsert;
    /**
     * Guard for lanzarRecuperarProyectos, which sends nothing while this is empty.
     */
    private String comodin = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        inicializaciones();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void inicializaciones() {
        Intent intent = getIntent();
        // Both extras must be decimal integer strings; if one is missing or not numeric,
        // Integer.parseInt throws and the screen fails to start.
        tareas = Integer.parseInt(intent.getStringExtra("tareas"));
        admin = Integer.parseInt(intent.getStringExtra("admin"));
        Log.i("chalgo", "rol: " + admin);
        Log.i("chalgo", "tareas: " + tareas);
        // On a new instance the list is still empty, so this creates the dialog that onResume and
        // recibeDataOk use.
        if (listaEmpleados.size() == 0) {
            progressDialog = new ProgressDialog(this);
        }
        // Set before onResume runs, so from then on lanzarRecuperarProyectos passes its guard.
        comodin = "algo";

        findViewById(R.id.gestio_tareas).setOnClickListener(this);
        findViewById(R.id.img_geo_tots).setOnClickListener(this);
        findViewById(R.id.img_geo_staff).setOnClickListener(this);
        findViewById(R.id.layout_CHorari).setOnClickListener(this);
        // Full opacity marks the gated modules as available. At half opacity they stay clickable
        // but answer with the warning dialog.
        if ( tareas == 1 ){
            findViewById(R.id.img_admin).setAlpha(1.0f);
            findViewById(R.id.img_geo_tots).setAlpha(1.0f);
            findViewById(R.id.img_geo_staff).setAlpha(1.0f);
        }
        else {
            findViewById(R.id.img_admin).setAlpha(0.5f);
            findViewById(R.id.img_geo_tots).setAlpha(0.5f);
            findViewById(R.id.img_geo_staff).setAlpha(0.5f);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gestio_tareas: {
                // Sends only names and ids; before the -20 reply both arrays are still null.
                if (tareas == 1){
                    Intent intent = new Intent(this, activity_gestion_tareas.class);
                    intent.putExtra("staffnom", listastaff);
                    intent.putExtra("stafids", listaIds);
                    startActivity(intent);
                } else {
                    mostrarDialogoAvisoAdministrador();
                }
                break;
            }
            case R.id.img_geo_staff: {
                if (tareas == 1){
                    Intent intent = new Intent(this, Activity_GeoLoc_Staff.class);
                    intent.putExtra("staffnom", listastaff);
                    intent.putExtra("stafflat", listalat);
                    intent.putExtra("stafflon", listalong);
                    intent.putExtra("stafids", listaIds);
                    intent.putExtra("stadata", listadatas);
                    startActivity(intent);
                } else {
                    mostrarDialogoAvisoAdministrador();
                }
                break;
            }
            case R.id.img_geo_tots: {
                if (tareas == 1){
                    Intent intent = new Intent(this, GeoLocStaff.class);
                    intent.putExtra("staffnom", listastaff);
                    intent.putExtra("stafflat", listalat);
                    intent.putExtra("stafflon", listalong);
                    intent.putExtra("stafids", listaIds);
                    intent.putExtra("stadata", listadatas);
                    startActivity(intent);
                } else {
                    mostrarDialogoAvisoAdministrador();
                }
                break;
            }
            // Control horario is not gated by tareas.
            case R.id.layout_CHorari: {
                Intent intent = new Intent(this, activity_admin_control_horario.class);
                startActivity(intent);
                break;
            }
            default:{
                break;
            }
        }
    }

    private void mostrarDialogoAvisoAdministrador() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("GALTARIX")
                .setMessage("Módulo no activado, consulte con su administrador.")
                .setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }


    @Override
    public void recibeDataOk(int idLlamda, Object respuesta) {
        switch (idLlamda) {
            case -20: {
                // Closed first, so the spinner is already gone before the list is unpacked.
                Utilidades.progressDialogDismiss(progressDialog);
                Log.e("Marta","1.77 id llamada: "+respuesta);

                // Shallow copy: the Staff objects are shared with the reply.
                listaEmpleados = new ArrayList<>((ArrayList<Staff>) respuesta);
                listastaff = new String[listaEmpleados.size()];
                listalat = new String[listaEmpleados.size()];
                listalong = new String[listaEmpleados.size()];
                listaIds = new String[listaEmpleados.size()];
                listadatas = new String[listaEmpleados.size()];
                size = listastaff.length;
                // Example: with three employees each array has length 3, and listaIds[1] holds the
                // second employee's id as text.
                int i = 0 ;
                for (Staff st: listaEmpleados)
                {
                    listastaff[i] = st.getNombre();
                    listalat[i] = st.getLatitud();
                    listalong[i] = st.getLongitud();
                    listaIds[i] = String.valueOf(st.getId());
                    listadatas[i] = st.getdata_posicio();
                    i++;
                }

                // viene la lista de STAFF

                break;
            }
            case -7: {
                // Stores the task list and chains a POSTProyectosDelDia request; its reply comes
                // back to this same method.
                listaTareas = new ArrayList<>((ArrayList<Staff>) respuesta);
                POSTProyectosDelDia postProyectosDelDia = new POSTProyectosDelDia();
                postProyectosDelDia.peticionProyectosDelDia(activity_admin.this);
                postProyectosDelDia.setOnRecibeListener(this);
                break;
            }
            case -8: {
                // Stores the current entry, then asks for the staff list again through
                // lanzarRecuperarProyectos.
                tareaActual = (Staff) respuesta;
                lanzarRecuperarProyectos();
                break;
            }
            default: {
                Utilidades.progressDialogDismiss(progressDialog);
                break;
            }
        }
    }
    @Override
    public void errorConexion(int idLlamada, int idError) {
        // Every failed call closes the dialog; a failed -20 call also clears tareaActual.
        Utilidades.progressDialogDismiss(progressDialog);
        switch (idLlamada) {
            case -20:
                tareaActual = null;
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Loads only while no employees are held. After a non-empty staff list, returning to this
        // screen sends no request; after an empty list, every resume asks again.
        if (listaEmpleados.size() == 0) {
            int idTareaActual;
            statusTareas = StatusTareas.loadStatusTarea(activity_admin.this);
            // A collaboration id other than -1 takes precedence over the task id; -1 means none.
            if (statusTareas.getIdColaboracion() != -1) {
                idTareaActual = statusTareas.getIdColaboracion();
            } else {
                idTareaActual = statusTareas.getIdTarea();
            }
            Utilidades.progressDialgoShow(activity_admin.this, progressDialog);
            // Both branches end in a staff list request, because lanzarRecuperarProyectos sends
            // the same call once comodin is set.
            if (idTareaActual != -1) {
                POSTListaEmpleados postListaEmpleados = new POSTListaEmpleados();
                postListaEmpleados.peticionListaStaff(activity_admin.this);
                postListaEmpleados.setOnRecibeListener(activity_admin.this);
            } else {
                lanzarRecuperarProyectos();
                tareaActual = null;
            }
        }

    }

    private void lanzarRecuperarProyectos() {
        if (!comodin.equals("")) {
            // fechaHoy is set to the start of today, and fechaFinal to the end of today moved one
            // month ahead.
            Calendar fechaHoy = Calendar.getInstance();
            Utilidades.setHoraInicialDia(fechaHoy);
            Calendar fechaFinal = Calendar.getInstance();
            Utilidades.setHoraFinalDia(fechaFinal);
            fechaFinal.add(Calendar.MONTH, 1);
            // Replies arrive in recibeDataOk as -20 or in errorConexion.
            POSTListaEmpleados postListaEmpleados = new POSTListaEmpleados();
            postListaEmpleados.peticionListaStaff(activity_admin.this);
            postListaEmpleados.setOnRecibeListener(activity_admin.this);
        }
    }

}
