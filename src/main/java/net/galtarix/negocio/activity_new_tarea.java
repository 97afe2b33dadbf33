/*
 * Android screen that collects a new task for a project and sends it to the server as JSON. Setup
 * reads the project id and two parallel arrays of staff names and ids from the launching intent,
 * and turns them into Staff entries. Date fields open date pickers seeded with today, and time
 * fields open 24-hour pickers that write zero-padded hh:mm text. A multi-choice dialog stores the
 * chosen staff as a comma-joined id string. Pressing save asks for confirmation, then
 * comprovaciones walks a fixed chain of checks and stops at the first failure with an error
 * dialog. Only when every check passes does guardar reformat dates and times, build the JSON and
 * post it through POSTProyectosEnvioNewTarea, whose callbacks recibeDataOk and errorConexion
 * report the outcome in dialogs.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;

import net.galtarix.negocio.adapters.ListaStaffAdapter;
import net.galtarix.negocio.entities.Staff;
import net.galtarix.negocio.utilidades.Utilidades;
import net.galtarix.negocio.webservice.POST.proyectos.OnRecibeDataListener;
import net.galtarix.negocio.webservice.POST.proyectos.POSTProyectosEnvioNewTarea;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click handler for the save button, the staff button and the date and time
 * fields, and as the result listener for the task post. The TextWatcher callbacks it implements
 * have empty bodies.
 */
public class activity_new_tarea extends BaseLogOutActivity implements View.OnClickListener, TextWatcher, OnRecibeDataListener {

    private EditText tetitle;
    private EditText teDes;
    private EditText tedir;
    private EditText tepob;
    private EditText horaini;
    private EditText horafin;
    private TextView fechaini;
    private TextView fechafin;
    private EditText tecp;
    private ListView listastaff;
    /**
     * Every staff member offered for selection, in intent order. Its indexes line up with
     * checkedItems and with the names shown in the selection dialog.
     */
    private ArrayList<Staff> listastaffArray;
    private int idProyecto;
    private Calendar myCalendar;
    private int st_day;
    private int st_month;
    private int st_year;
    private ListaStaffAdapter listastaffadapter;
    private int id_project;
    private String[] nomstaff;
    private String[] listaids;
    /**
     * Selected ids copied from staff_id. strids is built by walking this list.
     */
    private ArrayList<Integer> staff_ids;
    private ProgressDialog progressDialog;
    /**
     * Shared scratch values written by both time pickers. Each pick overwrites them before
     * formatting its own field.
     */
    private String pickedHour;
    private String pickedMinute;
    private ImageView imgguardar;
    private int allday;
    /**
     * Set by comprovaciones to text ending in :00, built from the end and start time fields.
     */
    private String fechahorafinal;
    private String fechahorainicial;
    /**
     * Subset of listastaffArray that was ticked when the staff dialog was last confirmed with OK.
     * It is what the ListView shows.
     */
    private ArrayList<Staff> staff;
    /**
     * Ids of staff, in the same order. It starts empty, so nothing is selected before the first
     * OK.
     */
    private Integer[] staff_id;
    /**
     * One flag per entry of listastaffArray. It survives between openings of the staff dialog, so
     * earlier choices appear ticked again.
     */
    private boolean[] checkedItems;
    private String[] allstaffnames;
    private ArrayList<Staff> allstaff;
    private ImageView btguardar;
    private ImageView modStaff;
    private String[] fech =new String[3];
    private String[] hor=new String[2];
    private String[] fech2=new String[3];
    private String[] hor2=new String[2];
    Intent intent;
    int paracomprovar;
    /**
     * Selected staff ids, each followed by a comma: ids 4 and 7 give 4,7, with a trailing comma.
     * The empty string means nobody is selected and makes comprovarstaff fail.
     */
    String strids = "";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call here and in inicializaciones; before
        // it, those lookups return null.
        setContentView(R.layout.activity_nueva_tarea);


        ///////////////////////////////////////////////////////////////
        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Runs after the toolbar setup and reads the launching intent; see inicializaciones for
        // the extras it needs.
        inicializaciones();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, behaves like the back button. Any other
        // item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    private void inicializaciones() {

        // The new Intent is replaced right away by the one that started the screen, which carries
        // id_proyecto, staffnom and stafids.
        intent = new Intent();
        this.intent = getIntent();
        // Yields -1 when id_proyecto is absent. idProyecto and id_project hold the same value, and
        // only id_project is sent in guardar.
        idProyecto = intent.getIntExtra("id_proyecto", -1);
        // staffnom must be present, because reading length on a missing extra throws. These sized
        // arrays are then replaced by the intent's own arrays.
        nomstaff = new String[intent.getStringArrayExtra("staffnom").length];
        listaids = new String[intent.getStringArrayExtra("staffnom").length];
        this.nomstaff = intent.getStringArrayExtra("staffnom");
        this.listaids = intent.getStringArrayExtra("stafids");
        this.id_project = intent.getIntExtra("id_proyecto", -1);
        this.listastaffArray = new ArrayList<Staff>();
        this.staff_id = new Integer[0];

        // Pairs names and ids by position. stafids therefore needs at least as many entries as
        // staffnom, and each must be a decimal integer for Integer.valueOf; otherwise setup
        // throws.
        int i = 0;
        for (String st : nomstaff) {
            Staff s = new Staff();
            s.setNombre(st);
            s.setId(Integer.valueOf(listaids[i]));
            listastaffArray.add(s);
            Log.e("Pablo", "Id's del staff: " + listaids[i]);
            i++;
        }
        // Sized after the list is filled. Java starts every flag false, so the staff dialog first
        // opens with nobody ticked.
        checkedItems = new boolean[listastaffArray.size()];


        tedir = findViewById(R.id.te_direc);
        tepob = findViewById(R.id.te_pob);
        tetitle = findViewById(R.id.et_nom);
        imgguardar = findViewById(R.id.img_guardar);
        imgguardar.setOnClickListener(this);
        teDes = findViewById(R.id.te_des);
        tecp = findViewById(R.id.te_cp);
        horaini = findViewById(R.id.te_hinicio);
        horaini.setOnClickListener(this);
        horafin = findViewById(R.id.te_horafin);
        horafin.setOnClickListener(this);
        listastaff = findViewById(R.id.lista_empleats);
        fechaini = findViewById(R.id.te_fechaini);
        fechaini.setOnClickListener(this);
        // Time and date fields are made non-focusable, so a tap opens a picker through onClick
        // instead of the keyboard.
        horaini.setFocusable(false);
        horaini.setClickable(true);
        fechaini.setFocusable(false);
        fechaini.setClickable(true);
        // Same view as imgguardar; its save click listener was attached above.
        btguardar = findViewById(R.id.img_guardar);
        // Any change to the start date text reveals the end date and end time fields. The callback
        // reads fechafin, which is only assigned a few lines below. That works because the
        // callback runs later, after a date is picked.
        fechaini.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                String fechatextbox = fechaini.getText().toString();
                Log.e("Pablo", "tb k mando " + fechatextbox);
                fechafin.setVisibility(View.VISIBLE);
                horafin.setVisibility(View.VISIBLE);


            }
        });
        fechafin = findViewById(R.id.te_fechafin);
        fechafin.setOnClickListener(this);
        modStaff = findViewById(R.id.img_mod_staff);
        modStaff.setOnClickListener(this);


        // Same non-focusable, clickable setup as the start fields, so taps reach onClick.
        fechafin.setFocusable(false);
        fechafin.setClickable(true);
        horafin.setFocusable(false);
        horafin.setClickable(true);
        // Today's day, month and year become the initial selection of both date pickers.
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects.
        myCalendar = Calendar.getInstance();
        st_day = myCalendar.get(Calendar.DAY_OF_MONTH);
        st_month = myCalendar.get(Calendar.MONTH);
        st_year = myCalendar.get(Calendar.YEAR);


    }


    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped view; ids without a case are ignored.
        switch (view.getId()) {
            case R.id.img_guardar:
                // Saving goes through a confirmation dialog. guardar runs only from ACEPTAR, and
                // Cancel closes the dialog without sending anything.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("GALTARIX")
                        .setMessage("Estas seguro que quieres agregar esta nueva tarea?")
                        .setPositiveButton("ACEPTAR",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        guardar();

                                        dialog.dismiss();
                                    }
                                });
                builder.setNegativeButton("Cancel", null);

                builder.show();
                break;
            case R.id.img_mod_staff:
                modificarpersonal();
                break;
            case R.id.te_fechaini:
                // mDateSetListener is constructed with the field it belongs to, so one listener
                // class serves both date fields.
                new DatePickerDialog(this, new mDateSetListener(fechaini), st_year, st_month, st_day).show();
                break;
            case R.id.te_fechafin:
                new DatePickerDialog(this, new mDateSetListener(fechafin), st_year, st_month, st_day).show();
                break;
            case R.id.te_hinicio:
                // The picker opens at the current hour and minute, in 24-hour mode.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;

                mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                        pickedHour = String.valueOf(hourOfDay);
                        pickedMinute = String.valueOf(minuteOfHour);
                        // Values below ten get a leading zero so the field reads hh:mm. Hour 9 and
                        // minute 5 give 09:05; hour 14 and minute 30 stay 14:30.
                        if (hourOfDay < 10) {
                            pickedHour = "0" + hourOfDay;
                        }
                        if (minuteOfHour < 10) {
                            pickedMinute = "0" + minuteOfHour;

                        }
                        horaini.setText(pickedHour + ":" + pickedMinute);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
                break;
            case R.id.te_horafin:
                // Same steps as the start-time picker, but the result goes into horafin.
                Calendar mcurrentTime2 = Calendar.getInstance();
                int hour2 = mcurrentTime2.get(Calendar.HOUR_OF_DAY);
                int minute2 = mcurrentTime2.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker2;
                mTimePicker2 = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                        pickedHour = String.valueOf(hourOfDay);
                        pickedMinute = String.valueOf(minuteOfHour);
                        if (hourOfDay < 10) {
                            pickedHour = "0" + hourOfDay;
                        }
                        if (minuteOfHour < 10) {
                            pickedMinute = "0" + minuteOfHour;

                        }
                        horafin.setText( pickedHour + ":" + pickedMinute );
                    }
                }, hour2, minute2, true);//Yes 24 hour time
                mTimePicker2.setTitle("Select Time");
                mTimePicker2.show();
                break;


        }
    }

    /**
     * Required by the TextWatcher interface the class implements; all three bodies are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }


    private void modificarpersonal() {
        // Names are copied in listastaffArray order, so the dialog's item index which refers to
        // the same Staff and the same checkedItems slot.
        allstaffnames = new String[listastaffArray.size()];
        int i = 0;
        for (Staff s: listastaffArray) {
            allstaffnames[i] = s.getNombre();
            i++;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity_new_tarea.this);
        builder.setTitle("Selecciona los trabajadores");
        // add a checkbox list
        builder.setMultiChoiceItems(allstaffnames, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {

            }
        });
        // Passing checkedItems both shows the current ticks and lets the listener update that same
        // array as boxes are toggled, before OK or Cancel is pressed.
        builder.setMultiChoiceItems(allstaffnames, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                //Carrega en el boolean que s'ha seleccionat el item concret
                checkedItems[which] = isChecked;
            }
        });
        // add OK and Cancel buttons
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK rebuilds the whole selection from checkedItems in this order: staff,
                // staff_id, staff_ids, strids, and finally the list view. Example: three entries
                // ticked false, true, true with ids 4 and 7 on the ticked ones give staff of two,
                // staff_id {4, 7} and strids 4,7, with a trailing comma.
                int i = 0;
                //Crea un ArrayList de tipus Staff
                staff = new ArrayList<Staff>();
                //Fa un bucle que passi per la llista de items i amb un if vejem si el item esta checked
                for (; i != listastaffArray.size(); i++) {
                    //Si el Item esta checked, el guarda al array de staff i semprer el crea desde 0
                    if (checkedItems[i]) {
                        staff.add(listastaffArray.get(i));
                    }
                }
                //a la array de staff_id generaares la mida dels staffs sels¡eccionats
                staff_id = new Integer[staff.size()];
                i = 0;
                for (Staff s: staff) {
                    //I a cada posicio estableix cada id seleccionat
                    staff_id[i] = s.getId();
                    i++;
                }
                //s'instancia el staff_ids
                staff_ids = new ArrayList<>();
                //i s'afegueix el staff (id's) seleccionats
                for (Integer st : staff_id) {
                    staff_ids.add(st);
                }
                i = 0;
                // Reset before joining, so a previous selection never leaks into the new string.
                // With no ticks it stays empty.
                strids = "";
                if (staff_ids.size() != 0) {
                    for (Integer s : staff_ids) {
                        strids = strids + s+",";
                        i++;
                    }
                }else {
                    strids = "";
                }
                actualizarlv();
                dialog.dismiss();
            }
        });
        // Cancel only closes the dialog. Ticks already toggled remain in checkedItems, but staff,
        // strids and the list keep the values from the last OK.
        builder.setNegativeButton("Cancel", null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //Metode per crear la llista i adjuntar-la a la listView
    private void actualizarlv() {
        // A new adapter over the current staff list replaces the old one on every confirmation, so
        // the ListView shows exactly the confirmed selection.
        this.listastaffadapter = new ListaStaffAdapter(this, staff);
        listastaff.setAdapter(listastaffadapter);
    }

    /**
     * Shows a fixed message that the start date cannot be before today. dialogoerror shows the
     * same kind of dialog with any text.
     */
    private void dialogoerrorfecha() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity_new_tarea.this);
        builder.setTitle("GALTARIX")
                .setMessage("La fecha de inicio de tarea no puede ser anterior a la de hoy")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();

    }
    /**
     * Same dialog shape, with a fixed message for an end date earlier than the start date.
     */
    public void dialogoerrorfecha2() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity_new_tarea.this);
        builder.setTitle("GALTARIX")
                .setMessage("La fecha final no puede ser anterior a la fecha inicial.")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }
    /**
     * Nothing is built or sent unless comprovaciones passes. That check also guarantees non-empty
     * date and time fields before they are split below.
     */
    private void guardar() {
        if (comprovaciones()) {
            // Dates are split on dashes into three parts and later rebuilt in reverse order.
            String fechainiparacomprovar = fechaini.getText().toString().trim();
            String[] fechainiparacomprovar_comp = fechainiparacomprovar.split("-");
            String fechafinparacomprovar = fechafin.getText().toString().trim();
            String[] fechafinparacomprovar_comp = fechafinparacomprovar.split("-");
            //canvi de fecha per si (temes com 3-) per correguir-ho (03-)
            int[] fipc = new int[3];
            int[] ffpc = new int[3];
            // Integer.valueOf throws NumberFormatException if a part is not a plain integer.
            // Reading index 2 needs at least two dashes in the text.
            fipc[0] = Integer.valueOf(fechainiparacomprovar_comp[0].toString().trim());
            fipc[1] = Integer.valueOf(fechainiparacomprovar_comp[1].toString().trim());
            fipc[2] = Integer.valueOf(fechainiparacomprovar_comp[2].toString().trim());

            ffpc[0] = Integer.valueOf(fechafinparacomprovar_comp[0].toString().trim());
            ffpc[1] = Integer.valueOf(fechafinparacomprovar_comp[1].toString().trim());
            ffpc[2] = Integer.valueOf(fechafinparacomprovar_comp[2].toString().trim());

            // Only parts 0 and 1 are zero-padded: parts 3 and 12 become 03 and 12, and the third
            // part is used as written.
            if (fipc[0] < 10) {
                fechainiparacomprovar_comp[0] = "0" + String.valueOf(fipc[0]);
            }

            if (fipc[1] < 10) {
                fechainiparacomprovar_comp[1] = "0" + String.valueOf(fipc[1]);
            }

            if (ffpc[0] < 10) {
                fechafinparacomprovar_comp[0] = "0" + String.valueOf(ffpc[0]);
            }

            if (ffpc[1] < 10) {
                fechafinparacomprovar_comp[1] = "0" + String.valueOf(ffpc[1]);
            }
            // Times are split on the colon and padded the same way, then given :00 seconds, so 9:5
            // becomes 09:05:00.
            String horainiparacomprovar = horaini.getText().toString().trim();
            String horafinparacomprovar = horafin.getText().toString().trim();
            String[] horainiparacomprovar_comp = horainiparacomprovar.split(":");
            String[] horafinparacomprovar_comp = horafinparacomprovar.split(":");
            int[] hipc = new int[2];
            int[] hfpc = new int[2];
            hipc[0] = Integer.valueOf(horainiparacomprovar_comp[0].toString().trim());
            hipc[1] = Integer.valueOf(horainiparacomprovar_comp[1].toString().trim());
            hfpc[0] = Integer.valueOf(horafinparacomprovar_comp[0].toString().trim());
            hfpc[1] = Integer.valueOf(horafinparacomprovar_comp[1].toString().trim());
            if (hipc[0] < 10) {
                horainiparacomprovar_comp[0] = "0" + String.valueOf(hipc[0]);
            }

            if (hipc[1] < 10) {

                horainiparacomprovar_comp[1] = "0" + String.valueOf(hipc[1]);
            }
            if (hfpc[0] < 10) {

                horafinparacomprovar_comp[0] = "0" + String.valueOf(hfpc[0]);
            }

            if (hfpc[1] < 10) {

                horafinparacomprovar_comp[1] = "0" + String.valueOf(hfpc[1]);
            }

            String horainibuena = horainiparacomprovar_comp[0] + ":" + horainiparacomprovar_comp[1] + ":" + "00";
            String horafinbuena = horafinparacomprovar_comp[0] + ":" + horafinparacomprovar_comp[1] + ":" + "00";
            // The third date part comes first, then the second, then the first, then a space and
            // the time. Parts 03, 12 and Y with time 09:05 give Y-12-03 09:05:00.
            String fechainibuenaparamandar = fechainiparacomprovar_comp[2] + "-" + fechainiparacomprovar_comp[1] + "-" + fechainiparacomprovar_comp[0] + " " + horainibuena;
            String fechafinbuenaparamandar = fechafinparacomprovar_comp[2] + "-" + fechafinparacomprovar_comp[1] + "-" + fechafinparacomprovar_comp[0] + " " + horafinbuena;

            // The keys of this object are what the server receives for the new task; id carries
            // id_project from the intent.
            JSONObject xinfo_extra = new JSONObject();
            try {
                xinfo_extra.put("id", id_project);

                // Empty text fields are sent as a single space instead of an empty string.
                if (tetitle.getText().toString().equals("")) {
                    xinfo_extra.put("titulo", " ");
                } else {
                    xinfo_extra.put("titulo", tetitle.getText().toString());
                }


                if (teDes.getText().toString().equals("")) {
                    xinfo_extra.put("descripcion", " ");
                } else {
                    xinfo_extra.put("descripcion", teDes.getText().toString());
                }

                xinfo_extra.put("fechaini", fechainibuenaparamandar.trim());
                xinfo_extra.put("fechafin", fechafinbuenaparamandar.trim());
                // strids is sent as built, including its trailing comma.
                xinfo_extra.put("staff", strids);
                if (tedir.getText().toString().equals("")) {
                    xinfo_extra.put("direccion", " ");
                } else {
                    xinfo_extra.put("direccion", tedir.getText().toString());
                }

                if (tepob.getText().toString().equals("")) {
                    xinfo_extra.put("poblacion", " ");
                } else {
                    xinfo_extra.put("poblacion", tepob.getText().toString());
                }
                if (tecp.getText().toString().equals("")) {
                    xinfo_extra.put("cp", " ");
                } else {
                    xinfo_extra.put("cp", tecp.getText().toString());
                }
                // allday is 1 when the start and end date texts are identical and 0 otherwise; the
                // times do not affect it.
                if (fechaini.getText().toString().equals(fechafin.getText().toString())) {
                    allday = 1;
                } else {
                    allday = 0;
                }
                xinfo_extra.put("allday", allday);
                // The post is started with this activity and the JSON. The activity is registered
                // as the listener that receives recibeDataOk and errorConexion.
                POSTProyectosEnvioNewTarea postNuevaTarea = new POSTProyectosEnvioNewTarea();
                postNuevaTarea.newtarea(this, xinfo_extra);
                postNuevaTarea.setOnRecibeListener(this);

            } catch (JSONException e) {
                // A JSONException only prints its stack trace; the user sees no dialog.
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks run in a fixed order. The first failure shows its message through dialogoerror and
     * returns false, so one save press reports at most one problem. The order is: title, start
     * date present and accepted by Utilidades.comprovarfecha, start time, end date, end time, date
     * order via Utilidades.comprovarfechacronologico, staff, description, address, town, postal
     * code, and finally time order within a single day.
     */
    private boolean comprovaciones() {
        // Values are trimmed, so text made only of spaces counts as empty.
        if (!tetitle.getText().toString().trim().equals("")) {
            if (!fechaini.getText().toString().trim().equals("")) {

                // When Utilidades.comprovarfecha rejects the start date, the message shown says it
                // cannot be before today.
                if (Utilidades.comprovarfecha(fechaini.getText().toString())) {
                    if (!horaini.getText().toString().trim().equals("")) {
                        String ahoraini = horaini.getText().toString().trim();
                        // The time must contain ':'. Otherwise partesHora[1] does not exist and an
                        // index exception is thrown. The pickers always write one.
                        String[] partesHora = ahoraini.split(":");
                        // Both the hour and the minute part must contain only digit characters;
                        // any other character fails with a format error.
                        char[] loshoras = partesHora[0].toCharArray();
                        //comprova k sean numeros
                        for (char c : loshoras) {
                            if (Character.isDigit(c)) {

                            } else {
                                dialogoerror("ERROR! " + "Formato de hora incorrecto");
                                return false;
                            }
                        }
                        loshoras = partesHora[1].toCharArray();
                        for (char c : loshoras) {
                            if (Character.isDigit(c)) {

                            } else {
                                dialogoerror("ERROR! " + "Formato de hora incorrecto");
                                return false;
                            }

                        }

                        if (Integer.valueOf(partesHora[0]) < 10) {
                            if (partesHora[0].toCharArray().length < 2) {

                                partesHora[1] = "0" + partesHora[0];
                            }
                        }
                        if (Integer.valueOf(partesHora[1]) < 10) {
                            if (partesHora[1].toCharArray().length < 2) {

                                partesHora[1] = "0" + partesHora[1];
                            }
                        }
                        fechahorainicial = partesHora[0] + ":" + partesHora[1] + ":" + "00";

                        // End date and end time are checked only after the start time passes,
                        // using the same digit rule.
                        if (!fechafin.getText().toString().trim().equals("")) {
                            if (!horafin.getText().toString().trim().equals("")) {
                                String ahorafin = horafin.getText().toString().trim();
                                partesHora = ahorafin.split(":");
                                loshoras = partesHora[0].toCharArray();
                                //comprova k sean numeros
                                for (char c : loshoras) {
                                    if (Character.isDigit(c)) {

                                    } else {
                                        dialogoerror("ERROR! " + "Formato de hora incorrecto");
                                        return false;
                                    }
                                }
                                loshoras = partesHora[1].toCharArray();
                                for (char c : loshoras) {
                                    if (Character.isDigit(c)) {

                                    } else {
                                        dialogoerror("ERROR! " + "Formato de hora incorrecto");
                                        return false;
                                    }

                                }

                                // Built from the end time parts as written, without padding: 9:05
                                // gives 9:05:00.
                                fechahorafinal = partesHora[0] + ":" + partesHora[1] + ":" + "00";

                                // When comprovarfechacronologico rejects the start and end date
                                // texts, the message shown says the end date is before the start
                                // date.
                                if (Utilidades.comprovarfechacronologico(fechaini.getText().toString().trim(), fechafin.getText().toString().trim())) {
                                    // comprovarstaff only passes once the staff dialog has been
                                    // confirmed with at least one person ticked.
                                    if (comprovarstaff()) {
                                        Log.e("Pablo", "Comprovaciones echas");
                                        if (!teDes.getText().toString().trim().toString().equals("")) {
                                            if (!tedir.getText().toString().trim().equals("")) {
                                                if (!tepob.getText().toString().trim().equals("")) {
                                                    if (!tecp.getText().toString().trim().equals("")) {
                                                        String cp = tecp.getText().toString().trim();
                                                        // The postal code must be exactly five characters,
                                                        // all digits. Any other length, shorter or longer,
                                                        // reaches the else branch below.
                                                        if (cp.length() == 5) {
                                                            char[] loscp = cp.toCharArray();
                                                            for (char c : loscp) {
                                                                if (Character.isDigit(c)) {
                                                                } else {
                                                                    dialogoerror("ERROR! " + "La Codigo Postal no es valido, ha de ser numérico");
                                                                    return false;
                                                                }
                                                            }
                                                            String[] fechainiciocomp = fechaini.getText().toString().trim().split("-");
                                                            String[] fechafinalcomp = fechafin.getText().toString().trim().split("-");
                                                            // Times are compared only when all three trimmed
                                                            // date parts match as text; on different days any
                                                            // times are accepted here.
                                                            if (fechainiciocomp[0].trim().equals(fechafinalcomp[0].trim()) && fechainiciocomp[1].trim().equals(fechafinalcomp[1].trim()) && fechainiciocomp[2].trim().equals(fechafinalcomp[2].trim())) {
                                                                String[] horainiciocomp = horaini.getText().toString().trim().split(":");
                                                                String[] horafinalcomp = horafin.getText().toString().trim().split(":");
                                                                // Hours are compared first, and minutes only when
                                                                // the hours are equal. 10:30 to 09:45 fails on the
                                                                // hour, 10:30 to 10:15 fails on the minute, and
                                                                // 10:30 to 10:30 passes.
                                                                if (Integer.valueOf(horainiciocomp[0].toString().trim()) > Integer.valueOf(horafinalcomp[0].toString().trim())) {
                                                                    dialogoerror("ERROR! " + "La tarea empieza y acaba el mismo dia y las hora final es mas pequeña que la hora inicial");
                                                                    return false;
                                                                } else {
                                                                    if ((Integer.valueOf(horainiciocomp[0].toString().trim())) == (Integer.valueOf(horafinalcomp[0].toString().trim()))) {
                                                                        if (Integer.valueOf(horainiciocomp[1].toString().trim()) > Integer.valueOf(horafinalcomp[1].toString().trim())) {
                                                                            dialogoerror("ERROR! " + "La tarea empieza y acaba el mismo dia y las hora final es mas pequeña que la hora inicial");
                                                                            return false;
                                                                        }

                                                                    }
                                                                }
                                                            }
                                                            // Reached only when every earlier check passed and
                                                            // the same-day time check, where it applied, found
                                                            // no problem.
                                                            return true;
                                                        } else {
                                                            dialogoerror("ERROR! " + "La Codigo Postal inferior a 5 dígitos");
                                                            return false;
                                                        }
                                                    } else {
                                                        dialogoerror("ERROR! " + "La Codigo Postal no puede estar vacia");
                                                        return false;
                                                    }
                                                } else {
                                                    dialogoerror("ERROR! " + "La Población no puede estar vacia");
                                                    return false;
                                                }
                                            } else {
                                                dialogoerror("ERROR! " + "La dirección no puede estar vacia");
                                                return false;
                                            }
                                        } else {
                                            dialogoerror("ERROR! " + "La descripcion no puede estar vacia");
                                            return false;
                                        }
                                    } else {
                                        dialogoerror("ERROR! " + "No puedes crear la tarea sin asignarle ningun empleado");
                                        return false;
                                    }
                                } else {
                                    dialogoerror("ERROR! " + "La fecha final es incorrecta. No puede ser anterior a la fecha inicial");
                                    return false;
                                }
                            } else {
                                dialogoerror("ERROR! " + "La hora final es incorrecta. El campo no puede estar vacio");
                                return false;
                            }
                        } else {
                            dialogoerror("ERROR! " + "La fecha final no puede estar vacia");
                            return false;
                        }
                    } else {
                        dialogoerror("ERROR! " + "La fecha hora inicial no puede estar vacia");
                        return false;
                    }
                } else {
                    dialogoerror("ERROR! " + "La fecha inicial es incorrecta. No puede ser anterior al dia de hoy.");
                    return false;
                }
            } else {
                dialogoerror("ERROR! " + "La fecha inicial es incorrecta. No puede estar vacia.");
                return false;
            }
        } else {
            dialogoerror("ERROR! " + "El nombre de la tarea no puede estar vacio.");
            return false;
        }
    }

    private boolean comprovarstaff() {

        // True only when strids is non-empty, which happens after an OK in the staff dialog with
        // at least one tick.
        if (strids.equals("")) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Shows any message with an Ok button. The dialog does not block, so callers return false
     * right after calling this.
     */
    public void dialogoerror(String missatge) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity_new_tarea.this);
        builder.setTitle("GALTARIX")
                .setMessage(missatge)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    @Override
    public void recibeDataOk(int idLlamada, Object respuesta) {
        Log.e("Pablo", "respuesta insert repetido: " + respuesta);
        if (respuesta.equals("Tarea Repetida")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity_new_tarea.this);
            builder.setTitle("GALTARIX")
                    .setMessage("ERROR! La tarea ya existe!.  PRECAUCION! Si quieres canviar algún aspecto de la tarea modificala")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
        } else if (idLlamada == -23) {

            // The screen stays open after a successful save. The message tells the user to go back
            // and edit the task instead of adding it again.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity_new_tarea.this);
            builder.setTitle("GALTARIX")
                    .setMessage("Tarea guardada. PRECAUCION! Si te has equivocado o quieres canviar algo no añadas otra tarea, vuelve a la pantalla anterior, seleccionala y modificala")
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
        // Hands the progressDialog field to Utilidades.progressDialogDismiss, then shows the
        // shared connection-error dialog. The form keeps its contents, since nothing here clears
        // it.
        Utilidades.progressDialogDismiss(progressDialog);
        Utilidades.showErrorConexionDialog(activity_new_tarea.this);
    }
}
