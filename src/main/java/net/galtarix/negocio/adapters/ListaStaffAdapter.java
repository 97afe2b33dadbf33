/*
 * Builds one row per Staff entry showing the person's name; entries with id -1 or -2 hide their
 * row layout instead. insertarDatos reads from listaStaff, which setArray can replace. The base
 * ArrayAdapter still holds the list passed to the constructor and takes its count from that list.
 */
package net.galtarix.negocio.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.galtarix.negocio.R;
import net.galtarix.negocio.entities.Staff;

public class ListaStaffAdapter extends ArrayAdapter<Staff> {
    private Context context;
    private ArrayList<Staff> listaStaff;

    public ListaStaffAdapter(Context context, ArrayList<Staff> data) {
        super(context, R.layout.row_staff, data);
        this.context = context;
        this.listaStaff = data;
    }
    public void setArray(ArrayList<Staff> data) {
        // Only the list read during binding changes, and notifyDataSetChanged is not called here.
        this.listaStaff = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item=convertView;
        ViewHolder holder;

        if(item==null){
            item = LayoutInflater.from(this.context).inflate(R.layout.row_staff, null);

            holder = new ViewHolder();
            holder.layoutStaff = (LinearLayout) item.findViewById(R.id.row_layout_staff);
            holder.nombre = (TextView) item.findViewById(R.id.tv_name);
            item.setTag(holder);
        }

        else {
            holder = (ViewHolder) item.getTag();
        }

        insertarDatos(holder,position);
        return item;
    }

    private void insertarDatos(ViewHolder holder,int position) {
        Staff staff = this.listaStaff.get(position);
        Log.e("Dev:","data de adapter: "+position);
        // An id of -1 and an id of -2 are handled alike: the row layout is hidden and the name is
        // left as the recycled row had it.
        if (staff.getId() == -1) {
            holder.layoutStaff.setVisibility(View.GONE);
        } else if (staff.getId() == -2) {
        holder.layoutStaff.setVisibility(View.GONE);

        } else {

            // Visibility is restored for every real entry because a reused row may have been
            // hidden earlier.
            holder.layoutStaff.setVisibility(View.VISIBLE);
            holder.nombre.setVisibility(View.VISIBLE);
            holder.nombre.setText(staff.getNombre());

        }
    }

    /**
     * Caches the row's views found at inflation, stored as the row's tag.
     */
    private static class ViewHolder {
        protected LinearLayout layoutStaff;
        protected TextView nombre;
        protected TextView cliente;
    }
}
