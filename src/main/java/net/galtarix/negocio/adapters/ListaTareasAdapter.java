/*
 * Turns a list of Tarea entries into calendar rows of three kinds, chosen by id. An id of -1 is a
 * date header, -2 is an in-progress header with a status line, and any other id is a task row
 * showing title, locality, company and start hour. getView caches the row's views in a ViewHolder,
 * and insertarDatos sets the visibility of the date, task and status views for each kind. Rows are
 * recycled across kinds, so every branch sets all three.
 */
package net.galtarix.negocio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import net.galtarix.negocio.R;
import net.galtarix.negocio.entities.Tarea;

public class ListaTareasAdapter extends ArrayAdapter<Tarea> {
    private Context context;
    private ArrayList<Tarea> listaTareas;

    public ListaTareasAdapter(Context context, ArrayList<Tarea> data) {
        super(context, R.layout.row_calendario, data);
        this.context = context;
        this.listaTareas = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item=convertView;
        ViewHolder holder;

        if(item==null){
            item = LayoutInflater.from(this.context).inflate(R.layout.row_calendario, null);

            holder = new ViewHolder();
            holder.layoutTarea = (LinearLayout) item.findViewById(R.id.row_calendario_layout_tarea);
            holder.layoutFecha = (LinearLayout) item.findViewById(R.id.row_calendario_layout_fecha);
            holder.estatus = (TextView) item.findViewById(R.id.row_calendario_texto_estado);
            holder.descripcion = (TextView) item.findViewById(R.id.row_calendario_descripcion);
            holder.poblacion = (TextView) item.findViewById(R.id.row_calendario_poblacion);
            holder.empresa = (TextView) item.findViewById(R.id.row_calendario_empresa);
            holder.fecha = (TextView) item.findViewById(R.id.row_calendario_fecha);
            holder.hora = (TextView) item.findViewById(R.id.row_calendario_hora);

            item.setTag(holder);
        }

        else {
            holder = (ViewHolder) item.getTag();
        }

        insertarDatos(holder,position);
        return item;
    }

    private void insertarDatos(ViewHolder holder,int position) {
        Tarea tarea = this.listaTareas.get(position);

        // A -1 entry shows only the date block. The start time is formatted with the dd/MM/yyyy
        // pattern, which gives a two-digit day and month and a four-digit year in the default time
        // zone.
        if (tarea.getId() == -1) {
            holder.layoutFecha.setVisibility(View.VISIBLE);
            holder.layoutTarea.setVisibility(View.GONE);
            holder.estatus.setVisibility(View.GONE);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            holder.fecha.setText(sdf.format(tarea.getFechaInicio().getTime()));
        } else if (tarea.getId() == -2) {
            holder.layoutFecha.setVisibility(View.VISIBLE);
            holder.layoutTarea.setVisibility(View.GONE);
            holder.estatus.setVisibility(View.VISIBLE);
            holder.estatus.setText(tarea.getDescripcion());
            if(tarea.isColaboracion()) {
                holder.fecha.setText(context.getString(R.string.titulo_colaboracion_en_curso));
            } else {
                holder.fecha.setText(context.getString(R.string.titulo_tarea_en_curso));
            }
        } else {

            // A regular task hides the header parts and shows the task block. The hour comes from
            // the same start time in 24-hour HH:mm form, for example 14:05.
            holder.layoutFecha.setVisibility(View.GONE);
            holder.layoutTarea.setVisibility(View.VISIBLE);
            holder.estatus.setVisibility(View.GONE);
            holder.descripcion.setText(tarea.getTitulo());
            holder.poblacion.setText(tarea.getLocalidad());
            holder.empresa.setText(tarea.getNombreEmpresa());
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            holder.hora.setText(sdf.format(tarea.getFechaInicio().getTime()));

        }
    }

    /**
     * Caches the row's layouts and text views, found once at inflation and stored as the row's
     * tag.
     */
    private static class ViewHolder {
        protected LinearLayout layoutFecha;
        protected LinearLayout layoutTarea;
        protected TextView estatus;
        protected TextView descripcion;
        protected TextView poblacion;
        protected TextView empresa;
        protected TextView fecha;
        protected TextView hora;

    }
}
