/*
 * Screen for entering a new project: client, project name, notes, start and end dates and a
 * description. comprobaciones accepts the input when the project name and start date are not
 * empty, then asks for confirmation through an OverlayDialog. If the user answers yes,
 * botonSiClick builds a Project from the current text of every field and keeps it in the project
 * field.
 */
package net.galtarix.negocio;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

import net.galtarix.negocio.entities.Project;
import net.galtarix.negocio.views.OverlayDialog;
import net.galtarix.negocio.webservice.POST.proyectos.OnRecibeDataListener;

public class AddProjectActivity extends BaseLogOutActivity implements OnRecibeDataListener, View.OnClickListener, DatePickerDialog.OnDateSetListener, OverlayDialog.OnClickButonsListener {
    private EditText namecli;
    private EditText nameproj;
    private EditText notas;
    private TextView dataini;
    private TextView datafin;
    private EditText descripcion;
    private TextView bt_accept;

    private Calendar myCalendar;

    private Project project;

    /**
     * Today's day, month and year, read when the screen is created; the month is zero-based, as
     * Calendar returns it.
     */
    private int st_day, st_month, st_year;

    private OverlayDialog overlayDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_project);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        inicializaciones();
    }

    private void inicializaciones() {
        namecli = (EditText) findViewById(R.id.namecli);
        nameproj = (EditText) findViewById(R.id.nameproj);
        notas = (EditText) findViewById(R.id.notas);
        dataini = (TextView) findViewById(R.id.dataini);
        datafin = (TextView) findViewById(R.id.datafin);
        descripcion = (EditText) findViewById(R.id.descripcion);
        bt_accept = (TextView) findViewById(R.id.bt_accept);
        // Registers this activity as the dialog's button listener, which is how botonSiClick and
        // botonNoClick get called.
        overlayDialog = new OverlayDialog(this, "AddProjectActivity");
        overlayDialog.setOnClickButonsListener(this);
        namecli.setText("");
        nameproj.setText("");

        myCalendar = Calendar.getInstance();
        st_day = myCalendar.get(Calendar.DAY_OF_MONTH);
        st_month = myCalendar.get(Calendar.MONTH);
        st_year = myCalendar.get(Calendar.YEAR);

        // The two date fields and the accept text all send their taps to this activity's single
        // onClick.
        dataini.setOnClickListener(this);
        datafin.setOnClickListener(this);
        bt_accept.setOnClickListener(this);
    }

    @Override
    public void recibeDataOk(int idLlamada, Object respuesta) {

    }

    @Override
    public void errorConexion(int idLlamada, int idError) {

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

        }
    }

    void setOnDateSetListener(DatePickerDialog.OnDateSetListener callBack) {
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

    }

    /**
     * Returns true only when both nameproj and dataini hold text. The text is not trimmed, so
     * whitespace alone passes, and the client, end date, notes and description are optional here.
     */
    public Boolean comprobaciones() {
        if(!nameproj.getText().toString().equals("")){
            if(!dataini.getText().toString().equals("")) {
                // The project is filled in only when the user answers yes, in botonSiClick.
                overlayDialog.showDialog("ALERTA", "Estás seguro de querer añadir el proyecto con el nombre " + nameproj.getText().toString());
            return true;
            }

        }
        return false;
    }

    @Override
    public void botonSiClick() {
        // Reads every field when the user answers, so edits made while the dialog was open are
        // included; the Project is kept only in the project field.
        project = new Project();
        project.setTitle(nameproj.getText().toString());
        project.setClient(namecli.getText().toString());
        project.setStartTime(dataini.getText().toString());
        project.setEndTime(datafin.getText().toString());
        project.setDescripcion(descripcion.getText().toString());
        project.setNotas(notas.getText().toString());
    }

    @Override
    public void botonNoClick() {
    }
}
