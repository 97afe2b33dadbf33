/*
 * Feeds a grid or list with one cell per DocumentosUrl entry. Each cell shows an icon chosen from
 * the entry's file extension, with the entry's name as its title. The caller's list is held by
 * reference and read again on each getCount and getView call, so its contents at that moment
 * decide what is drawn. Cells whose extension falls in no known group have both the icon and the
 * title hidden.
 */
package net.galtarix.negocio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.galtarix.negocio.R;
import net.galtarix.negocio.entities.DocumentosUrl;

public class ListaDocusAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<DocumentosUrl> listaResources;


    public ListaDocusAdapter(Context context, ArrayList<DocumentosUrl> listaResources) {
        this.context = context;
        this.listaResources = listaResources;
    }

    @Override
    public int getCount() {
        // The count comes straight from the shared list, so entries the caller adds or removes
        // show up the next time the view asks.
        return listaResources.size();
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
        TextView textView;
        String archivo;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView;

        // A recycled cell is reused as is, so what an earlier entry set on it stays unless it is
        // set again below.
        if (view == null) {

            gridView = inflater.inflate(R.layout.row_table_docu, null);

         } else {
            gridView = view;
        }

        imageView = (ImageView) gridView
                .findViewById(R.id.row_tabla_docu_image);
        textView = (TextView) gridView
                .findViewById(R.id.row_tabla_docu_titulo);
        // Both views are made visible first because a recycled cell may have been hidden by an
        // earlier entry with an unknown extension. The last branch below hides them again when
        // needed.
        imageView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);


        archivo = listaResources.get(i).getExtensionDocument();
        // The image check compares the raw extension, so "jpg" and "png" match here but "JPG" does
        // not. The later groups lower-case the extension first, so "PDF" becomes "pdf" and gets
        // the PDF icon.
        if (archivo.equals("jpg") || archivo.equals("png")) {
            imageView.setImageResource(R.mipmap.icon_jpg);
        } else if (archivo.toLowerCase().equals("pdf")) {
            imageView.setImageResource(R.mipmap.icon_pdf);
        } else if (archivo.toLowerCase().equals("docx") ||
                archivo.toLowerCase().equals("docm") ||
                archivo.toLowerCase().equals("dotx") ||
                archivo.toLowerCase().equals("dotm") ||
                archivo.toLowerCase().equals("doc") ||
                archivo.toLowerCase().equals("dot")) {
            // All six Word-style extensions share one icon.
            imageView.setImageResource(R.mipmap.icono_word);
        } else if (archivo.toLowerCase().equals("xls") ||
                archivo.toLowerCase().equals("xlsx") ||
                archivo.toLowerCase().equals("xlsm") ||
                archivo.toLowerCase().equals("xlsb") ||
                archivo.toLowerCase().equals("xl") ||
                archivo.toLowerCase().equals("xla") ||
                archivo.toLowerCase().equals("xlb") ||
                archivo.toLowerCase().equals("xlc") ||
                archivo.toLowerCase().equals("xld") ||
                archivo.toLowerCase().equals("xlk") ||
                archivo.toLowerCase().equals("xll") ||
                archivo.toLowerCase().equals("xlm") ||
                archivo.toLowerCase().equals("xlhtml") ||
                archivo.toLowerCase().equals("xlt") ||
                archivo.toLowerCase().equals("xlv") ||
                archivo.toLowerCase().equals("xlw")) {
            imageView.setImageResource(R.mipmap.icono_excel);
        } else {
            // Any other extension, for example "txt", hides both the icon and the title. The title
            // text is still set below, but it stays hidden.
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }

        // The name is set for every entry, including entries whose views were just hidden.
        textView.setText(listaResources.get(i).getNameDocument());
        return gridView;
    }
}
