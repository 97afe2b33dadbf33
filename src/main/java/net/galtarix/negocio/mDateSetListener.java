package net.galtarix.negocio;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

/**
 * Escribe la fecha elegida en el campo de texto como dd-MM-yyyy (la nueva tarea, la tarea
 * modificada y el itinerario del personal la leen así).
 */
class mDateSetListener implements DatePickerDialog.OnDateSetListener
{
    TextView tv;

    public mDateSetListener(TextView campoFecha)
    {
        tv = campoFecha;
    }

    @Override
    public void onDateSet(DatePicker view, int anyo, int mes, int dia){

        // The picker month is zero-based; adding 1 and padding day and month gives
        // day-month-year, so day 3 in month index 0 shows as "03-01-" followed by the year.
        mes = mes+1;
        String smes,sdia;

        if(dia < 10){
            sdia = "0"+String.valueOf(dia);
        }
        else{
            sdia = String.valueOf(dia);
        }
        if(mes<10){
            smes = "0"+String.valueOf(mes);
        }
        else{
            smes = String.valueOf(mes);
        }

        tv.setText( sdia+ "-" + smes + "-" + anyo);

    }
}
