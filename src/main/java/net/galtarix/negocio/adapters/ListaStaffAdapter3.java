/*
 * Builds one row per Staff entry showing the name and a clock-in or clock-out time, and colours
 * both text views by state. insertarDatos reads the entry from the list set by the constructor or
 * by setArray, while the base ArrayAdapter keeps the constructor's list for its count. An id of -1
 * or -2 hides both the staff layout and the date layout. Any other entry gets its time reordered
 * day-first and labelled by getstado, then coloured by getstado and getComida.
 */
package net.galtarix.negocio.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.galtarix.negocio.R;
import net.galtarix.negocio.entities.Staff;

public class ListaStaffAdapter3 extends ArrayAdapter<Staff> {
    private Context context;
    private ArrayList<Staff> listaStaff;

    public ListaStaffAdapter3(Context context, ArrayList<Staff> data) {
        super(context, R.layout.row_staff3, data);
        this.context = context;
        this.listaStaff = data;
    }
    public void setArray(ArrayList<Staff> data) {
        // Only the list used for binding changes; nothing here calls notifyDataSetChanged.
        this.listaStaff = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item=convertView;
        ViewHolder holder;

        if(item==null){
            item = LayoutInflater.from(this.context).inflate(R.layout.row_staff3, null);

            holder = new ViewHolder();
            holder.layoutStaff = (LinearLayout) item.findViewById(R.id.row_layout_staff);
            holder.layoutdata = (LinearLayout) item.findViewById(R.id.layout_Date);
            holder.nombre = (TextView) item.findViewById(R.id.tv_name);
            holder.date = (TextView) item.findViewById(R.id.tvdate);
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
        // An id of -1 or -2 hides both the staff layout and the date layout.
        if (staff.getId() == -1) {
            holder.layoutStaff.setVisibility(View.GONE);
            holder.layoutdata.setVisibility(View.GONE);
        } else if (staff.getId() == -2) {
        holder.layoutStaff.setVisibility(View.GONE);
        holder.layoutdata.setVisibility(View.GONE);

        } else {


            // Both layouts and both text views are made visible again because a recycled row may
            // have been hidden.
            holder.layoutStaff.setVisibility(View.VISIBLE);
            holder.layoutdata.setVisibility(View.VISIBLE);
            holder.nombre.setVisibility(View.VISIBLE);
            holder.nombre.setText(staff.getNombre());
            holder.date.setVisibility(View.VISIBLE);
            String[] fechahoraseparada;
            String[] fechaseparada ;
            String fechaordenada;
            String datehour;
            // The toString text of gethora is split on spaces into a date and a time, and the date
            // must have three dash-separated parts. A value shaped like yyyy-MM-dd HH:mm becomes
            // dd-MM-yyyy HH:mm.
            fechahoraseparada = staff.gethora().toString().split(" ");
            fechaseparada = fechahoraseparada[0].split("-");
            fechaordenada = fechaseparada[2]+"-"+fechaseparada[1]+"-"+fechaseparada[0];
            datehour = fechaordenada+" "+fechahoraseparada[1];

            // Only state 1 is labelled Entrada. Any other value, such as 0 or 2, is labelled
            // Salida.
            if(staff.getstado() == 1){
                holder.date.setText("Entrada: "+datehour);}
            else{
                holder.date.setText("Salida: "+datehour);}



            // Background colours are set on every bind because recycled rows keep their earlier
            // colours: transparent for state 1, red otherwise.
            if(staff.getstado() == 1){
                holder.nombre.setBackgroundColor(Color.TRANSPARENT);
                holder.date.setBackgroundColor(Color.TRANSPARENT);}
            else{
                holder.nombre.setBackgroundColor(Color.RED);
                holder.date.setBackgroundColor(Color.RED);}

            // This check runs after the state colours, so a state-1 entry with getComida above
            // zero ends up blue rather than transparent. For example, state 1 with comida 2 gives
            // blue, while state 0 with comida 2 stays red.
            if(staff.getstado() == 1 && staff.getComida() > 0){
                holder.nombre.setBackgroundColor(Color.BLUE);
                holder.date.setBackgroundColor(Color.BLUE);}


        }
    }

    /**
     * Caches the row's views, stored as the row's tag.
     */
    private static class ViewHolder {
        protected LinearLayout layoutStaff;
        protected TextView nombre;
        protected TextView date;
        protected TextView estado;
        protected LinearLayout layoutdata;
        protected ImageView image;
    }
}
