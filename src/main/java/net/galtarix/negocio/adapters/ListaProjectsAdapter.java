/*
 * Builds rows for a list of Project entries. An id of -1 or -2 marks a row whose sections are
 * hidden, and any other id shows the project's title, client and id. getView inflates a row or
 * reuses one along with its ViewHolder, then hands both to insertarDatos, which reads the entry at
 * that position from the list given to the constructor.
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
import net.galtarix.negocio.entities.Project;

public class ListaProjectsAdapter extends ArrayAdapter<Project> {
    private Context context;
    private ArrayList<Project> listaProjects;

    public ListaProjectsAdapter(Context context, ArrayList<Project> data) {
        super(context, R.layout.row_projects, data);
        this.context = context;
        this.listaProjects = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item=convertView;
        ViewHolder holder;

        // A new row gets its six view lookups cached in a ViewHolder tag. A recycled row reuses
        // them without searching again.
        if(item==null){
            item = LayoutInflater.from(this.context).inflate(R.layout.row_projects, null);

            holder = new ViewHolder();
            holder.layoutProjects = (LinearLayout) item.findViewById(R.id.row_layout_projects);
            holder.layoutProject = (LinearLayout) item.findViewById(R.id.row_layout_project);
            holder.layoutId = (LinearLayout) item.findViewById(R.id.row_projects_layout_id);
            holder.nombre = (TextView) item.findViewById(R.id.row_nombre_project);
            holder.cliente = (TextView) item.findViewById(R.id.row_nombre_cliente);
            holder.id = (TextView) item.findViewById(R.id.row_projects_id);
            item.setTag(holder);
        }

        else {
            holder = (ViewHolder) item.getTag();
        }

        insertarDatos(holder,position);
        return item;
    }

    private void insertarDatos(ViewHolder holder,int position) {
        Project project = this.listaProjects.get(position);
        // Logs each bound position at error level under the tag "Dev:".
        Log.e("Dev:","data de adapter: "+position);
        // An id of -1 hides the project block and the id block. The outer projects layout is not
        // set on this path, so it keeps whatever visibility the row last had.
        if (project.getId() == -1) {
            holder.layoutProject.setVisibility(View.GONE);
            holder.layoutProject.setVisibility(View.GONE);
            holder.layoutId.setVisibility(View.GONE);
        } else if (project.getId() == -2) {
            holder.layoutProject.setVisibility(View.GONE);
            holder.layoutProjects.setVisibility(View.GONE);
            holder.layoutId.setVisibility(View.GONE);

        } else {

            // Every layout and field is set visible again because a recycled row may have been
            // hidden by a -1 or -2 entry.
            holder.layoutProject.setVisibility(View.VISIBLE);
            holder.layoutProjects.setVisibility(View.VISIBLE);
            holder.layoutId.setVisibility(View.VISIBLE);
            holder.nombre.setVisibility(View.VISIBLE);
            holder.nombre.setText(project.getTitle());
            // Any exception while showing the client is caught and ignored, so the id below is
            // still set.
            try {
                holder.cliente.setVisibility(View.VISIBLE);
                holder.cliente.setText(project.getClient());
            }catch(Exception e){

            }
            holder.id.setVisibility(View.VISIBLE);
            // The numeric id is shown as text, so 42 becomes "42".
            holder.id.setText(String.valueOf(project.getId()));
        }
    }

    /**
     * Caches the row's layouts and text views, stored as the row's tag.
     */
    private static class ViewHolder {
        protected LinearLayout layoutProject;
        protected LinearLayout layoutProjects;
        protected LinearLayout layoutId;
        protected TextView nombre;
        protected TextView id;
        protected TextView cliente;
    }
}
