/*
 * Tracks the app's condition as a 3-bit integer kept in the VAR_GESTION_ESTADO_ESTADO_ACTUAL
 * preference: bit 0 is the meal pause, bit 1 the schedule and bit 2 the task. cambiarEstadoActual
 * sets or clears one bit, saves the new value and returns the entry of TABLA_CAMBIOS_ESTADO for
 * the pair of old and new state. The first time it runs, no state is stored, so it seeds 0 and
 * calls recuperarEstadoActual. That method rebuilds each bit from the schedule, the task status
 * and the meal-pause preference by calling cambiarEstadoActual again, and only then is the
 * requested change applied.
 */
package net.galtarix.negocio.utilidades;

import android.content.Context;
import android.util.Log;

import net.galtarix.negocio.basedatos.GestionBaseDatos;
import net.galtarix.negocio.entities.Horario;
import net.galtarix.negocio.entities.StatusTareas;

/**
 * Clase que define los diferentes estados de la aplicacion
 *
 */
public class GestionEstadosAplicacion {
    public static final int CAMBIO_ESTADO_COMIDA = 0;
    public static final int CAMBIO_ESTADO_HORARIO = 1;
    public static final int CAMBIO_ESTADO_TAREA = 2;
    public static final int ESTADO_DESACTIVADO = 0;
    public static final int ESTADO_ACTIVADO = 1;
    /**
     * Number of bits in the state, so valid states run from 0 to 7 and match the table's 8 rows
     * and 8 columns.
     */
    private static final int NUM_BIT_ESTADO = 3;


    /**
     * Row is the previous state and column the updated state. Every diagonal entry is -1, so a
     * change that leaves the state as it was returns -1.
     */
    private static final int[][] TABLA_CAMBIOS_ESTADO =
            {{-1, 0, 4, -1, 4, -1, -1, -1},
                    {0, -1, -1, 6, -1, -1, -1, -1},
                    {3, -1, -1, 2, -1, -1, 0, -1},
                    {-1, 7, 1, -1, -1, -1, -1, -1},
                    {3, -1, -1, -1, -1, 2, 0, -1},
                    {-1, -1, -1, -1, 1, -1, -1, 0},
                    {-1, -1, 0, -1, 0, -1, -1, 2},
                    {-1, -1, -1, -1, -1, 0, 1, -1}
            };

    private static int recuperarAccionCambioEstado(int nuevoEstado,
                                                   int actualEstado) {

        // Both indices must be in 0..7, or the lookup throws ArrayIndexOutOfBoundsException.
        return TABLA_CAMBIOS_ESTADO[actualEstado][nuevoEstado];

    }

    private static int actualizarEstado(Context context, int actualEstado,
                                        int bitEstado, int numeroBit) {
        if (numeroBit == CAMBIO_ESTADO_COMIDA) {
            // Changes to the meal-pause bit are also written to the VAR_PAUSA_COMIDA preference,
            // which recuperarEstadoActual reads back to rebuild that bit.
            Utilidades.setSharedPreffBoolean(context,
                    Utilidades.VAR_PAUSA_COMIDA, (bitEstado == ESTADO_ACTIVADO));

        }


        int filtro = 0;

        // Builds a mask with every bit except numeroBit; for example, numeroBit 1 gives 1 + 4 = 5.
        for (int i = 0; i < NUM_BIT_ESTADO; i++) {
            if (i != numeroBit)
                filtro += Math.pow(2, i);
        }

        int resultado = actualEstado & filtro;
        // Clears the target bit and then ORs in bitEstado shifted to it. Example: state 7, bit 1,
        // value 0 gives 7 & 5 = 5, and value 1 gives 5 | 2 = 7. bitEstado must be 0 or 1 and
        // numeroBit 0..2, or the state leaves the table's range.
        actualEstado = resultado | (bitEstado * ((int) Math.pow(2, numeroBit)));

        return actualEstado;

    }


    // para cambiar el estado
    public static int cambiarEstadoActual(Context context, int tipoEstado, int nuevoEstado) {
        int actualEstado = Utilidades.getSharedPreffInteger(context, Utilidades.VAR_GESTION_ESTADO_ESTADO_ACTUAL, -1);

        if (actualEstado == -1) {
            // Storing 0 before rebuilding makes the nested cambiarEstadoActual calls read 0
            // instead of -1, so they don't reseed and recurse again.
            Utilidades.setSharedPreffInteger(context, Utilidades.VAR_GESTION_ESTADO_ESTADO_ACTUAL, 0);
            GestionEstadosAplicacion.recuperarEstadoActual(context);
            // Re-reads the state that the three rebuild calls left behind, so the requested change
            // is applied on top of it.
            actualEstado = Utilidades.getSharedPreffInteger(context, Utilidades.VAR_GESTION_ESTADO_ESTADO_ACTUAL, -1);
        }

        int estadoActualizado = actualizarEstado(context, actualEstado, nuevoEstado, tipoEstado);
        Log.i("GestionEstadosAplicacio", "CAMBIO ESTADOS ACTUAL " + actualEstado +
                " NUEVO " + estadoActualizado);

        Utilidades.setSharedPreffInteger(context, Utilidades.VAR_GESTION_ESTADO_ESTADO_ACTUAL, estadoActualizado);
        Log.i("GestionEstadosAplicacio", "CAMBIO ESTADOS ACCION " +
                recuperarAccionCambioEstado(estadoActualizado, actualEstado));

        // Uses the state read before the change as the row, so the returned entry describes this
        // single change.
        return recuperarAccionCambioEstado(estadoActualizado, actualEstado);
    }


    // Para recuperar el estado actual de la aplicación;
    public static void recuperarEstadoActual(Context context) {

        // Each call rewrites one bit in order: schedule, then task, then meal pause. Each call
        // persists its result and returns an action that is ignored here.
        GestionEstadosAplicacion.cambiarEstadoActual(context, CAMBIO_ESTADO_HORARIO,
                (Horario.isHoraActiva(GestionBaseDatos.getHorario(context))) ?
                        ESTADO_ACTIVADO : ESTADO_DESACTIVADO);

        GestionEstadosAplicacion.cambiarEstadoActual(context, CAMBIO_ESTADO_TAREA,
                (StatusTareas.isTareaActiva(context)) ? ESTADO_ACTIVADO :
                        ESTADO_DESACTIVADO);

        GestionEstadosAplicacion.cambiarEstadoActual(context, CAMBIO_ESTADO_COMIDA,
                (Utilidades.getSharedPreffBoolean(context,
                        Utilidades.VAR_PAUSA_COMIDA, false)) ?
                        ESTADO_ACTIVADO : ESTADO_DESACTIVADO);


    }

}
