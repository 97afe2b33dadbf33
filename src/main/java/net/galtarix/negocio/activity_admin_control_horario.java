/*
 * Fetches the staff list through POSTListaEmpleados and shows a date-filtered view of it in a
 * ListView. onResume starts the request only while listaEmpleados is still empty, and the refresh
 * button repeats it on demand. Each -20 response reaches recibeDataOk, which stores the list,
 * copies its fields into parallel arrays and applies the filter picked by the checkbox. Unchecked,
 * only entries whose gethora date is today are listed; checked, entries from today back to seven
 * days before. Both filters rewrite listaEmpleadosInsert, the list the adapter holds, and leave
 * out the entry whose id matches tareaActual.
 */
package net.galtarix.negocio;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.galtarix.negocio.adapters.ListaStaffAdapter3;
import net.galtarix.negocio.entities.Staff;
import net.galtarix.negocio.entities.StatusTareas;
import net.galtarix.negocio.utilidades.Utilidades;
import net.galtarix.negocio.webservice.POST.proyectos.OnRecibeDataListener;
import net.galtarix.negocio.webservice.POST.proyectos.POSTListaEmpleados;

/**
 * Serves as the callback target of every POSTListaEmpleados request it starts and as the refresh
 * button's click listener.
 */
public class activity_admin_control_horario extends BaseLogOutActivity implements OnRecibeDataListener, View.OnClickListener {

    private ProgressDialog progressDialog;

    private Boolean check;

    private TextView tituloListView;
    private ImageButton btrefresh;
    private CheckBox chbuton;
    private ImageView botonComida;
    private TextView textoBotonComida;
    private TextView textoBotonLink;

    private ArrayList<Staff> listaTareas;
    /**
     * Empty until the first -20 response arrives; onResume only requests data while it is empty,
     * so coming back to the screen after a load does not reload.
     */
    private ArrayList<Staff> listaEmpleados = new ArrayList<Staff>();
    /**
     * Backing list of the adapter: the filters clear and refill this same object, so assigning a
     * new list to the field would detach it from the ListView.
     */
    private ArrayList<Staff> listaEmpleadosInsert;
    private ListaStaffAdapter3 listaEmpleadosAdapter;

    private StatusTareas statusTareas;
    private Staff tareaActual;

    /**
     * Set to "algo" in inicializaciones; lanzarRecuperarProyectos sends its request only while
     * this is non-empty.
     */
    private String comodin = "";
    private boolean isShowingTareas;

    private String[] listastaff, listalat, listalong, listaIds, listadatas;
    private int size;
    private int[] listaEstados;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_staff2);

        Toolbar toolbar = findViewById(R.id.toolbar);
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

    /**
     * Has to run after setContentView, as every view it wires is looked up in that layout.
     */
    private void inicializaciones() {

        btrefresh = findViewById(R.id.bt_refresh);
        btrefresh.setOnClickListener(this);

        chbuton = findViewById(R.id.ch_button);
        chbuton.setText("Todos los Empleados");

        // Toggling re-filters the cached listaEmpleados without a new request; before the first
        // response that list is empty, so the view stays empty.
        chbuton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    chbuton.setText("Han fichado");
                    insertarTareasListViewtodos(listaEmpleados);
                }else {
                    chbuton.setText("Todos los Empleados");
                    insertarTareasListView(listaEmpleados);
                }
            }
        });

        // listaEmpleados starts empty at its declaration, so the dialog is always created here.
        // It must exist before onResume shows it.
        if (listaEmpleados.size() == 0) {
            progressDialog = new ProgressDialog(this);
        }

        comodin = "algo";
        listaTareas = new ArrayList<Staff>();
        listaEmpleadosInsert = new ArrayList<Staff>();
        listaEmpleadosAdapter = new ListaStaffAdapter3(this,listaEmpleadosInsert);

        textoBotonLink = findViewById(R.id.content_tareas_texto_link_tarea);

        ListView listViewTareas = findViewById(R.id.content_tareas_lista);
        if(listViewTareas != null) {
            listViewTareas.setDivider(null);
            listViewTareas.setAdapter(listaEmpleadosAdapter);
            listViewTareas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Rows with id -1 do nothing on click.
                    if (listaEmpleadosInsert.get(position).getId() != -1) {

                        boolean isTarea;

                        // Miro si coincide el id de la tarea seleccionada con la tarea en curso.
                        if (statusTareas != null && tareaActual != null &&
                                tareaActual.getId() == listaEmpleadosInsert.get(position).getId()) {
                            isTarea = statusTareas.getIdColaboracion() == -1;
                        } else {
                            isTarea = isShowingTareas;
                        }

                    }
                }
            });
        }

    }

    @Override
    public void recibeDataOk(int idLlamada, Object respuesta) {
        Log.i("controlhoraio", "aki 1");
        switch(idLlamada) {
            case -20:
                Log.i("controlhoraio", "aki 2");
                Utilidades.progressDialogDismiss(progressDialog);
                Log.e("Marta 1.77 ", "id llamada: " + respuesta);

                // The ArrayList constructor copies the response into a new list; the cast assumes
                // a -20 response carries an ArrayList<Staff>.
                listaEmpleados = new ArrayList<>((ArrayList<Staff>) respuesta);

                // These parallel arrays follow the order of listaEmpleados. listaIds holds
                // each id as text, and listaEstados holds each getstado().
                listastaff = new String[listaEmpleados.size()];
                listalat = new String[listaEmpleados.size()];
                listalong = new String[listaEmpleados.size()];
                listaIds = new String[listaEmpleados.size()];
                listadatas = new String[listaEmpleados.size()];
                listaEstados = new int[listaEmpleados.size()];
                size = listastaff.length;

                int indice = 0;


                // indice advances with the for-each, so slot i of every array belongs to the i-th
                // Staff.
                for (final Staff st : listaEmpleados) {
                    listastaff[indice] = st.getNombre();
                    listalat[indice] = st.getLatitud();
                    listalong[indice] = st.getLongitud();
                    listaIds[indice] = String.valueOf(st.getId());
                    listadatas[indice] = st.getdata_posicio();
                    listaEstados[indice] = st.getstado();

                    indice++;
                }

                // Follows the current checkbox state, so a refresh keeps the view the user chose.
                if(chbuton.isChecked()){
                    insertarTareasListViewtodos(listaEmpleados);
                }else{
                    insertarTareasListView(listaEmpleados);
                }



                break;
            default:
                // Any other id only closes the dialog.
                Utilidades.progressDialogDismiss(progressDialog);
                break;
        }
    }

    private void insertarTareasListView(ArrayList<Staff> listaTareas){
        Log.i("controlhoraio", "aki 3");
        ArrayList<Staff> listaTemp = new ArrayList<Staff>();
        Date currentDate = new Date();
        // Splitting at the space keeps the "yyyy-MM-dd" part; the match below is plain string
        // equality, so a gethora date must be written exactly that way, with zero-padded month and
        // day.
        String datetoday = new SimpleDateFormat("yyyy-MM-dd H:m:s", Locale.getDefault()).format(currentDate).split(" ")[0];
        Log.i("chdata", datetoday);
        for (Staff tarea :listaTareas) {

            // While tareaActual is null nothing is excluded.
            if(tareaActual == null || tarea.getId() != tareaActual.getId()){
                Log.i("chstado" ,String.valueOf(tarea.getstado()));
                String fecha = tarea.gethora();
                // gethora is read as "date time" split at the first space; without a space,
                // data[0] is the whole string, and a null gethora throws NullPointerException.
                String[] data = fecha.split(" ");
                if(datetoday.equals(data[0])){
                    listaTemp.add(tarea);
                }
            }
        }

        listaEmpleadosInsert.clear();
        listaEmpleadosInsert.addAll(listaTemp);

        listaEmpleadosAdapter.notifyDataSetChanged();
    }

    /**
     * Both arguments are "yyyy-MM-dd". It accepts today and the seven days before it, also when
     * they fall in the previous month.
     */
    private boolean esFechaReciente(String datetoday, String data){
        Calendar hoy = Utilidades.convertSQLtoCalendar(datetoday + " 00:00:00");
        Calendar dia = Utilidades.convertSQLtoCalendar(data + " 00:00:00");
        // Dividing by the milliseconds in a day as a double and rounding absorbs a 23- or 25-hour
        // day around a clock change; a date eight days back gives 8 and a future date a negative
        // value, both rejected.
        long dias = Math.round((hoy.getTimeInMillis() - dia.getTimeInMillis()) / 86400000.0);
        return dias >= 0 && dias <= 7;
    }

    private void insertarTareasListViewtodos(ArrayList<Staff> listaTareas){
        ArrayList<Staff> listaTemp = new ArrayList<Staff>();
        Date currentDate = new Date();
        String datetoday = new SimpleDateFormat("yyyy-MM-dd H:m:s", Locale.getDefault()).format(currentDate).split(" ")[0];

        for (Staff tarea :listaTareas) {

            if(tareaActual == null || tarea.getId() != tareaActual.getId()){
                String fecha = tarea.gethora();
                String[] data = fecha.split(" ");

                if (esFechaReciente(datetoday, data[0])){

                    if(!data[0].toString().equals(data.toString())){
                        listaTemp.add(tarea);
                    }
                }
            }
        }

        listaEmpleadosInsert.clear();
        listaEmpleadosInsert.addAll(listaTemp);

        listaEmpleadosAdapter.notifyDataSetChanged();
    }

    @Override
    public void errorConexion(int idLlamada, int idError) {
        // The dialog is closed for any failed call before the id is looked at.
        Utilidades.progressDialogDismiss(progressDialog);
        switch (idLlamada) {
            case -26:
                // With tareaActual cleared, the filters exclude no entry.
                tareaActual = null;
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        int idTareaActual;

        // StatusTareas is loaded only on this first pass; later resumes keep the earlier values.
        if (listaEmpleados.size() == 0) {
            statusTareas = StatusTareas.loadStatusTarea(this);
            // Miro si la tarea actual es una colaboración, cojo el id de la colaboración.
            if (statusTareas.getIdColaboracion() != -1) {
                idTareaActual = statusTareas.getIdColaboracion();
            } else {
                idTareaActual = statusTareas.getIdTarea();
            }

            // Shown before either branch; recibeDataOk or errorConexion closes it.
            Utilidades.progressDialgoShow(this, progressDialog);
            if (idTareaActual != -1) {
                POSTListaEmpleados postListaEmpleados = new POSTListaEmpleados();
                postListaEmpleados.peticionListaStaff2(this);
                postListaEmpleados.setOnRecibeListener(this);

            } else {
                // This path sends the same peticionListaStaff2 request, gated by comodin, and also
                // clears tareaActual.
                lanzarRecuperarProyectos();
                tareaActual = null;
            }
        }


    }

    private void lanzarRecuperarProyectos(){

        if (!comodin.equals("")){
            Calendar fechaHoy = Calendar.getInstance();
            Utilidades.setHoraInicialDia(fechaHoy);

            Calendar fechaFinal = Calendar.getInstance();
            Utilidades.setHoraFinalDia(fechaFinal);
            fechaFinal.add(Calendar.MONTH, 1);

            POSTListaEmpleados postListaEmpleados = new POSTListaEmpleados();
            postListaEmpleados.peticionListaStaff2(this);
            postListaEmpleados.setOnRecibeListener(this);
        }

    }

    @Override
    public void onClick(View view) {
        // Refreshing shows no progress dialog; the -20 response is filtered with the current
        // checkbox state like the first load.
        POSTListaEmpleados postListaEmpleados = new POSTListaEmpleados();
        postListaEmpleados.peticionListaStaff2(this);
        postListaEmpleados.setOnRecibeListener(this);
    }

}
