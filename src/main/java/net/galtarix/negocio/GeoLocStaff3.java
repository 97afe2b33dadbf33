/*
 * Draws one staff member's route for one date. onCreate reads the name, date and staff id from the
 * intent, posts them as JSON through POSTGetItinerario and waits. recibeDataOk copies each
 * Itinerario's timestamp, latitude and longitude into the parallel arrays datapos, latitudes and
 * longitudes, and only then requests the map. After the map loads, the points are drawn in list
 * order: a start marker, a blue line segment plus marker for each later point, and an end marker
 * on the last one, with the camera fitted around them. errorConexion dismisses the progress dialog
 * and shows either a message naming the staff member and date or a generic connection error.
 */
package net.galtarix.negocio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import net.galtarix.negocio.entities.Itinerario;
import net.galtarix.negocio.entities.MyMarker;
import net.galtarix.negocio.utilidades.Utilidades;
import net.galtarix.negocio.webservice.POST.proyectos.OnRecibeDataListener;
import net.galtarix.negocio.webservice.POST.proyectos.POSTGetItinerario;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoLocStaff3 extends BaseLogOutActivity implements OnMapReadyCallback, OnRecibeDataListener<ArrayList<Itinerario>> {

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

    /**
     * Coordinates of the previously drawn point, carried between loop iterations so each new
     * segment can start from there.
     */
    Double latant;
    Double lonant;

    /**
     * Filled in recibeDataOk before the map is requested, so onMapReady runs only after they are
     * set.
     */
    String[] latitudes;
    String[] longitudes;
    String[] datapos;
    private String check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_geo_staff2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        intent = getIntent();

        intent = getIntent();
        Intent intent = getIntent();
        // These are the keys GeoLocStaff4 puts into its intent. fecha is later split on '-' in
        // errorConexion, so it is expected to have three dash-separated parts.
        nomstaff = intent.getStringExtra("staffnom");
        datas = intent.getStringExtra("fecha");
        id = intent.getStringExtra("staffid");

        // The request body carries the staff id and the date. The JSONException catch only logs,
        // so the request is sent either way.
        JSONObject xinfo_extra = new JSONObject();
        try {
            xinfo_extra.put("id", id);
            xinfo_extra.put("fecha", datas);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The dialog stays up until recibeDataOk or errorConexion dismisses it.
        Utilidades.progressDialgoShow(this, progressDialog);
        POSTGetItinerario postGetItinerario = new POSTGetItinerario();
        // Results come back to this activity through recibeDataOk or errorConexion, because it is
        // registered as the listener on the next line.
        postGetItinerario.peticionItinerario(this, xinfo_extra);
        postGetItinerario.setOnRecibeListener(this);

        miPosicion = new MyMarker();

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
    public void onMapReady(GoogleMap googleMap) {


        // Markers, lines and the padded camera fit wait until the map has loaded, so the map view
        // has its size.
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {

                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                // At least one position is needed, since build at the end requires an included
                // point.
                for(int i=0;i<datapos.length;i++){
                    // Titles use only the second space-separated token of the timestamp: for a
                    // value "d t" the first marker reads "Inicio t".
                    String[] fechaseparada = datapos[i].toString().trim().split(" ");
                    if(i==0){
                        Double lat = Double.valueOf(latitudes[i]);
                        Double lon = Double.valueOf(longitudes[i]);

                        LatLng nuevo = new LatLng(lat, lon);
                        // This label opens first, but the map keeps only one info window open, so
                        // the end marker's label replaces it.
                        googleMap.addMarker(new MarkerOptions().position(nuevo).title("Inicio "+fechaseparada[1])).showInfoWindow();
                        latant=lat;
                        lonant=lon;
                        builder.include(new LatLng(nuevo.latitude, nuevo.longitude));

                    }else {
                        Double lat = Double.valueOf(latitudes[i]);
                        Double lon = Double.valueOf(longitudes[i]);

                        // Line from the previous position to this one
                        googleMap.addPolyline(new PolylineOptions()
                                .add(new LatLng(lat, lon), new LatLng(latant, lonant))
                                .width(10)
                                .color(Color.BLUE));

                        // Each later point gets a marker titled with its time alone, and becomes
                        // the start of the next segment.
                        LatLng nuevo = new LatLng(lat, lon);
                        googleMap.addMarker(new MarkerOptions().position(nuevo).title(fechaseparada[1]));
                        latant = lat;
                        lonant = lon;
                        builder.include(new LatLng(nuevo.latitude, nuevo.longitude));
                    }
                    // This is a separate if, not an else, so the last point already has a regular
                    // marker and gets a "Fin:" marker stacked on it. With a single point, the
                    // "Inicio" and "Fin:" markers coincide.
                    if(i==datapos.length-1){
                        Double lat = Double.valueOf(latitudes[i]);
                        Double lon = Double.valueOf(longitudes[i]);

                        LatLng nuevo = new LatLng(lat, lon);
                        googleMap.addMarker(new MarkerOptions().position(nuevo).title("Fin: "+fechaseparada[1])).showInfoWindow();
                        builder.include(new LatLng(nuevo.latitude, nuevo.longitude));
                    }
                }

                LatLngBounds bounds = builder.build();

                // Fits the whole route with 200 pixels of padding.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,200));
            }
        });



    }

    @Override
    public void recibeDataOk(int idLlamada, ArrayList<Itinerario> respuesta) {

        // Only call id -24 is handled. Any other id is ignored and the progress dialog stays up.
        if ( idLlamada == -24 ) {
            listaItinerario = respuesta;
            datapos = new String[respuesta.size()];
            latitudes = new String[listaItinerario.size()];
            longitudes = new String[listaItinerario.size()];

            int i=0;
            for(Itinerario it : listaItinerario){

                // The three arrays keep the itinerary's order, and that order decides how the
                // route is drawn.
                datapos[i]= it.getdata_posicio();
                latitudes[i]= it.getLatitud();
                longitudes[i]= it.getLongitud();
                i++;
            }
            Utilidades.progressDialogDismiss(progressDialog);

            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map_view_mapa);
            // The map is requested only here, which guarantees onMapReady sees filled arrays.
            mapFragment.getMapAsync(this);
        }


    }

    @Override
    public void errorConexion(int idLlamada, int idError) {

        // Error code -6 gets a message naming the staff member and date. Every other code gets the
        // shared connection-error dialog.
        if(idError == -6) {
            Utilidades.progressDialogDismiss(progressDialog);
            // Reverses the three dash-separated parts of the requested date for display, so a-b-c
            // shows as c-b-a. A date with fewer than three parts throws on fechas[2].
            String[] fechas = datas.toString().trim().split("-");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("GALTARIX")
                    .setMessage("No hay datos para el trabajador: " + nomstaff + " en la siguiente fecha: " + fechas[2].trim() + "-" + fechas[1].trim() + "-" + fechas[0])
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
        else {
            Utilidades.progressDialogDismiss(progressDialog);
            Utilidades.showErrorConexionDialog(this);
        }

    }

    /**
     * Returns the first geocoder match for the address, or null when the lookup fails or yields a
     * null or empty result; the failure cases are caught and logged.
     */
    public LatLng getLocationFromAddress(Context context, String strAddress) {
        Geocoder coder = new Geocoder(context);
        List<Address> address;
        LatLng p1 = null;

        try {
            // May throw an IOException
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null) {
                return null;
            }
            Address location = address.get(0);
            location.getLatitude();
            location.getLongitude();

            p1 = new LatLng(location.getLatitude(), location.getLongitude());

        } catch (Exception ex) {

            ex.printStackTrace();
        }

        return p1;
    }
}
