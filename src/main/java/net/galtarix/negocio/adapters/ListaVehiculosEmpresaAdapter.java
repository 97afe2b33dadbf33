/*
 * Shows VehiculoLog entries as plain vehicle rows, reusing the same row_vehiculos_detalle layout
 * as the per-vehicle adapter in a reduced form. getView recycles rows through a holder kept in the
 * row's tag and delegates filling to insertarDatos. That method hides the date header, the time
 * section and the custom view, shows the vehicle section, and writes brand, model, plate and the
 * entry's own status label. There is no header form here, so every entry must carry a vehicle;
 * getVehiculo is dereferenced on each bind.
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
import net.galtarix.negocio.entities.VehiculoLog;

public class ListaVehiculosEmpresaAdapter extends ArrayAdapter<VehiculoLog> {
    private Context context;
    /**
     * The same list reference that is given to the superclass; insertarDatos indexes it by
     * position.
     */
    private ArrayList<VehiculoLog> listaVehiculos;

    public ListaVehiculosEmpresaAdapter(Context context, ArrayList<VehiculoLog> data ) {
        super(context, R.layout.row_vehiculos_detalle, data);

        this.context = context;
        this.listaVehiculos = data;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = convertView;
        ViewHolder holder;

        if(item == null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            item = inflater.inflate(R.layout.row_vehiculos_detalle, null);

            holder = new ViewHolder();
            holder.layoutTarea = item.findViewById(R.id.row_vehiculos_layout_tarea);
            holder.layoutFecha = item.findViewById(R.id.row_vehiculos_layout_fecha);

            holder.marca = item.findViewById(R.id.row_vehiculos_marca);
            holder.modelo = item.findViewById(R.id.row_vehiculos_modelo);
            holder.matricula = item.findViewById(R.id.row_vehiculos_matricula);
            holder.estatus = item.findViewById(R.id.row_vehiculos_estatus);
            holder.layoutHora = item.findViewById(R.id.row_vehiculos_layout_hora);
            // Held as a plain View because it is only ever hidden, never filled.
            holder.customView = item.findViewById(R.id.row_vehiculos_custom_view);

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
        VehiculoLog vehiculo = listaVehiculos.get(position);


        // Every section's visibility is set on every bind, whether the row is new or recycled, so
        // each row looks the same regardless of its history.
        holder.layoutFecha.setVisibility(View.GONE);
        holder.layoutTarea.setVisibility(View.VISIBLE);

        holder.layoutHora.setVisibility(View.GONE);
        holder.customView.setVisibility(View.GONE);

        holder.marca.setText(vehiculo.getVehiculo().getMarca());
        holder.modelo.setText(vehiculo.getVehiculo().getModelo());
        holder.matricula.setText(vehiculo.getVehiculo().getMatricula());

        // The label text comes from the entry itself rather than from a mapping of states to
        // resources, and the label is never hidden here.
        holder.estatus.setText(vehiculo.getEtiquetaEstado());

    }

    private static class ViewHolder
    {
        protected LinearLayout layoutTarea;
        protected LinearLayout layoutFecha;
        protected LinearLayout layoutHora;
        protected TextView marca;
        protected TextView modelo;
        protected TextView matricula;
        protected TextView estatus;
        protected View customView;

    }



}
