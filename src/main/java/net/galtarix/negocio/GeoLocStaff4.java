/*
 * Fetches one staff member's itinerary for a date without showing a map, then hands off to the
 * route screen. onCreate creates the progress dialog first and calls inicializaciones. That method
 * reads the name, date and staff id from the intent and posts them as JSON through
 * POSTGetItinerario. recibeDataOk splits the result into timestamp, latitude and longitude arrays
 * and starts GeoLocStaff3 with them plus the original values. errorConexion dismisses the dialog
 * and shows the shared connection-error dialog whatever the error.
 */
package net.galtarix.negocio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

import net.galtarix.negocio.entities.Itinerario;
import net.galtarix.negocio.entities.MyMarker;
import net.galtarix.negocio.utilidades.Utilidades;
import net.galtarix.negocio.webservice.POST.proyectos.OnRecibeDataListener;
import net.galtarix.negocio.webservice.POST.proyectos.POSTGetItinerario;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts the itinerary request for the staff member and date in the intent, then opens
 * GeoLocStaff3 once the itinerary arrives.
 */
public class GeoLocStaff4 extends BaseLogOutActivity implements OnRecibeDataListener<ArrayList<Itinerario>> {

    private String datas;
    private String nomstaff;
    private String[] latstaff;
    private String[] lonstaff;
    private MyMarker miPosicion;
    private String fecha;
    Intent intent;

    private ArrayList<Itinerario> listaItinerario;
    private String id;

    private ArrayList<Itinerario> listastaffgeo;
    private ProgressDialog progressDialog;


    String[] latitudes;
    String[] longitudes;
    String[] datapos;
    private String check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Created before super.onCreate, so the dialog exists by the time inicializaciones shows
        // it.
        progressDialog = new ProgressDialog(this);

        super.onCreate(savedInstanceState);

        // Shows the login layout while the request runs.
        setContentView(R.layout.activity_login);
        try {
            inicializaciones();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void inicializaciones() throws InterruptedException {

        intent = getIntent();
        Intent intent = getIntent();
        nomstaff = intent.getStringExtra("staffnom");
        datas = intent.getStringExtra("fecha");
        id = intent.getStringExtra("staffid");

        // Same request body as the route screen uses: staff id and date. A JSONException is only
        // logged and the request still goes out.
        JSONObject xinfo_extra = new JSONObject();
        try {
            xinfo_extra.put("id", id);
            xinfo_extra.put("fecha", datas);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The dialog stays up until recibeDataOk handles call id -24 or errorConexion runs.
        Utilidades.progressDialgoShow(this, progressDialog);
        POSTGetItinerario postGetItinerario = new POSTGetItinerario();
        postGetItinerario.peticionItinerario(this, xinfo_extra);
        postGetItinerario.setOnRecibeListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void recibeDataOk(int idLlamada, ArrayList<Itinerario> respuesta) {

        // Only call id -24 leads to the hand-off. Other ids leave the progress dialog showing and
        // start nothing.
        if ( idLlamada == -24 ) {
            listaItinerario = respuesta;
            datapos = new String[respuesta.size()];
            latitudes = new String[listaItinerario.size()];
            longitudes = new String[listaItinerario.size()];

            int i=0;
            for(Itinerario it : listaItinerario){
                // Index i of the three arrays comes from the same Itinerario, in the list's order.
                datapos[i]= it.getdata_posicio();
                latitudes[i]= it.getLatitud();
                longitudes[i]= it.getLongitud();
                i++;
            }
            Utilidades.progressDialogDismiss(progressDialog);

            // GeoLocStaff3 reads the staff member and date under the same keys as this screen.
            Intent intentRuta = new Intent(this, GeoLocStaff3 .class);
            intentRuta.putExtra("staffnom",nomstaff);
            intentRuta.putExtra("fecha",datas);
            intentRuta.putExtra("staffid",id);
            intentRuta.putExtra("datas",datapos);
            intentRuta.putExtra("latitudes",latitudes);
            intentRuta.putExtra("longitudes",longitudes);
            // startActivity leaves this screen on the back stack beneath the route screen.
            startActivity(intentRuta);
        }


    }

    @Override
    public void errorConexion(int idLlamada, int idError) {
            // Unlike GeoLocStaff3, no error code gets special handling here; every failure shows
            // the same connection-error dialog.
            Utilidades.progressDialogDismiss(progressDialog);
            Utilidades.showErrorConexionDialog(this);

    }
}
