/*
 * Adapts a list of ExportAlbaranGaltarix records into rows that show each record's expedition
 * number, shipping business name and shipping address. It also lets a caller remove one record by
 * its unique delivery-note number. ArrayAdapter keeps the same list object that is stored in
 * items, so a removal from items also changes the count the base class reports.
 */
package net.galtarix.negocio.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.galtarix.negocio.R;
import net.galtarix.negocio.entities.ExportAlbaranGaltarix;

public class ListaExportAlbaranGaltarixAdapter extends ArrayAdapter<ExportAlbaranGaltarix> {
    protected ArrayList<ExportAlbaranGaltarix> items;                   // Information objects (model)
    protected Activity activity;                                        // Links to main activity

    public ListaExportAlbaranGaltarixAdapter(Activity activity, ArrayList<ExportAlbaranGaltarix> items) {
        super(activity, R.layout.row_calendario, items);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;

        // A new row is inflated only when none is recycled. Its three text views are looked up
        // once and kept in a ViewHolder set as the row's tag, so reused rows skip findViewById.
        if (v == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing parent with attachToRoot false applies the row layout's parameters without
            // adding the row to the parent. The list adds the row itself.
            v = inflater.inflate(R.layout.row_albaranes, parent, false);
            holder.numExpedicion = (TextView) v.findViewById(R.id.row_numero_expedicion);
            holder.razonSocialEnvios = (TextView) v.findViewById(R.id.row_razon_social);
            holder.domicilioEnvios = (TextView) v.findViewById(R.id.row_domicilio);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        ExportAlbaranGaltarix eao = items.get(position);

        holder.numExpedicion.setText(eao.get_NumeroExpedicion());
        holder.razonSocialEnvios.setText(eao.getRazonSocialEnvios());
        holder.domicilioEnvios.setText(eao.getDomicilioEnvios());

        return v;
    }

    /**
     * Updates the data model and list view
     * @param eaoDelete
     */

    public void removeElement(ExportAlbaranGaltarix eaoDelete) {
        // index stays -1 unless a record with an equal unique number is found. The loop stops at
        // the first match, so only one record is removed even when several share the number.
        int index = -1;
        for (int i = 0; i < items.size(); i++) { //Looking if item is in arraymodello
            // Records are matched by getNumeroUnicoAlbaran, not by object identity, so a separate
            // copy of a record still finds its row. equals is called on the argument's number, so
            // that number must not be null.
            if (eaoDelete.getNumeroUnicoAlbaran().equals(items.get(i).getNumeroUnicoAlbaran())) {
                index = i;
                break;
            }
        }
        if (index != -1){
            items.remove(index); //Delete from arraymodello
            // notifyDataSetChanged makes the list redraw from the shortened list.
            notifyDataSetChanged(); //Update listview
        } else {
            // When no record matches, the list is left unchanged and the user sees a short
            // message.
            Toast.makeText(getContext(), "Ha habido un error con la lista, cierra y abre este modulo por favor", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Holds the row's text views, found once when the row is inflated and read back from the tag
     * when the row is reused.
     */
    public class ViewHolder{
        protected TextView numExpedicion;
        protected TextView razonSocialEnvios;
        protected TextView domicilioEnvios;
    }
}
