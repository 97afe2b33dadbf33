/*
 * Models one weekday's on/off time window read from JSON through Gson. Its static helpers work on
 * a full week: a list of exactly seven entries ordered Monday to Sunday, where today's entry is
 * picked by position, not by its diaSemana text. Times are "HH:mm" strings turned into
 * milliseconds and then moved onto today's date, so all comparisons use the device's default time
 * zone. The helpers tell whether a window is open now, whether it closes within three minutes, and
 * when the next window starts or ends.
 */
package net.galtarix.negocio.entities;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Horario implements Serializable {

    /**
     * 180000 ms is three minutes, the margin isHoraActivaToNear allows before a window's end.
     */
    private static final long DIFERENCIA_MINUTOS_CRITICOS = 180000;

    // cada horario tiene su identificador.
    @SerializedName("id")
    private int id = 0;

    // equipo al que está asociado.
    @SerializedName("id_dispositiu")
    private String idDispositivo = "";

    // día de la semana
    @SerializedName("dia")
    private String diaSemana = "";

    // hora de inicio del horario.
    @SerializedName("inici")
    private String horaInicio = "00:00";

    // hora de fin del horario.
    @SerializedName("final")
    private String horaFinal = "00:00";

    // 1 si está activa, 0 si no lo está.
    @SerializedName("actiu")
    private int horaActiva = 0;

    /**
     * The constant order lunes to domingo matches the list order the static helpers expect;
     * getIdDiaSemana gives lunes 1 through domingo 7.
     */
    public enum DiasSemana {
        lunes, martes, miercoles, jueves, viernes, sabado, domingo;

        private static DiasSemana[] valores = values();

        public DiasSemana first() {
            return valores[0];
        }

        public DiasSemana last() {
            return valores[valores.length - 1];
        }

        /**
         * The neighbours wrap around: domingo.next() is lunes, and lunes.previous() is domingo,
         * since (0 + 7 - 1) % 7 is 6.
         */
        public DiasSemana next() {
            return valores[(this.ordinal() + 1) % valores.length];
        }

        public DiasSemana previous() {
            return valores[(this.ordinal() + valores.length - 1) % valores.length];
        }

        public int getIdDiaSemana() {
            return this.ordinal() + 1;
        }

    }

    public Horario() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdDispositivo() {
        return idDispositivo;
    }

    public void setIdDispositivo(String idDispositivo) {
        this.idDispositivo = idDispositivo;
    }

    public String getDiaSemana() {
        return diaSemana;
    }

    public void setDiaSemana(String diaSemana) {
        this.diaSemana = diaSemana;
    }

    public String getHoraInicio() {
        return horaInicio;
    }

    public void setHoraInicio(String horaInicio) {
        this.horaInicio = horaInicio;
    }

    public String getHoraFinal() {
        return horaFinal;
    }

    public void setHoraFinal(String horaFinal) {
        this.horaFinal = horaFinal;
    }

    public int getHoraActiva() {
        return horaActiva;
    }

    public void setHoraActiva(int horaActiva) {
        this.horaActiva = horaActiva;
    }

    /**
     * Parses in the default time zone with no date given, so the result falls on 1 January 1970
     * and only the hour and minute matter; callers then copy today's date over it. Returns -1 when
     * the text does not parse, and a null argument throws at trim().
     */
    public static long convertHoraToMillis(String hora) {

        SimpleDateFormat input = new SimpleDateFormat("HH:mm");
        Date dt;
        try {
            dt = input.parse(hora.trim());
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
        return dt.getTime();
    }

    /**
     * Obtener la hora de inicio o finalización de la siguiente hora activada.
     *
     * @param isInicio     es falso para obtener la finalización de la hora activa
     */
    public static long getProximaHora(ArrayList<Horario> listaHorario, boolean isInicio) {

        if (listaHorario == null || listaHorario.size() != 7) return -1;


        Calendar calendarInicio;
        Calendar calendarHoy = Calendar.getInstance();
        calendarInicio = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK runs from Sunday=1 to Saturday=7. The conversion gives Sunday 0 to
        // Saturday 6, and the next step turns that into a Monday-first index: Friday 6 becomes 5,
        // then 4 (viernes).
        int diaSemanaId = convertirCalendarToDiaSemana(calendarHoy.get(Calendar.DAY_OF_WEEK));
        // obtengo el horario del día actual
        int diaSemanaIndex = (diaSemanaId + 7 - 1) % 7;

        if (isInicio) {
            calendarInicio.setTimeInMillis(convertHoraToMillis(listaHorario.get(diaSemanaIndex).getHoraInicio()));
        } else {
            calendarInicio.setTimeInMillis(convertHoraToMillis(listaHorario.get(diaSemanaIndex).getHoraFinal()));
        }
        // Only the year, month and day are overwritten, so the parsed hour and minute stay and the
        // moment becomes that time today, with seconds and milliseconds at 0.
        calendarInicio.set(calendarHoy.get(Calendar.YEAR), calendarHoy.get(Calendar.MONTH), calendarHoy.get(Calendar.DAY_OF_MONTH));

        SimpleDateFormat curFormater = new SimpleDateFormat("EEEE, dd/MM/yyyy HH:mm:ss");

        // Today's window wins only if it is active and its chosen edge is still ahead. An edge
        // equal to now or already past falls through to later days.
        if (calendarInicio.getTimeInMillis() > calendarHoy.getTimeInMillis() &&
                listaHorario.get(diaSemanaIndex).getHoraActiva() == 1) {

            Log.i("Horario", "HORA PROXIMA " + calendarInicio.get(Calendar.DAY_OF_WEEK) + " " + curFormater.format(calendarInicio.getTime()));
            //devolver calendarInicio
            return calendarInicio.getTimeInMillis();
        }
        // Gets the number of days to the next active entry, 1 to 7, where 7 means the same weekday
        // next week. The index adds those days to today's position: Friday (5) plus 1 gives (5 + 1
        // + 7 - 1) % 7 = 5, sábado.
        int numeroDias = proximoDiaActivo(calendarHoy, listaHorario);
        if (numeroDias > 0) {
            if (isInicio) {
                calendarInicio.setTimeInMillis(convertHoraToMillis(listaHorario.get((convertirCalendarToDiaSemana(calendarHoy.get(Calendar.DAY_OF_WEEK)) + numeroDias + 7 - 1) % 7).getHoraInicio()));

            } else {
                calendarInicio.setTimeInMillis(convertHoraToMillis(listaHorario.get((convertirCalendarToDiaSemana(calendarHoy.get(Calendar.DAY_OF_WEEK)) + numeroDias + 7 - 1) % 7).getHoraFinal()));
            }
            // Anchors to today first and then adds the days, so Calendar rolls the month and year
            // over correctly.
            calendarInicio.set(calendarHoy.get(Calendar.YEAR), calendarHoy.get(Calendar.MONTH), calendarHoy.get(Calendar.DAY_OF_MONTH));
            calendarInicio.add(Calendar.DAY_OF_MONTH, numeroDias);
            Log.i("Horario", "HORA PROXIMA " + calendarInicio.get(Calendar.DAY_OF_WEEK) + " " + curFormater.format(calendarInicio.getTime()));
            return calendarInicio.getTimeInMillis();
        }
        return -1;
    }

	/*######## FUNCIONES PRIVADAS #########*/

    /**
     * Días que faltan hasta el próximo día con horario activado, a partir de mañana
     * (7 si solo hay horario para este mismo día de la semana). Devuelve -1 si no hay ninguno.
     */
    private static int proximoDiaActivo(Calendar calendario, ArrayList<Horario> listaHorario) {
        if (listaHorario == null || listaHorario.size() != 7) return -1;


        int diaSemanaId = convertirCalendarToDiaSemana(calendario.get(Calendar.DAY_OF_WEEK));

        int i = 1;

        // Checks tomorrow (i = 1) through six days ahead. Because i starts at 1, the index never
        // goes negative: Sunday (0) with i = 1 gives index 0, lunes.
        while (i < 7) {
            int horaActiva = listaHorario.get((diaSemanaId - 1 + i) % 7).getHoraActiva();
            if (horaActiva == 1) {
                return i;
            }
            i++;
        }
        // After the loop i is 7, so this reads today's own entry; a week whose only active entry
        // is today gets it scheduled seven days later.
        int horaActiva = listaHorario.get((diaSemanaId - 1 + i) % 7).getHoraActiva();
        if (horaActiva == 1) {
            return i;
        } else return -1;
    }


    /**
     * Función que devuelve si en el momento actual hay horario activado.
     */
    public static boolean isHoraActiva(ArrayList<Horario> listaHorario) {

        if (listaHorario == null || listaHorario.size() != 7) return false;

        Calendar calendarHoy;
        Calendar calendarInicio;
        Calendar calendarFinal;
        Horario horario;
        calendarHoy = Calendar.getInstance();
        calendarInicio = Calendar.getInstance();
        calendarFinal = Calendar.getInstance();

        int posicionDia = convertirCalendarToDiaSemana(calendarHoy.get(Calendar.DAY_OF_WEEK));
        // obtengo el horario del día actual
        int diaSemanaIndex = (posicionDia + 7 - 1) % 7;
        horario = listaHorario.get(diaSemanaIndex);

        //igualar a los milisegundos
        calendarInicio.setTimeInMillis(convertHoraToMillis(horario.getHoraInicio()));
        calendarInicio.set(calendarHoy.get(Calendar.YEAR), calendarHoy.get(Calendar.MONTH), calendarHoy.get(Calendar.DAY_OF_MONTH));
        calendarFinal.setTimeInMillis(convertHoraToMillis(horario.getHoraFinal()));
        calendarFinal.set(calendarHoy.get(Calendar.YEAR), calendarHoy.get(Calendar.MONTH), calendarHoy.get(Calendar.DAY_OF_MONTH));

        // True only when today's entry is active and now lies between start and end, inclusive.
        // Equal start and end, as in the default "00:00" to "00:00", never counts. A window whose
        // end is earlier than its start cannot match either, since both ends are placed on today.
        return (calendarHoy.getTimeInMillis() >= calendarInicio.getTimeInMillis() && calendarHoy.getTimeInMillis() <= calendarFinal.getTimeInMillis()) && calendarFinal.getTimeInMillis() != calendarInicio.getTimeInMillis() && horario.getHoraActiva() == 1;

    }

    /**
     * Función que devuelve si en el momento actual hay horario activado
     * y falta menos de tres minutos para que acabe el horario.
     */
    public static boolean isHoraActivaToNear(ArrayList<Horario> listaHorario) {

        if (listaHorario == null || listaHorario.size() != 7) return false;

        Calendar calendarHoy;
        Calendar calendarInicio;
        Calendar calendarFinal;
        Horario horario;
        calendarHoy = Calendar.getInstance();
        calendarInicio = Calendar.getInstance();
        calendarFinal = Calendar.getInstance();

        int posicionDia = convertirCalendarToDiaSemana(calendarHoy.get(Calendar.DAY_OF_WEEK));
        // obtengo el horario del día actual
        int diaSemanaIndex = (posicionDia + 7 - 1) % 7;
        horario = listaHorario.get(diaSemanaIndex);

        //igualar a los milisegundos
        calendarInicio.setTimeInMillis(convertHoraToMillis(horario.getHoraInicio()));
        calendarInicio.set(calendarHoy.get(Calendar.YEAR), calendarHoy.get(Calendar.MONTH), calendarHoy.get(Calendar.DAY_OF_MONTH));
        calendarFinal.setTimeInMillis(convertHoraToMillis(horario.getHoraFinal()));
        calendarFinal.set(calendarHoy.get(Calendar.YEAR), calendarHoy.get(Calendar.MONTH), calendarHoy.get(Calendar.DAY_OF_MONTH));

        // Same test as isHoraActiva, plus the time left to the end must be under three minutes. A
        // window ending at 14:00 with now at 13:58:30 leaves 90000 ms, so the result is true; with
        // exactly 180000 ms left it is false.
        return (horario.getHoraActiva() == 1 && (calendarHoy.getTimeInMillis() >= calendarInicio.getTimeInMillis() && calendarHoy.getTimeInMillis() <= calendarFinal.getTimeInMillis() && calendarFinal.getTimeInMillis() != calendarInicio.getTimeInMillis()))
                && (calendarFinal.getTimeInMillis() - calendarHoy.getTimeInMillis()) < DIFERENCIA_MINUTOS_CRITICOS;

    }

    /**
     * Looks up a DiasSemana by exact name; an unknown or null name falls back to lunes. The result
     * is a Calendar constant: lunes gives (1 % 7) + 1 = 2, MONDAY, and domingo gives (7 % 7) + 1 =
     * 1, SUNDAY.
     */
    private static int convertirDiaSemanaToCalendar(String diaSemana) {
        DiasSemana dia = DiasSemana.lunes;
        for (DiasSemana diaTemp : DiasSemana.values()) {
            if (diaTemp.name().equals(diaSemana)) {
                dia = diaTemp;
                break;
            }
        }
        return (dia.getIdDiaSemana() % 7) + 1;
    }

    /**
     * Applies the same mapping from a Monday-first number 1 to 7 to Calendar.DAY_OF_WEEK.
     */
    private static int convertirDiaSemanaToCalendar(int diaSemana) {
        return (diaSemana % 7) + 1;
    }

    /**
     * The result is Sunday-first, not a list index, so callers still shift it to Monday-first.
     */
    private static int convertirCalendarToDiaSemana(int diaSemana) {
        return (diaSemana + 7 - 1) % 7;
    }


}
