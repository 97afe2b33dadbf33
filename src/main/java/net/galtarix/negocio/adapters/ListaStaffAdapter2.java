/*
 * Builds one row per Staff entry showing the name and the time of the last known position. Rows
 * whose id is -1 or -2 are hidden. setArray replaces only the list insertarDatos reads from; the
 * base ArrayAdapter keeps the constructor's list for its count.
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

public class ListaStaffAdapter2 extends ArrayAdapter<Staff> {
    private Context context;
    private ArrayList<Staff> listaStaff;

    public ListaStaffAdapter2(Context context, ArrayList<Staff> data) {
        super(context, R.layout.row_staff2, data);
        this.context = context;
        this.listaStaff = data;
    }
    public void setArray(ArrayList<Staff> data) {
        // Only the list used for binding changes, and no redraw is requested here.
        this.listaStaff = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item=convertView;
        ViewHolder holder;

        if(item==null){
            item = LayoutInflater.from(this.context).inflate(R.layout.row_staff2, null);

            holder = new ViewHolder();
            holder.layoutStaff = (LinearLayout) item.findViewById(R.id.row_layout_staff);
            holder.nombre = (TextView) item.findViewById(R.id.tv_name);
            holder.date = (TextView) item.findViewById(R.id.tv_date);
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
        // An id of -1 or -2 hides the row layout; the name and date are left untouched.
        if (staff.getId() == -1) {
            holder.layoutStaff.setVisibility(View.GONE);
        } else if (staff.getId() == -2) {
        holder.layoutStaff.setVisibility(View.GONE);

        } else {

            // The layout and both text views are made visible again because a recycled row may
            // have been hidden.
            holder.layoutStaff.setVisibility(View.VISIBLE);
            holder.nombre.setVisibility(View.VISIBLE);
            holder.nombre.setText(staff.getNombre());
            holder.date.setVisibility(View.VISIBLE);
            String[] fechahoraseparada;
            String[] fechaseparada;
            // A position counts as missing only when latitude and longitude are both the string
            // "-1". In that case a not-available text is shown, and any other pair goes to the
            // date branch.
            if(staff.getLatitud().equals("-1") && staff.getLongitud().equals("-1"))
            {
                holder.date.setText("Ultima Geo: No disponible");
            }else {
                // getdata_posicio is split on spaces into a date and a time, then the date is
                // split on dashes and rebuilt day-first. A value shaped like yyyy-MM-dd HH:mm:ss
                // becomes dd-MM-yyyy HH:mm:ss. The value needs a space and two dashes in its first
                // part, or the array indexing fails.
                fechahoraseparada = staff.getdata_posicio().split(" ");
                fechaseparada = fechahoraseparada[0].split("-");
                holder.date.setText("Ultima Geo: " + fechaseparada[2] + "-" + fechaseparada[1] + "-" + fechaseparada[0] + " " + fechahoraseparada[1]);
            }
             }
    }

    /**
     * Caches the row's layout and text views, stored as the row's tag.
     */
    private static class ViewHolder {
        protected LinearLayout layoutStaff;
        protected TextView nombre;
        protected TextView date;
    }
}
