/*
 * Binds a list of Tarea entries to rows built from R.layout.row_tareas and reuses recycled row
 * views through a holder kept in each row's tag. getView inflates a row only when no recycled view
 * is passed in, caches its child views in a ViewHolder, and then calls insertarDatos to fill the
 * row for the given position. Entries whose id is -1 or -2 collapse all three layouts so the row
 * takes no space. Any other id shows the layouts and writes the id, title and locality.
 */
package net.galtarix.negocio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.galtarix.negocio.R;
import net.galtarix.negocio.entities.Tarea;

public class ListaTareasAdapter2 extends ArrayAdapter<Tarea> {
    private Context context;
    /**
     * The same list reference that is handed to the superclass; insertarDatos reads entries from
     * it by position.
     */
    private ArrayList<Tarea> listaTareas;

    public ListaTareasAdapter2(Context context, ArrayList<Tarea> data ) {
        super(context, R.layout.row_tareas, data);

        this.context = context;
        this.listaTareas = data;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = convertView;
        ViewHolder holder;

        if(item == null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            item = inflater.inflate(R.layout.row_tareas, null);

            holder = new ViewHolder();
            holder.layoutTodo = item.findViewById(R.id.row_layout_project);
            holder.layoutId = item.findViewById(R.id.row_projects_layout_id);
            holder.layoutDatos = item.findViewById(R.id.row_layout_projects);
            holder.nombre = item.findViewById(R.id.row_nombre_task);
            holder.cliente = item.findViewById(R.id.row_nombre_cliente);
            holder.id = item.findViewById(R.id.row_projects_id);

            // Storing the holder as the tag lets a recycled row skip the findViewById lookups on
            // later binds.
            item.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)item.getTag();
        }

        insertarDatos(holder, position);

        return (item);
    }

    private void insertarDatos(ViewHolder holder, int position)
    {
        Tarea tarea = listaTareas.get(position);

        // Both sentinel ids give the same result: all three layouts are set to GONE, so the row
        // collapses to no height in the list.
        if(tarea.getId() == -1)
        {
            holder.layoutId.setVisibility(View.GONE);
            holder.layoutTodo.setVisibility(View.GONE);
            holder.layoutDatos.setVisibility(View.GONE);
        }
        else if(tarea.getId() == -2)
        {
            holder.layoutId.setVisibility(View.GONE);
            holder.layoutTodo.setVisibility(View.GONE);
            holder.layoutDatos.setVisibility(View.GONE);
        }
        else
        {
            // Visibility is set back to VISIBLE on every bind because a recycled row may have been
            // collapsed earlier by a -1 or -2 entry.
            holder.layoutId.setVisibility(View.VISIBLE);
            holder.layoutTodo.setVisibility(View.VISIBLE);
            holder.layoutDatos.setVisibility(View.VISIBLE);
            holder.id.setText(String.valueOf(tarea.getId()));
            holder.nombre.setText(String.valueOf(tarea.getTitulo()));
            holder.cliente.setText(String.valueOf(tarea.getLocalidad()));
        }
    }

    /**
     * Caches the child views of one inflated row, so that binding a row costs only field reads.
     */
    private static class ViewHolder
    {
        protected LinearLayout layoutTodo;
        protected LinearLayout layoutId;
        protected LinearLayout layoutDatos;
        protected TextView id;
        protected TextView nombre;
        protected TextView cliente;
    }



}
