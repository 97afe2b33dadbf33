/*
 * Lets the user review and edit a project's task: its end date and time, description, address,
 * town and assigned staff, and then send the changes to a web service. At start the project id
 * comes from the launching intent. If that id is non-negative, a detail request goes out while a
 * progress dialog shows. The reply comes back in recibeDataOk with call id -8, which fills the
 * views, the date and time parts that seed the pickers, and the parallel staff arrays behind the
 * selection dialog. Tapping a read-only label swaps it for its editable field. Saving asks for
 * confirmation, then runs comprovaciones and guardar, which builds and posts a JSON object; later
 * replies come back through recibeDataOk and errorConexion.
 */
package net.galtarix.negocio;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;

import net.galtarix.negocio.adapters.ListaStaffAdapter;
import net.galtarix.negocio.basedatos.GestionBaseDatos;
import net.galtarix.negocio.entities.Staff;
import net.galtarix.negocio.entities.StatusModTarea;
import net.galtarix.negocio.entities.Tarea;
import net.galtarix.negocio.utilidades.Utilidades;
import net.galtarix.negocio.webservice.POST.proyectos.OnRecibeDataListener;
import net.galtarix.negocio.webservice.POST.proyectos.POSTProyectoVerDetalle;
import net.galtarix.negocio.webservice.POST.proyectos.POSTProyectosEnvioModTarea;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every interactive view it wires, and as the receiver of
 * web-service replies through recibeDataOk and errorConexion.
 */
public class InfoTareasActivityModificable extends BaseLogOutActivity implements TextWatcher, View.OnClickListener, OnRecibeDataListener  {

    private boolean isTarea;
    private TextView texthora;
    /**
     * Task id taken from the detail reply and sent as "id" when saving; it stays 0 until that
     * reply arrives.
     */
    private int idTask;
    private ImageView img_bt_staff,img_bt_desc;
    private boolean botonRutaVisible,botonIniTareaVisible,botonFinTareaVisible;
    private int estadoActualTarea,tareaEnviadaWebService;
    private int idProyecto;
    /**
     * Null until the -8 reply is handled; the time picker and the staff dialog return early while
     * it is null.
     */
    private Tarea tarea;
    /**
     * Staff shown as chosen. The detail reply sets it to the task's assigned list, and OK in the
     * selection dialog rebuilds it from checkedItems; actualizarlv displays it.
     */
    private ArrayList<Staff> staff;
    /**
     * Ids of the chosen staff, in the same order as staff. guardar reads it to build the "staff"
     * value. It starts as a one-slot array whose element is null.
     */
    private Integer[] staff_id;
    private ArrayList<Integer> staff_ids;
    private int st_day;
    private int st_month;
    private int st_year;
    private TextView tv_lis_st;
    private ListaStaffAdapter listastaffadapter;
    private ListView listaempleats;
    private LinearLayout layoutlistastaff;
    private Calendar myCalendar;
    private RelativeLayout botonRuta;
    private RelativeLayout botonMapa;
    private RelativeLayout botonTarea;
    private RelativeLayout botonFinTarea;
    private RelativeLayout botonMenuDocus;
    /**
     * allstaffnames, checkedItems and allstaff are parallel by index: entry i of each describes
     * the same worker. All three are built together in recibeDataOk.
     */
    private String[] allstaffnames;
    private boolean[] checkedItems;
    private ArrayList<Staff> allstaff;
    private EditText mlt_desc;
    private TextView ne_fechafin,ne_hora,ne_pob,ne_dire;
    private TextView textNombreTarea, textNomCliente, textFechaFin, textDireccion;
    private TextView textPoblacion,textListaStaff,tituloBotonFinTarea,tituloBotonIniTarea;
    private GestionBaseDatos bd;
    private int algo;
    private String[] fechaparacomprovar;
    private String[] tim;
    private Button añadir;
    private String horaSeleccionada;
    private String minutoSeleccionado;
    /**
     * ffinmod holds the stored end date split into year, month and day, in that order; hfinmod
     * holds the stored time split on ':' with the hour first. Both seed the pickers.
     */
    private String[] ffinmod,hfinmod;
    private boolean hayTarea;
    private ArrayAdapter<String> adapter;
    /**
     * Copy of the task's assigned staff, used only for the first list adapter so the list shown is
     * independent of later reassignments of staff.
     */
    private ArrayList<Staff> listaStaffInsert;
    private ImageView botonguardar;
    private StatusModTarea statusTareas;
    private EditText textDescripcion;
    /**
     * Comma-joined staff ids sent in the save request, rebuilt on each save.
     */
    private String strids;
    private boolean hayColaboracion;

    /**
     * Shown while the detail request runs; it is dismissed on the -8 reply or on a connection
     * error.
     */
    private ProgressDialog progressDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_mod_tareas);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Both arrays start with null elements and are replaced wholesale by split results in
        // recibeDataOk, so their sizes here do not limit what they hold later.
        ffinmod = new String[3];
        hfinmod = new String[2];

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        inicializaciones();
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    private void inicializaciones(){

        // One slot, so a save before the detail reply would carry one null id.
        staff_id = new Integer[1];

        progressDialog = new ProgressDialog(this);
        botonRutaVisible = false;
        botonIniTareaVisible = false;
        botonFinTareaVisible = false;
        estadoActualTarea = 0;
        tareaEnviadaWebService = 0;

        staff = new ArrayList<>();

        layoutlistastaff = (LinearLayout) findViewById(R.id.layout_personal_asignado);
        layoutlistastaff.setOnClickListener(this);

        botonguardar = (ImageView) findViewById(R.id.img_guardar);
        botonguardar.setOnClickListener(this);

        añadir = (Button) findViewById(R.id.bt_añadir);
        añadir.setOnClickListener(this);

        textNombreTarea = (TextView) findViewById(R.id.info_nombre_tarea);
        textNomCliente = (TextView) findViewById(R.id.info_tareas_nom_cliente);
        textFechaFin = (TextView) findViewById(R.id.info_fecha_fin);
        textDireccion = (TextView) findViewById(R.id.info_tareas_direccion);
        textPoblacion = (TextView) findViewById(R.id.info_tareas_poblacion);
        textListaStaff = (TextView) findViewById(R.id.info_tareas_lista_staff);
        textDescripcion = (EditText) findViewById(R.id.descripcion);

        tituloBotonIniTarea = (TextView) findViewById(R.id.info_tareas_etiqueta_menu_tarea);
        tituloBotonFinTarea = (TextView) findViewById(R.id.info_tareas_etiqueta_menu_finalizar_tarea);
        texthora =(TextView)findViewById(R.id.info_hora_fin);
        texthora.setOnClickListener(this);
        mlt_desc=(EditText)findViewById(R.id.mlt_descripcion);
        ne_fechafin = (TextView)findViewById(R.id.fecha_fin_no_editable);
        ne_dire = (TextView)findViewById(R.id.direccion_no_editable);
        ne_pob = (TextView)findViewById(R.id.pob_no_editable);
        ne_hora =(TextView) findViewById(R.id.hora_fin_no_editable);
        ne_hora.setOnClickListener(this);
        // With no key listener the read-only description cannot be typed into; editing happens in
        // textDescripcion after the swap.
        mlt_desc.setKeyListener(null);
        textFechaFin.setOnClickListener(this);
        listaempleats= (ListView)findViewById(R.id.lista_empleats);

        img_bt_staff= (ImageView)findViewById(R.id.img_personal_cf);
        img_bt_staff.setOnClickListener(this);
        img_bt_desc = (ImageView)findViewById(R.id.img_descripcion);
        img_bt_desc.setOnClickListener(this);

        botonTarea = (RelativeLayout) findViewById(R.id.info_tareas_menu_tarea);
        botonRuta = (RelativeLayout) findViewById(R.id.info_tareas_menu_ruta);
        botonFinTarea = (RelativeLayout) findViewById(R.id.info_tareas_menu_finalizar_tarea);
        botonMenuDocus = (RelativeLayout) findViewById(R.id.info_tareas_menu_documentos);

        // These two views are checked for null before a listener is set, so the code tolerates a
        // layout that lacks them.
        if (botonMenuDocus != null) {
            botonMenuDocus.setOnClickListener(this);
        }
        // Today's day, zero-based month and year are captured once, when the activity is created.
        myCalendar = Calendar.getInstance();
        st_day = myCalendar.get(Calendar.DAY_OF_MONTH);
        st_month = myCalendar.get(Calendar.MONTH);
        st_year = myCalendar.get(Calendar.YEAR);

        botonMapa = (RelativeLayout) findViewById(R.id.info_tareas_boton_mapa);
        if (botonMapa != null) {
            botonMapa.setOnClickListener(this);
        }

        Intent intent = getIntent();
        // The detail request below is sent only when the "id_proyecto" extra is present and
        // non-negative; with the default -1 the screen stays empty and the progress dialog never
        // shows.
        idProyecto = intent.getIntExtra("id_proyecto", -1);
        isTarea = intent.getBooleanExtra("is_colaboracion",false);

        // Not focusable, so a tap reaches onClick and opens the picker instead of the keyboard;
        // the same holds for the hour field.
        textFechaFin.setFocusable(false);
        textFechaFin.setClickable(true);

        texthora.setFocusable(false);
        texthora.setClickable(true);


        // The listener is set before the request is sent so the reply reaches recibeDataOk with
        // call id -8.
        POSTProyectoVerDetalle postProyectoVerDetalle = new POSTProyectoVerDetalle();
        postProyectoVerDetalle.setOnRecibeListener(this);
        if (idProyecto > -1) {
            Utilidades.progressDialgoShow(this,progressDialog);
            postProyectoVerDetalle.peticionProyectoVer2(this, idProyecto);
        }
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
        // The toolbar's up arrow closes the activity, running any shared-element return
        // transition.
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a fresh adapter over the current staff list each time, so the list always reflects
     * the last OK in the selection dialog.
     */
    private void actualizarlv(){
        listastaffadapter = new ListaStaffAdapter(this, staff);
        listaempleats.setAdapter(listastaffadapter);
    }

    @Override
    public void onClick(View v) {
        // Routes every click by view id. Ids with no case fall through and do nothing.
        Log.e("tomas", "bt id" + v.getId());
        switch (v.getId()) {
            // Each *_no_editable label swaps itself for its editable counterpart. Nothing here
            // swaps them back, so the change lasts for the life of the activity.
            case R.id.hora_fin_no_editable:
                ne_hora.setVisibility(View.GONE);
                texthora.setVisibility(View.VISIBLE);
                break;
            case R.id.img_guardar:
                // Saving happens only after the user accepts this dialog; Cancel just closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("GALTARIX")
                        .setMessage("Estas seguro que quieres guardar la tarea modificada?")
                        .setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                             guardar();
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton("Cancel",null);
                builder.show();
                break;
            case R.id.info_hora_fin:
                // The stored hour is only known once the detail reply has arrived.
                if (tarea == null) break;

                // The picker opens at the stored hour and minute from hfinmod, in 24-hour mode.
                TimePickerDialog mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker timePicker, int hora, int minuto) {

                         // Pads single digits so the field always reads HH:mm; for example, hour 9
                         // and minute 5 give "09:05".
                         horaSeleccionada = String.valueOf(hora); minutoSeleccionado = String.valueOf(minuto);

                        if(hora<10) {
                            horaSeleccionada = "0" + hora;
                        }
                        if(minuto<10){
                            minutoSeleccionado = "0"+minuto;
                        }
                        texthora.setText(horaSeleccionada +":"+ minutoSeleccionado);
                    }
                }, Integer.valueOf(hfinmod[0]), Integer.valueOf(hfinmod[1]), true);
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

                break;
            case R.id.info_fecha_fin:
                // DatePickerDialog expects a zero-based month
                new DatePickerDialog(InfoTareasActivityModificable.this,
                        new mDateSetListener(textFechaFin), Integer.valueOf(ffinmod[0]), Integer.valueOf(ffinmod[1]) - 1, Integer.valueOf(ffinmod[2])).show();
                break;
            case R.id.pob_no_editable:
                textPoblacion.setVisibility(View.VISIBLE);
                ne_pob.setVisibility(View.GONE);
                break;
            case R.id.direccion_no_editable:
                textDireccion.setVisibility(View.VISIBLE);
                ne_dire.setVisibility(View.GONE);
                break;
            case R.id.fecha_fin_no_editable:
                textFechaFin.setVisibility(View.VISIBLE);
                ne_fechafin.setVisibility(View.GONE);
                break;
            // The settings icon and the add button both open the same staff selection dialog.
            case R.id.img_personal_cf:
                Log.e("Tomas","config buton press");
                añadirlista();
                break;
            case R.id.bt_añadir:
                añadirlista();
                break;
            case R.id.img_descripcion:
                textDescripcion.setVisibility(View.VISIBLE);
                mlt_desc.setVisibility(View.GONE);
                break;


        }
    }

    private void guardar() {

        // Nothing is sent unless comprovaciones passes; on failure it has already shown the error
        // dialog.
        if (comprovaciones() == true) {
            // The date field is in the day-month-year order set by recibeDataOk. Its three parts
            // are parsed as numbers so that single digits can be padded.
            String[] fechaFinParaEnviar  = textFechaFin.getText().toString().trim().split("-");
            int[] fechaFinNumerica = new int[3];
            fechaFinNumerica[0] = Integer.valueOf(fechaFinParaEnviar[0].trim());
            fechaFinNumerica[1] = Integer.valueOf(fechaFinParaEnviar[1].trim());
            fechaFinNumerica[2] = Integer.valueOf(fechaFinParaEnviar[2].trim());

            // Only day and month are padded, since the year already has its full width; day 5 and
            // month 3 become "05" and "03".
            if(fechaFinNumerica[0]<10) {
                fechaFinParaEnviar[0] = "0" + String.valueOf(fechaFinNumerica[0]);
            }
            if(fechaFinNumerica[1]<10){
                fechaFinParaEnviar[1] = "0" + String.valueOf(fechaFinNumerica[1]);
            }

            // The hour field is split and padded the same way, so "9:5" would become "09" and
            // "05".
            String[] horaFinParaEnviar = texthora.getText().toString().trim().split(":");
            int[] horaFinNumerica = new int[]{Integer.valueOf(horaFinParaEnviar[0].trim()), Integer.valueOf(horaFinParaEnviar[1].trim())};

            if(horaFinNumerica[0]<10) {
                horaFinParaEnviar[0] = "0" + String.valueOf(horaFinNumerica[0]);
            }
            if(horaFinNumerica[1]<10){
                horaFinParaEnviar[1] = "0" + String.valueOf(horaFinNumerica[1]);
            }

                // Reverses the order back to year-month-day and appends seconds, giving for
                // example "<year>-03-05 09:05:00" from the parts traced above.
                String fechafinbuena = fechaFinParaEnviar[2]+"-"+
                        fechaFinParaEnviar[1]+"-"+fechaFinParaEnviar[0]+" "+
                        horaFinParaEnviar[0]+":"+horaFinParaEnviar[1]+":00";


            // Copies staff_id into a list; a null element from the initial one-slot array is
            // copied too.
            staff_ids = new ArrayList<>();
            for(Integer idStaff:staff_id ) {
                staff_ids.add( idStaff);
            }

                // Starts with a space and puts a comma after every id, so ids 4 and 7 give "
                // 4,7,"; with no ids the value is an empty string.
                strids = " ";
                if(staff_ids.size() != 0) {
                    for (Integer s : staff_ids) {
                        strids += s + ",";
                    }
                }
                else{
                    strids = "";
                }
                Log.e("Tomas","String ids "+strids);

                // Empty title, description, address and town are sent as a single space, never as
                // an empty string.
                JSONObject xinfo_extra = new JSONObject();
                try {
                    xinfo_extra.put("id", idTask);
                    if (textNombreTarea.getText().toString().equals("")) {
                        xinfo_extra.put("titulo", " ");
                    }
                    else{
                        xinfo_extra.put("titulo", textNombreTarea.getText().toString());
                    }
                    if(textDescripcion.getText().toString().equals("")){
                        xinfo_extra.put("descripcion", " ");
                    }
                    else {
                        xinfo_extra.put("descripcion", textDescripcion.getText().toString());
                    }
                    xinfo_extra.put("fechafin", fechafinbuena);
                    xinfo_extra.put("staff", strids);
                    if (textDireccion.getText().toString().equals("")) {
                        xinfo_extra.put("direccion", " ");
                    }
                    else{
                        xinfo_extra.put("direccion", textDireccion.getText().toString());
                    }
                    if (textPoblacion.getText().toString().equals("")) {
                        xinfo_extra.put("poblacion", " ");
                    }
                    else{
                        xinfo_extra.put("poblacion", textPoblacion.getText().toString());
                    }
                    // The reply to this update is expected through recibeDataOk or errorConexion.
                    POSTProyectosEnvioModTarea postEnvioModTarea = new POSTProyectosEnvioModTarea();
                    postEnvioModTarea.updatetarea(this, xinfo_extra);
                    postEnvioModTarea.setOnRecibeListener(this);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }
        // Runs whether or not the checks passed.
        Log.e("Tomas","id de la tarea: "+idTask);
    }
    /**
     * Checks in a fixed order and stops at the first failure: hour not empty, then date not empty,
     * then Utilidades.comprovarfecha on the date text. Each failure shows its own message and
     * returns false.
     */
    private boolean comprovaciones() {
        fechaparacomprovar = new String[3];
        tim = new String[2];

        if (!texthora.getText().toString().equals("")) {
            if (!textFechaFin.getText().toString().equals("")) {
                if(Utilidades.comprovarfecha(textFechaFin.getText().toString())){
                    return true;
                }
                else{
                    dialogoerror("ERROR! La fecha final no puede ser anterior a la de hoy");
                    return false;
                }
            } else {
                dialogoerror("ERROR! Campo de la fecha vacio.");
                return false;
            }
        }
        else {
            dialogoerror("ERROR! El campo de hora final no puede estar vacio");
            return  false;
        }
    }
    /**
     * Shows a single-button alert with the given message; the caller continues right after show,
     * without waiting for Ok.
     */
    public void dialogoerror(String str){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("GALTARIX")
                .setMessage(str)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                });
        builder.show();
    }

    /**
     * Does nothing until recibeDataOk(-8) has filled allstaffnames, checkedItems and allstaff. Ticks
     * go straight into checkedItems, so they stay there even after Cancel; staff and staff_id are
     * rebuilt only on OK.
     */
    private void añadirlista() {
        if (tarea == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Selecciona los trabajadores");
        // Registers the names together with their current ticks; the builder uses the same
        // checkedItems array to mark the boxes when the dialog opens.
        builder.setMultiChoiceItems(allstaffnames, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {

            }
        });
        // This second registration replaces the listener of the first; it writes each tick
        // straight into checkedItems.
        builder.setMultiChoiceItems(allstaffnames, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int indice, boolean isChecked) {
                checkedItems[indice] = isChecked;
            }
        });

        // add OK and Cancel buttons
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Walks allstaff by index and keeps the workers whose box is ticked, so the new
                // list follows allstaff order, not the order of the clicks.
                int indice = 0;
                staff = new ArrayList<>();
                // Relies on checkedItems having the same length as allstaff, which recibeDataOk
                // guarantees by building both from the same list.
                for (; indice != allstaff.size(); indice++) {

                    if (checkedItems[indice]) {
                        staff.add(allstaff.get(indice));
                    }
                }

                // Rebuilt to the exact size of the new selection, so ids stay parallel to staff;
                // with nothing ticked it becomes an empty array.
                staff_id = new Integer[staff.size()];
                indice = 0;
                for (Staff s : staff) {

                    staff_id[indice] = s.getId();
                    indice++;
                }
                // Refreshes the visible list from the rebuilt staff before the dialog closes.
                actualizarlv();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", null);
        // create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void insertarNuevoEstado(Tarea tarea) {
    }

    /**
     * Dispatches on the call id: -8 carries the task detail, -20 is only logged, and -22 confirms
     * that the update was applied. Other ids are ignored.
     */
    @Override
    public void recibeDataOk(int idLlamada, Object respuesta) {
        Log.e("Tomas","id llamada importante " + idLlamada);
        if (idLlamada == -8) {
            // For call -8 the reply object is expected to be a Tarea.
            Tarea tarea = (Tarea) respuesta;
            Utilidades.progressDialogDismiss(progressDialog);
            String[] ordenar_fecha;

            this.tarea = tarea;
            idTask = tarea.getId();
            textNombreTarea.setText(String.valueOf(tarea.getTitulo()));
            textNomCliente.setText(tarea.getNombreEmpresa());
            mlt_desc.setText(tarea.getDescripcion().trim());
            ne_dire.setText(tarea.getDireccion().trim());
            ne_dire.setOnClickListener(this);
            ne_pob.setOnClickListener(this);
            ne_fechafin.setOnClickListener(this);
            ne_pob.setText(tarea.getLocalidad().trim());

            // Expects the stored end value as a date and a time joined by a space.
            String[] fecha_hora = tarea.getFechaFinalBD().split(" ");

            ordenar_fecha = fecha_hora[0].split("-");
            ffinmod=ordenar_fecha;
            // ffinmod keeps the stored year-month-day order for the date picker, while the visible
            // text is reversed to day-month-year, which guardar later reverses again.
            fecha_hora[0] = ordenar_fecha[2]+"-"+ordenar_fecha[1]+"-"+ordenar_fecha[0];

            ne_fechafin.setText(fecha_hora[0]);

            // Only hour and minute are shown; any seconds part is dropped from the display.
            String[] ordenarhora = fecha_hora[1].split(":");
            hfinmod=ordenarhora;
            ne_hora.setText(ordenarhora[0] + ":" + ordenarhora[1]);
            texthora.setText(ordenarhora[0] + ":" + ordenarhora[1]);
            textFechaFin.setText(fecha_hora[0]);
            textFechaFin.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            textDireccion.setText(tarea.getDireccion());
            textPoblacion.setText(tarea.getLocalidad());
            Log.e("Tomas","Descripcion: "+tarea.getDescripcion());
            textDescripcion.setText(tarea.getDescripcion());
            // allstaff feeds the names and ticks of the selection dialog, and staff holds the
            // workers currently assigned.
            allstaff = tarea.getListaallStaff();
            staff = tarea.getListaStaff();
            allstaffnames = new String [allstaff.size()];

            // Marks every assigned worker as selected; the loop variable hides the staff field
            // inside the loop.
            for(Staff staff:tarea.getListaStaff()){
                staff.setSelected(true);
            }
            int indice = 0;
            for(Staff staff:allstaff){
                allstaffnames[indice] = staff.getNombre();
                indice++;
            }
            // Sized to the assigned list and filled in the same order, so a save with no changes
            // sends the ids the task already had.
            staff_id =new Integer[tarea.getListaStaff().size()];
            if (staff_id != null) {
                indice = 0;
                for (Staff staff : tarea.getListaStaff()) {
                    staff_id[indice] = staff.getId();
                    indice++;
                }
            }
            // The first list is drawn from this copy; later OK presses switch the list to staff
            // through actualizarlv.
            listaStaffInsert = new ArrayList<>(tarea.getListaStaff());
            Log.e("Tomas","Tamaño lista staff insert: "+listaStaffInsert.size());
            listastaffadapter = new ListaStaffAdapter(this, listaStaffInsert);
            listaempleats.setAdapter(listastaffadapter);

            // Reassigns staff to the task's list; the same list was already assigned above.
            staff = tarea.getListaStaff();
            // Bool lista ditems
            checkedItems = new boolean[allstaff.size()];
            indice = 0;
            for (Staff staff1 : allstaff) {
                checkedItems[indice] = false;
                for (Staff item2 : tarea.getListaStaff()) {
                    if (staff1.getId() == item2.getId()) {
                        checkedItems[indice] = true;
                    }
                }
                indice++;
            }
        }
        if(idLlamada == -20){
            Log.e("Tomas","Lamada -20 resultado: ");
        }
        // Confirms the update with a single-button alert.
        if(idLlamada == -22){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("GALTARIX")
                    .setMessage("Canvio efectuados")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
    }

    @Override
    public void errorConexion(int idLlamada, int idError) {

        if(idError == -10){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("GALTARIX")
                    .setMessage("Tarea modificada")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
        else {
            Utilidades.progressDialogDismiss(progressDialog);
            Utilidades.showErrorConexionDialog(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.e("Tomas","texto cambiado");
    }


    /**
     * Shows a single-button warning about an end date earlier than today; only Ok is offered, and
     * it just closes the dialog.
     */
    public void dialogoerrorfecha(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("GALTARIX")
                .setMessage("Estás poniendo una fecha anterior a la de hoy, ¿Estás seguro?")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
        builder.show();

    }
}
