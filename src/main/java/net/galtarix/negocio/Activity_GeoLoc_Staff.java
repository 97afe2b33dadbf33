/*
 * Shows a list of staff members built from five parallel string arrays passed in the starting
 * intent, and opens a map screen for the member that is tapped. With the itinerary checkbox off, a
 * tap sends the member's name, latitude, longitude and id to GeoLocStaff2. With it on, the user
 * must first pick a date in the date field the checkbox reveals; the date is reordered and sent
 * with the name and id to GeoLocStaff3. A tap does nothing for members whose id is -1, and only
 * shows a toast for members whose latitude or longitude is the string "-1". Each resume reloads
 * StatusTareas and clears tareaActual when neither a collaboration id nor a task id is set.
 */
package net.galtarix.negocio;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import net.galtarix.negocio.adapters.ListaStaffAdapter2;
import net.galtarix.negocio.entities.Staff;
import net.galtarix.negocio.entities.StatusTareas;
import net.galtarix.negocio.utilidades.Utilidades;

public class Activity_GeoLoc_Staff extends BaseLogOutActivity {

    /**
     * Parallel arrays from the intent extras: index i in each array describes the same staff
     * member.
     */
    private String[] nomstaff;
    private String[] latstaff;
    private String[] lonstaff;
    private String[] listaids;
    private String[] listadatas;
    private Boolean check;
    private ArrayList<Staff> listaTareasDelDia;
    private ArrayList<Staff> listaTareas;
    /**
     * Rows built by insertarTareasListView: a -2 marker and the current task come first when one
     * exists, followed by the given list.
     */
    private ArrayList<Staff> listaTareasInsert;
    private boolean isShowingTareas;

    private ProgressDialog progressDialog;

    private ListaStaffAdapter2 listaTareasAdapter;
    private LinearLayout tvdatas;
    private CheckBox chbuton;
    Intent intent;

    private ImageView botonComida;
    private TextView nefini;
    private TextView textoBotonLink;
    private TextView tituloListView;
    private TextView textoBotonComida;
    private EditText efini;
    private EditText effin;
    private Calendar myCalendar;
    private String fecha;

    /**
     * Today's date when the screen was created, with the zero-based month that Calendar returns;
     * the date picker opens at it.
     */
    private int st_day, st_month, st_year;

    private long idsta;

    /**
     * The staff members shown by the list adapter, one for each name in the staffnom extra.
     */
    private ArrayList<Staff> listastaffgeo;

    /**
     * Reloaded on every resume; tareaActual is set to null there when neither a collaboration id
     * nor a task id is present.
     */
    private StatusTareas statusTareas;
    private Staff tareaActual;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowingTareas = true;
        setContentView(R.layout.activity_lista_staff);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The action bar may be missing, so home-as-up is enabled only when it exists; the home
        // press is handled in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        inicializaciones();
    }

    private void inicializaciones() {
        myCalendar = Calendar.getInstance();
        st_day = myCalendar.get(Calendar.DAY_OF_MONTH);
        st_month = myCalendar.get(Calendar.MONTH);
        st_year = myCalendar.get(Calendar.YEAR);
        listaTareasDelDia = new ArrayList<>();
        listaTareas = new ArrayList<>();


        intent = getIntent();
        Intent intentRecibido = getIntent();

        // If the staffnom extra is missing, getStringArrayExtra returns null and reading its
        // length throws here.
        nomstaff = new String[intentRecibido.getStringArrayExtra("staffnom").length];
        latstaff = new String[intentRecibido.getStringArrayExtra("staffnom").length];
        lonstaff = new String[intentRecibido.getStringArrayExtra("staffnom").length];
        listaids = new String[intentRecibido.getStringArrayExtra("staffnom").length];
        listadatas = new String[intentRecibido.getStringArrayExtra("staffnom").length];

        nomstaff = intentRecibido.getStringArrayExtra("staffnom");
        latstaff = intentRecibido.getStringArrayExtra("stafflat");
        lonstaff = intentRecibido.getStringArrayExtra("stafflon");
        listaids = intentRecibido.getStringArrayExtra("stafids");
        listadatas = intentRecibido.getStringArrayExtra("stadata");

        listastaffgeo = new ArrayList<>();

        int indice = 0;

        // Builds one Staff per name; the other four arrays are read at the same index, so each
        // must be at least as long as staffnom, and every id must be a whole number or
        // Integer.valueOf throws NumberFormatException.
        for (String nombre: nomstaff) {
            Staff staff = new Staff();
            staff.setNombre(nombre);
            staff.setLatitud(latstaff[indice]);
            staff.setLongitud(lonstaff[indice]);
            staff.setId(Integer.valueOf(listaids[indice]));
            staff.setData_posicio(listadatas[indice]);
            listastaffgeo.add(staff);

            indice++;
        }

        listaTareasInsert = new ArrayList<>();
        // The adapter is given listastaffgeo itself, so row positions in the ListView are indices
        // into that list.
        listaTareasAdapter = new ListaStaffAdapter2(this, listastaffgeo);

        nefini = findViewById(R.id.ne_fini);
        efini = findViewById(R.id.efini);
        chbuton = findViewById(R.id.ch_button);

        // Checking the box shows the date label and field. Unchecking hides them but keeps any
        // chosen date in the field, and that date is used again if the box is checked later.
        chbuton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    nefini.setVisibility(View.VISIBLE);
                    efini.setVisibility(View.VISIBLE);

                    // Not focusable but clickable, so a tap opens the date picker instead of the
                    // keyboard; the click listener is set again on every check, replacing the
                    // previous one.
                    efini.setFocusable(false);
                    efini.setClickable(true);
                  efini.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                          // The picker always opens at the date read at creation, not at the date
                          // already in the field; mDateSetListener receives efini as its target.
                          new DatePickerDialog(Activity_GeoLoc_Staff.this, new mDateSetListener(efini),
                                  st_year, st_month, st_day).show();
                      }
                  });

                }else{
                    nefini.setVisibility(View.GONE);
                    efini.setVisibility(View.GONE);
                }
            }
        });

        ListView listViewTareas = (ListView)findViewById(R.id.content_tareas_lista);
        // The adapter and the tap handling are attached only if the layout contains this list.
        if(listViewTareas != null) {
            listViewTareas.setDivider(null);
            listViewTareas.setAdapter(listaTareasAdapter);
            listViewTareas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                    // An id of -1 marks a row that does nothing when tapped.
                    if(listastaffgeo.get(position).getId()!= -1){
                        if(statusTareas != null && tareaActual != null &&
                                tareaActual.getId() == listaTareasInsert.get(position).getId()) {
                            if(statusTareas.getIdColaboracion()== -1){

                            }
                        }

                        // Coordinates are compared as strings, so only the exact text "-1" counts
                        // as no location; that case gets the toast in the else branch.
                        if(!listastaffgeo.get(position).getLongitud().equals("-1") && !listastaffgeo.get(
                                position).getLatitud().equals("-1")) {
                            if(Activity_GeoLoc_Staff.this.chbuton.isChecked()) {
                                Intent intentRuta = new Intent(Activity_GeoLoc_Staff.this, GeoLocStaff3.class);

                                // A blank date field shows dialogoerror and opens nothing.
                                if(!Activity_GeoLoc_Staff.this.efini.getText().toString().trim().equals("") ) {
                                    fecha = Activity_GeoLoc_Staff.this.efini.getText().toString();
                                    // La fecha llega como dd-mm-aaaa (mDateSetListener) y se envía como aaaa-mm-dd
                                    String[] fechaorden = fecha.split("-");

                                    // Day and month are parsed and padded again, so a day part 5
                                    // becomes 05 while a day part 12 stays as it was; a part that
                                    // is not a plain number throws NumberFormatException, and
                                    // fewer than three parts throw ArrayIndexOutOfBoundsException.
                                    int dia = Integer.valueOf(fechaorden[0]);
                                    int mes = Integer.valueOf(fechaorden[1]);

                                    if(dia<10){fechaorden[0] = "0" + dia ;}
                                    if(mes<10){fechaorden[1] = "0" + mes ;}

                                    // Reverses the order to year-month-day and trims each part, so
                                    // a day of 5 and a month of 3 give the year followed by
                                    // -03-05.
                                    fecha = fechaorden[2].trim() + "-" + fechaorden[1].trim() + "-" + fechaorden[0].trim();
                                    intentRuta.putExtra("fecha", fecha);
                                    intentRuta.putExtra("staffnom", listastaffgeo.get(position).getNombre());
                                    // GeoLocStaff3 gets the id as a String, whereas GeoLocStaff2
                                    // below gets it as an int extra.
                                    intentRuta.putExtra("staffid", String.valueOf(listastaffgeo.get(position).getId()));
                                    startActivity(intentRuta);

                                } else if(Activity_GeoLoc_Staff.this.efini.getText().toString().trim().equals("")) {
                                    dialogoerror("ERROR! Desmarca la casilla de itinerario o añade una fecha");

                                }


                            }else if(!Activity_GeoLoc_Staff.this.chbuton.isChecked()) {
                                // Without the itinerary option, the member's stored coordinates
                                // are passed unchanged, as strings.
                                Intent intent = new Intent(Activity_GeoLoc_Staff.this, GeoLocStaff2.class);
                                intent.putExtra("staffnom", listastaffgeo.get(position).getNombre());
                                intent.putExtra("stafflat", listastaffgeo.get(position).getLatitud());
                                intent.putExtra("stafflon", listastaffgeo.get(position).getLongitud());
                                intent.putExtra("staffid", listastaffgeo.get(position).getId());
                                startActivity(intent);
                            }
                        }else{
                            Toast.makeText(getApplicationContext(), "Geolocalizacion no disponible", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }


        tituloListView = (TextView)findViewById(R.id.content_tareas_titulo);
        insertarTitulo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        statusTareas = StatusTareas.loadStatusTarea(this);
        int idTareaActual;
        // The collaboration id takes precedence; the task id is used only when the collaboration
        // id is -1.
        if(statusTareas.getIdColaboracion()!=-1){
            idTareaActual = statusTareas.getIdColaboracion();
        }else
            idTareaActual = statusTareas.getIdTarea();
        Utilidades.progressDialgoShow(this, progressDialog);
        // With neither id set, tareaActual is cleared, so insertarTareasListView adds no
        // current-task rows.
        if(idTareaActual == -1) {
            tareaActual = null;
        }
    }

    /**
     * Shows the message under the GALTARIX title with an Ok button that only dismisses the dialog.
     */
    public void dialogoerror(String mensaje) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("GALTARIX")
                .setMessage(mensaje)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.show();
    }



    private void lanzarRecuperarProyectos() {
    }

    /**
     * Asks for confirmation before changing state; the dialog cannot be cancelled with back or an
     * outside tap, so one of its two buttons must be pressed, and only Si calls
     * insertarNuevoEstado.
     */
    private void preguntarInsertarNuevoEstado(){
        String descripcionAlerta = "Vas a finalizar la comida. ¿Estás seguro/a?";

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set title
        alertDialogBuilder.setTitle("ALERTA CAMBIO ESTADO!!");

        // set dialog message
        alertDialogBuilder
                .setMessage(descripcionAlerta)
                .setCancelable(false)
                .setPositiveButton("Si", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                insertarNuevoEstado();
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("No",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();
                            }
                        });


        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void insertarNuevoEstado(){
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen through supportFinishAfterTransition, which
        // runs any exit transition first.
        if(id == android.R.id.home){
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Compares the two calendars by millisecond time after passing each to
     * Utilidades.setHoraInicialDia; the caller's own Calendar objects are passed, so whatever that
     * method changes stays changed for the caller.
     */
    private boolean isFechaIgual(Calendar fecha1, Calendar fecha2){
        Utilidades.setHoraInicialDia(fecha1);
        Utilidades.setHoraInicialDia(fecha2);
        return fecha1.getTimeInMillis() == fecha2.getTimeInMillis();
    }


    private void insertarTitulo(){
    }




    private void check_bt_click(){

        // Copies the checkbox state into check.
        if(chbuton.isChecked()){
            check = true;

        }else {
            check = false;
        }
    }

    /**
     * Builds the rows in a separate list before clearing listaTareasInsert, so passing
     * listaTareasInsert itself as the argument still works. When tareaActual is set, a Staff with
     * id -2 and then tareaActual come first; for example, a current task plus two given tasks
     * yields four rows.
     */
    private void insertarTareasListView(ArrayList<Staff> listaTareas){
        ArrayList<Staff> listaTemp = new ArrayList<>();
        Staff tareaTemp = null;
        if(tareaActual != null) {
            tareaTemp = new Staff();
            tareaTemp.setId(-2);
            statusTareas.getEstadoActual();
            listaTemp.add(tareaTemp);
            listaTemp.add(tareaActual);
        }
        for (Staff tarea : listaTareas)
            listaTemp.add(tarea);
        listaTareasInsert.clear();
        listaTareasInsert.addAll(listaTemp);
        // Tells listaTareasAdapter to redraw after the change.
        listaTareasAdapter.notifyDataSetChanged();
    }


}
