/*
 * Supplies a grid with one cell per Bitmap in the caller's list, each shown in a single ImageView.
 * The list is held by reference, so getCount and getView show whatever it contains when the grid
 * next asks.
 */
package net.galtarix.negocio.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import net.galtarix.negocio.R;

public class ListaImagenesIncidenciasAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Bitmap> listaImagenes;

    public ListaImagenesIncidenciasAdapter(Context context, ArrayList<Bitmap> listaImagenes) {
        this.context = context;
        this.listaImagenes = listaImagenes;
    }

    @Override
    public int getCount() {
        return listaImagenes.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView imageView;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView;

        if (view == null) {

            gridView = inflater.inflate(R.layout.row_table_fotos, null);

        } else {
            // A recycled cell is reused as is. The bitmap is set on every call, so no image from
            // an earlier position stays on it.
            gridView = view;
        }

        imageView = (ImageView) gridView
                .findViewById(R.id.row_fotos_image);

        imageView.setImageBitmap(listaImagenes.get(i));

        return gridView;
    }

}
