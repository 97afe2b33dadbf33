package net.galtarix.negocio;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;

import net.galtarix.negocio.basedatos.GestionBaseDatos;
import net.galtarix.negocio.entities.EventsUserConexio;
import net.galtarix.negocio.entities.EventsUserLog;
import net.galtarix.negocio.entities.Horario;
import net.galtarix.negocio.servicios.ServicesUtilities;
import net.galtarix.negocio.utilidades.GestionEstadosAplicacion;
import net.galtarix.negocio.utilidades.Utilidades;
import net.galtarix.negocio.webservice.WSCUtilities;

/**
 * Clase que gestiona el horario de la aplicación
 */
public class GaltarixHorari extends BaseLogOutActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * One row per weekday, Monday first and Sunday last. Index i must match index i of the stored
     * schedule list and getDiaSemanaCorto(i).
     */
    private ArrayList<RowDatos> listaRows;
    /**
     * The time field last tapped. onClick sets it before the picker opens, and onTimeSet writes
     * the chosen time back into it.
     */
    private TextView escollit;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_main_horarios);
        setUpToolbar();
        // Must run after setContentView, because it looks up the row views with findViewById.
        inicializarViews();

    }


//*********************************************************************************************************
//****************************** GUARDA HORARIO EN BBDD ********************************************************
//*********************************************************************************************************

//------------------------------------ GuardarHorario -----------------------------------------------------

    /**
     * Guarda horario en BBDD
     */
    private void GuardarHorario() {
        //Leemos los datos del layout
        ArrayList<Horario> listaHorario = new ArrayList<>();
        Horario horario;
        // Reads the current on-screen values, building one Horario per row in listaRows order so
        // the list lines up index by index with the stored one.
        for (RowDatos row : listaRows) {
            horario = new Horario();
            //
            horario.setId(row.getIdDiaSemana());
            horario.setDiaSemana(row.getDiaSemana());
            //
            horario.setHoraInicio(row.getHoraInicio().getText().toString());
            horario.setHoraFinal(row.getHoraFinal().getText().toString());
            // The toggle is stored as 1 or 0. deIntABoolean reverses this when the schedule is
            // loaded.
            horario.setHoraActiva(deBooleanaInt(row.getBotonActivo().isChecked()));
            horario.setIdDispositivo(WSCUtilities.getIdDispositivo(this));
            listaHorario.add(horario);

        }
        // Compares against the stored schedule before anything is written. If nothing changed,
        // nothing is logged or saved, and the app state is not touched.
        String cambios = cambiosEnHorario(listaHorario);
        if (cambios.equals("")) return;// Si no hay cambios no hacemos nada
        // Logs a schedule-change event with the change string built by cambiosEnHorario.
        ServicesUtilities.registrarLog(this, EventsUserLog.TIPO_LOG_USER_CAMBIO_HORARIO, cambios);
        // Read before the schedule is saved and the app is started or stopped below. "APPTancada"
        // equal to "0" counts as active, and a missing value defaults to "1" (not active).
        boolean isAppActiva = Utilidades.getSharedPreffString(this, "APPTancada", "1").equals("0");
        //Guardamos los datos...
        GestionBaseDatos.updateHorario(this, listaHorario);
        //ENCENDEMOS O APAGAMOS LA APLICACION
        if (Horario.isHoraActiva(GestionBaseDatos.getHorario(this))) {
            // The decision uses the schedule as re-read from the database, not listaHorario.
            GestionEstadosAplicacion.cambiarEstadoActual(this, GestionEstadosAplicacion.CAMBIO_ESTADO_HORARIO, GestionEstadosAplicacion.ESTADO_ACTIVADO);
            Utilidades.setSharedPreffInteger(this, "APPTancadaLog", EventsUserConexio.TIPO_CONEXION_USER_APP_ENCENDIDA_POR_HORARIO);
            ServicesUtilities.gestionarAPP(this, "net.galtarix.negocio.intent.ACTION.INICIAR");

        } else {
            GestionEstadosAplicacion.cambiarEstadoActual(this, GestionEstadosAplicacion.CAMBIO_ESTADO_HORARIO, GestionEstadosAplicacion.ESTADO_DESACTIVADO);
            // When the schedule turns the app off, the action depends on whether it was active
            // before saving. Each branch also records a different "APPTancadaLog" value.
            if (isAppActiva) {
                Utilidades.setSharedPreffInteger(this, "APPTancadaLog", EventsUserConexio.TIPO_CONEXION_USER_APP_APAGADA_POR_HORARIO);
                ServicesUtilities.gestionarAPP(this, "net.galtarix.negocio.intent.ACTION.PARARSERVICIOSENVIARDATOS");
            } else {
                Utilidades.setSharedPreffInteger(this, "APPTancadaLog", EventsUserConexio.TIPO_CONEXION_USER_NO_REGISTRAR);
                ServicesUtilities.gestionarAPP(this, "net.galtarix.negocio.intent.ACTION.PARAR");
            }
        }

    }

//------------------------------------ cambiosEnHorario -----------------------------------------------------

    /**
     * Crea un Cadena con formato  de los cambios realizados
     *
     * @param listaHorarioNueva Lista del nuevo horario
     * @return Cadena  con los cambios hechos en el horario
     */
    private String cambiosEnHorario(ArrayList<Horario> listaHorarioNueva) {
        // Compared index by index. The stored list must hold at least as many entries as
        // listaHorarioNueva, or get(i) throws.
        ArrayList<Horario> listaHorarioActual = GestionBaseDatos.getHorario(this);
        String cambios = "";
        //Miramos si hay cambios....
        for (int i = 0; i < listaHorarioNueva.size(); i++) {
            //Si son distintos....comprobamos que campo no es igual.
            if (listaHorarioNueva.get(i).getHoraActiva() != listaHorarioActual.get(i).getHoraActiva()
                    || !listaHorarioNueva.get(i).getHoraInicio().equals(listaHorarioActual.get(i).getHoraInicio())
                    || !listaHorarioNueva.get(i).getHoraFinal().equals(listaHorarioActual.get(i).getHoraFinal())) {
                //Indicamos el dia de la semana
                cambios = cambios + getDiaSemanaCorto(i) + "-";
                // A changed Monday row set to 08:00–17:00 and active adds "L-08:00 17:00 Act: 1;
                // ".
                cambios = cambios + listaHorarioNueva.get(i).getHoraInicio() + " " + listaHorarioNueva.get(i).getHoraFinal() + " Act: " + listaHorarioNueva.get(i).getHoraActiva() + "; ";
            }
        }

        // Empty string means no row changed. GuardarHorario relies on this to skip saving.
        return cambios;
    }

//------------------------------------ getDiaSemanaCorto -----------------------------------------------------

    /**
     * Le pasamos un entero que lo convertimos en su dia de la semana en corto
     *
     * @param diaSemana entero del dia de la semana.
     * @return Cadena del dia de la semana en Corto
     */
    private String getDiaSemanaCorto(int diaSemana) {
        // Index 0 is Monday through 6 Sunday, the same order as listaRows. Any other index gives
        // "".
        switch (diaSemana) {
            case 0:
                return "L";
            case 1:
                return "M";
            case 2:
                return "X";
            case 3:
                return "J";
            case 4:
                return "V";
            case 5:
                return "S";
            case 6:
                return "D";
        }
        return "";
    }

//------------------------------------ isHorarioCorrecto -----------------------------------------------------

    /**
     * Miramos que el horario sea correcto, la hora de final debe ser mas grande que la inicial
     *
     * @return True si el horario es correcto. False si no lo es
     */
    private boolean isHorarioCorrecto() {
        long horaInicial, horaFinal;
        for (RowDatos row : listaRows) {
            // Times are compared as "HH:mm" text converted to milliseconds.
            horaInicial = Horario.convertHoraToMillis(row.getHoraInicio().getText().toString());
            horaFinal = Horario.convertHoraToMillis(row.getHoraFinal().getText().toString());
            // Only a strictly earlier end fails, so equal start and end times are accepted. One
            // bad row blocks saving every row.
            if (horaFinal < horaInicial) return false;
        }
        return true;
    }

    /**
     * Edits are saved on every pause, and only then. If validation fails nothing is stored, and
     * the edits survive only in the views.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //Gestionar horario
        if (isHorarioCorrecto())
            GuardarHorario();
        else
            Toast.makeText(this, "ERROR HORARIO, La hora final debe ser mayor que la inicial...", Toast.LENGTH_LONG).show();
    }

//------------------------------------ insertarHorario -----------------------------------------------------

    /**
     * Insertamos en la vista el horario que hay en la BBDD
     */
    private void insertarHorario() {

        ArrayList<Horario> listaHorario = GestionBaseDatos.getHorario(this);
        // Bounded by both sizes. If the database returns fewer rows, the remaining views keep
        // their layout text.
        for (int i = 0; i < listaHorario.size() && i < listaRows.size(); i++) {
            listaRows.get(i).getHoraInicio().setText(listaHorario.get(i).getHoraInicio());
            listaRows.get(i).getHoraFinal().setText(listaHorario.get(i).getHoraFinal());
            listaRows.get(i).getBotonActivo().setChecked(deIntABoolean(listaHorario.get(i).getHoraActiva()));
        }
    }

//*********************************************************************************************************
//************************** CLASE RowDatos  *****************************************************
//*********************************************************************************************************

    /**
     * Clase generica de una row  del horario con los datos que guardamos
     */
    private class RowDatos {
        /**
         * Holds references to the row's views, not copies of their values, so reads always see
         * what is on screen.
         */
        private int idDiaSemana;
        private String diaSemana;
        private TextView horaInicio;
        private TextView horaFinal;
        private ToggleButton botonActivo;

        public RowDatos(int idDiaSemana, String diaSemana, TextView horaInicio, TextView horaFinal, ToggleButton botonActivo) {
            this.idDiaSemana = idDiaSemana;
            this.diaSemana = diaSemana;
            this.horaInicio = horaInicio;
            this.horaFinal = horaFinal;
            this.botonActivo = botonActivo;
        }

        public int getIdDiaSemana() {
            return idDiaSemana;
        }

        public void setIdDiaSemana(int idDiaSemana) {
            this.idDiaSemana = idDiaSemana;
        }

        public void setDiaSemana(String diaSemana) {
            this.diaSemana = diaSemana;
        }

        public String getDiaSemana() {
            return diaSemana;
        }

        public TextView getHoraInicio() {
            return horaInicio;
        }

        public TextView getHoraFinal() {
            return horaFinal;
        }

        public ToggleButton getBotonActivo() {
            return botonActivo;
        }
    }

//*********************************************************************************************************
//************************** INICIALIZACIONES  *****************************************************
//*********************************************************************************************************

    /**
     * Inicializamos las vistas del layout haciendo los enlaces para las acciones.
     */
    private void inicializarViews() {
        // Rows must be added Monday to Sunday. Saving, change detection and the short day letters
        // all depend on this index order.
        listaRows = new ArrayList<>();
        RowDatos rowDatos = new RowDatos(Horario.DiasSemana.lunes.getIdDiaSemana(), Horario.DiasSemana.lunes.name(), (TextView) findViewById(R.id.txtiniciLunes), (TextView) findViewById(R.id.txtfinalLunes), (ToggleButton) findViewById(R.id.toggleButton1));
        listaRows.add(rowDatos);
        rowDatos = new RowDatos(Horario.DiasSemana.martes.getIdDiaSemana(), Horario.DiasSemana.martes.name(), (TextView) findViewById(R.id.txtinicioMartes), (TextView) findViewById(R.id.txtfinalMartes), (ToggleButton) findViewById(R.id.toggleButton2));
        listaRows.add(rowDatos);
        rowDatos = new RowDatos(Horario.DiasSemana.miercoles.getIdDiaSemana(), Horario.DiasSemana.miercoles.name(), (TextView) findViewById(R.id.txtiniciMiercoles), (TextView) findViewById(R.id.txtfinalMiercoles), (ToggleButton) findViewById(R.id.toggleButton3));
        listaRows.add(rowDatos);
        rowDatos = new RowDatos(Horario.DiasSemana.jueves.getIdDiaSemana(), Horario.DiasSemana.jueves.name(), (TextView) findViewById(R.id.txtiniciJueves), (TextView) findViewById(R.id.txtfinalJueves), (ToggleButton) findViewById(R.id.toggleButton4));
        listaRows.add(rowDatos);
        rowDatos = new RowDatos(Horario.DiasSemana.viernes.getIdDiaSemana(), Horario.DiasSemana.viernes.name(), (TextView) findViewById(R.id.txtiniciViernes), (TextView) findViewById(R.id.txtfinalViernes), (ToggleButton) findViewById(R.id.toggleButton5));
        listaRows.add(rowDatos);
        rowDatos = new RowDatos(Horario.DiasSemana.sabado.getIdDiaSemana(), Horario.DiasSemana.sabado.name(), (TextView) findViewById(R.id.txtiniciSabado), (TextView) findViewById(R.id.txtfinalSabado), (ToggleButton) findViewById(R.id.toggleButton6));
        listaRows.add(rowDatos);
        rowDatos = new RowDatos(Horario.DiasSemana.domingo.getIdDiaSemana(), Horario.DiasSemana.domingo.name(), (TextView) findViewById(R.id.txtiniciDomingo), (TextView) findViewById(R.id.txtfinalDomingo), (ToggleButton) findViewById(R.id.toggleButton7));
        listaRows.add(rowDatos);


        // Every start and end field shares this activity's onClick. escollit tells them apart
        // afterwards.
        for (int i = 0; i < listaRows.size(); i++) {
            listaRows.get(i).getHoraInicio().setOnClickListener(this);
            listaRows.get(i).getHoraFinal().setOnClickListener(this);
            listaRows.get(i).getBotonActivo().setOnCheckedChangeListener(this);
        }
        // Needs listaRows already filled.
        insertarHorario();
    }

//*********************************************************************************************************
//************************** ACCIONES LISTENER ************************************************************
//*********************************************************************************************************

    /**
     * On Click nos gestiona la pulsaciones del usuario.
     *
     * @param v El view que ha sido pulsado por el usuario
     */
    @Override
    public void onClick(View v) {

        escollit = (TextView) findViewById(v.getId());
        //Indicamos que id es para trabajar en adelante
        escollit.setTag(v.getId());
        // Expects "HH:mm". Text that does not split into exactly two parts opens the picker at
        // 00:00. Non-numeric parts make parseInt throw NumberFormatException.
        String[] horaMinuto = escollit.getText().toString().split(":");
        if (horaMinuto.length == 2) mostrarTimePickerDialog(Integer.parseInt(horaMinuto[0]), Integer.parseInt(horaMinuto[1]));
        else mostrarTimePickerDialog(0, 0);

    }

    /**
     * Le pasamos un entero pone un 0 delante para pintarlo luego en el Textview correctamente.
     *
     * @param numero Entero que pondremos 0 delante si es menor de 10.
     * @return Cadena con el numero y un cero delante si necesario.
     */
    private static String pad(int numero) {
        // Pads to two digits: 7 becomes "07" and 12 stays "12". The picker only supplies hours
        // 0–23 and minutes 0–59.
        if (numero >= 10) return String.valueOf(numero);
        else return "0" + String.valueOf(numero);
    }

    private void mostrarTimePickerDialog(int hora, int minuto) {
        // The final true selects the 24-hour picker, so the written text keeps the "HH:mm" form
        // that onClick and isHorarioCorrecto parse.
        new TimePickerDialog(GaltarixHorari.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
                escollit.setText(new StringBuilder().append(pad(selectedHour)).append(":").append(pad(selectedMinute)));
            }
        }, hora, minuto, true).show();
    }

    /**
     * Intentionally empty. Toggle changes only take effect when the schedule is saved in onPause.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

//*********************************************************************************************************
//************************** FUNCIONES AUXILIARES ************************************************************
//*********************************************************************************************************

    /**
     * Nos convierte un numero entero en un boolean
     *
     * @param num Un numero a comparar para pasar a boolean
     * @return Retorna un <code>true</code> si es 1 y un <code>false</code> si no lo es
     */
    private boolean deIntABoolean(int num) {
        // Only 1 maps to true; any other stored value shows as off.
        return num == 1 ? true : false;
    }

    /**
     * Nos convierte un boolean en un numero
     *
     * @param bool El boolean a comparar
     * @return Retorna un <code>1</code> si es <code>true</code>  y un<code>0</code>  si es  <code>false</code>
     */
    private int deBooleanaInt(boolean bool) {
        return bool ? 1 : 0;
    }

    /**
     * Pone el Toolbar de la activity y su titulo
     */
    private void setUpToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Hides the up arrow on this screen.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }



}
