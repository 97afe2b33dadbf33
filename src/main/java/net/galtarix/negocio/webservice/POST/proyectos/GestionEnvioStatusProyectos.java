/*
 * Uploads stored task-event packages one at a time. It first calls insertIDPaqueteEventoTarea with
 * the current time in milliseconds, then reads every package id from the database and walks them
 * in order. For each id, POSTEnvioIDPaquetes asks the server whether that package should be sent.
 * If yes, POSTProyectoEnviarStatusTarea uploads its events and they are deleted on success; if no,
 * they are deleted straight away. The next id is requested only from inside the previous callback,
 * so only one request is ever pending. A connection error ends the walk early with
 * onFinalizaEnvio.
 */
package net.galtarix.negocio.webservice.POST.proyectos;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;

import net.galtarix.negocio.basedatos.GestionBaseDatos;

public class GestionEnvioStatusProyectos {

    /**
     * Ids are read once at the start; the index passed through the callbacks points into this
     * list.
     */
    private ArrayList<Long> listaPaquetes;
    private Context context;
    private OnRecibeListener onRecibeListener;

    public void enviarStatusProyectos(Context context) {
        this.context = context;

        // The insert runs before the ids are read, so its result is part of the list walked below.
        GestionBaseDatos.insertIDPaqueteEventoTarea(context, Calendar.getInstance().getTimeInMillis());
        listaPaquetes = GestionBaseDatos.getIDPaquetes(context);

        enviarTestigoPaqueteRecursivo(0);
    }

    /**
     * This "recursion" runs through callbacks, not the stack, since each step returns once its
     * request starts. Example: with ids [A, B], index 0 checks A, and its callback moves on to
     * index 1 for B. Then index 2 equals the size 2, so onFinalizaEnvio fires.
     */
    private void enviarTestigoPaqueteRecursivo(final int idLista) {
        if (idLista < listaPaquetes.size()) {
            final long idPaqueteAEnviar = listaPaquetes.get(idLista);

            POSTEnvioIDPaquetes postEnvioIDPaquetes = new POSTEnvioIDPaquetes();
            postEnvioIDPaquetes.setOnRecibeDataListener(new OnRecibeDataListener<Boolean>() {
                @Override
                public void recibeDataOk(int idLlamada, Boolean enviarPaquete) {
                    if (enviarPaquete) {
                        enviarPaquete(idLista, idPaqueteAEnviar);
                    } else {
                        // The server did not want this package, so its local events are dropped
                        // without being uploaded.
                        GestionBaseDatos.removeEventoTarea(context, idPaqueteAEnviar);
                        enviarTestigoPaqueteRecursivo(idLista + 1);
                    }
                }

                @Override
                public void errorConexion(int idLlamada, int idError) {
                    // The id that failed and the ones after it stay in the database.
                    if (onRecibeListener != null) {
                        onRecibeListener.onFinalizaEnvio();
                    }
                }
            });

            postEnvioIDPaquetes.envioIdPaquete(context, idPaqueteAEnviar);
        } else {
            if (onRecibeListener != null) {
                onRecibeListener.onFinalizaEnvio();
            }
        }
    }

    private void enviarPaquete(final int idLista, final long idPaquete) {
        POSTProyectoEnviarStatusTarea postProyectoEnviarStatusTarea = new POSTProyectoEnviarStatusTarea();

        postProyectoEnviarStatusTarea.setOnRecibeListener(new OnRecibeDataListener<Void>() {
            @Override
            public void recibeDataOk(int idLlamada, Void _void) {
                // Events are deleted only after the server has accepted the upload.
                GestionBaseDatos.removeEventoTarea(context, idPaquete);
                enviarTestigoPaqueteRecursivo(idLista + 1);
            }

            @Override
            public void errorConexion(int idLlamada, int idError) {
                if (onRecibeListener != null) {
                    onRecibeListener.onFinalizaEnvio();
                }
            }
        });

        // The package's events are read from the database at the moment of sending.
        postProyectoEnviarStatusTarea.cambiarStatusTarea(context, GestionBaseDatos.getListaEventoTarea(context, idPaquete));
    }

    public void setOnRecibeListener(OnRecibeListener onRecibeListener) {
        this.onRecibeListener = onRecibeListener;
    }

    public interface OnRecibeListener {
        void onFinalizaEnvio();
    }
}
