/*
 * Lets the user type a place name and, when Enter is pressed, looks it up with the platform
 * Geocoder off the UI thread. The coordinates of the first match go to the host activity through
 * OnListenerSearch. onAttach binds the host as the listener and onCreateView wires the key
 * listener. GeocoderSearch shows a blocking spinner in onPreExecute and removes it in
 * onPostExecute, and a search with no match shows a Snackbar instead. onDestroy also removes the
 * spinner, so it does not outlive the fragment.
 */
package net.galtarix.negocio.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import net.galtarix.negocio.R;

/**
 *Fragment para buscar en el mapa del las colaboraciones
 */
public class SearchMapFragment extends Fragment{

    /**
     * Implemented by the host activity and called only with the coordinates of a successful
     * search.
     */
    public interface OnListenerSearch{
        void searchLatLng(LatLng latLng);
    }

    private EditText etxtSearch;

    /**
     * Holds a dialog only while a search runs: startLoading creates it and stopLoading clears it.
     */
    private ProgressDialog proDialog;

    private OnListenerSearch searchLocation;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast: a host that does not implement OnListenerSearch throws
        // IllegalArgumentException. That keeps searchLocation non-null whenever a result is
        // delivered.
        if(context instanceof OnListenerSearch){
            searchLocation = (OnListenerSearch)context;
        }else{
            throw new IllegalArgumentException("La actividad debe implementar la interface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_map, container, false);
        etxtSearch = (EditText)v.findViewById(R.id.etxtSearch);
        etxtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter starts a search, so one press runs one search. Enter
                // is consumed even when no geocoder exists, and in that case nothing happens.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    //comprobar si el dispositivo dispone de servicio de geocodificación
                    if(Geocoder.isPresent()){
                        //ejecuta la búsqueda
                        new GeocoderSearch(getActivity()).execute(etxtSearch.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a spinner still showing if the fragment goes away mid-search. When onPostExecute
        // later calls stopLoading, it finds null and does nothing.
        stopLoading();
    }

    //region TAREA PARA BUSCAR LA DIRECCIÓN DE LA COLABORACION
    private class GeocoderSearch extends AsyncTask<String, Void, LatLng> {

        private Context mContext;

        public GeocoderSearch(Context ctx){
            // The activity captured when Enter was pressed; doInBackground builds the Geocoder
            // from it.
            mContext = ctx;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startLoading();
        }

        @Override
        protected LatLng doInBackground(String... params) {
            Geocoder geo = new Geocoder(mContext, Locale.getDefault());
            List<Address> destino = null;
            try {
                // Asks for at most two matches and uses only the first. On IOException, destino
                // stays null, so the method returns null and the user sees the no-location
                // message.
                destino = geo.getFromLocationName(params[0], 2);
            } catch (IOException e) {
                e.printStackTrace();
            }
            //comprobar si tiene resultado
            if (destino == null || destino.size() == 0) {
                return null;
            }
            //devolver la posición del primer resultado
            return new LatLng(destino.get(0).getLatitude(), destino.get(0).getLongitude());
        }

        @Override
        protected void onPostExecute(LatLng result) {
            super.onPostExecute(result);
            // Runs before the isAdded check, so the dialog is dismissed even when the result is
            // dropped.
            stopLoading();
            // A fragment detached meanwhile (screen rotated or left) takes no result.
            if (!isAdded()) {
                return;
            }
            if(result != null){
                searchLocation.searchLatLng(result);
            } else {
                //mostrar mensaje
                Snackbar.make(etxtSearch, getString(R.string.infNoLocation), Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    //indicador progessDialog
    public void startLoading() {
        proDialog = new ProgressDialog(getActivity());
        proDialog.setMessage("loading...");
        proDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The user cannot dismiss it while the lookup runs; only stopLoading removes it.
        proDialog.setCancelable(false);
        proDialog.show();
    }

    public void stopLoading() {
        // The null check makes extra calls harmless.
        if (proDialog != null) {
            proDialog.dismiss();
            proDialog = null;
        }
    }
    //endregion
}
