/*
 * Renders VehiculoLog entries as rows of row_vehiculos_detalle, where each row is either a date
 * header or a vehicle event. getView recycles rows through a holder stored in the row's tag, and
 * insertarDatos picks the row's form from the vehicle id. An id of -1 marks a header that shows
 * only the operation date as dd/MM/yyyy. Any other id shows brand, model, plate, the operation
 * time as HH:mm and a status label. Each branch sets the visibility of both sections, because a
 * recycled row may last have shown the other form.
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
import net.galtarix.negocio.entities.Vehiculo;
import net.galtarix.negocio.entities.VehiculoLog;

public class ListaVehiculosAdapter extends ArrayAdapter<VehiculoLog> {
    private Context context;
    /**
     * The same list reference that is passed to the superclass; rows are read from it by position.
     */
    private ArrayList<VehiculoLog> listaVehiculos;

    public ListaVehiculosAdapter(Context context, ArrayList<VehiculoLog> data ) {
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

            holder.fecha = item.findViewById(R.id.row_vehiculos_fecha);
            holder.hora = item.findViewById(R.id.row_vehiculos_hora);

            // The holder travels with the row view, so recycled rows reuse their cached child
            // lookups.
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
        VehiculoLog vehiculoStatus = listaVehiculos.get(position);

        // For header entries only the operation date is read, so getVehiculo is never called on
        // this path.
        if(vehiculoStatus.getIdVehiculo() == -1)
        {
            holder.layoutFecha.setVisibility(View.VISIBLE);
            holder.layoutTarea.setVisibility(View.GONE);

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            holder.fecha.setText(sdf.format(vehiculoStatus.getFechaOperacion().getTime()));
        }
        else
        {
            // Hides the date section explicitly, because a recycled row may have been a header
            // before.
            holder.layoutFecha.setVisibility(View.GONE);
            holder.layoutTarea.setVisibility(View.VISIBLE);

            holder.marca.setText(vehiculoStatus.getVehiculo().getMarca());
            holder.modelo.setText(vehiculoStatus.getVehiculo().getModelo());
            holder.matricula.setText(vehiculoStatus.getVehiculo().getMatricula());

            // HH is the 24-hour clock, so an event at a quarter past two in the afternoon reads
            // "14:15".
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            holder.hora.setText(sdf.format(vehiculoStatus.getFechaOperacion().getTime()));
            // The status label is reset to VISIBLE first, because the else branch below may have
            // made it INVISIBLE on an earlier use of this recycled row.
            holder.estatus.setVisibility(View.VISIBLE);

            // The assigned and driving states map to string resources. Any other state hides the
            // label with INVISIBLE, which keeps its space so the row does not shift.
            if(vehiculoStatus.getEstado() == Vehiculo.VEHICULO_ASIGNADO)
            {
                holder.estatus.setText(context.getString(R.string.titulo_estado_coche_asignado));
            }
            else if(vehiculoStatus.getEstado() == Vehiculo.VEHICULO_CONDUCIENDO)
            {
                holder.estatus.setText(context.getString(R.string.titulo_estado_coche_conduciendo));
            }
            else
            {
                holder.estatus.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Cached child views for both row forms; only the ones that belong to the current form are
     * written during a bind.
     */
    private static class ViewHolder
    {
        protected LinearLayout layoutTarea;
        protected LinearLayout layoutFecha;
        protected TextView marca;
        protected TextView modelo;
        protected TextView matricula;
        protected TextView estatus;
        protected TextView fecha;
        protected TextView hora;
    }



}
