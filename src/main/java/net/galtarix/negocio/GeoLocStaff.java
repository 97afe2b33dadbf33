/*
 * Shows on a map where each staff member was last seen, using parallel string arrays passed in the
 * launching intent. onCreate asks for the map. Once the map is ready, a load callback reads the
 * arrays staffnom, stafflat, stafflon and stadata and pairs them by index into Staff objects. It
 * then adds one blue, titled marker for each staff member whose latitude is not -1, and adds that
 * point to a bounds builder. The camera then animates to fit those points. miPosicion is handed
 * each marker as it is added, and the camera step is skipped when it holds none.
 */
package net.galtarix.negocio;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import net.galtarix.negocio.entities.MyMarker;
import net.galtarix.negocio.entities.Staff;

public class GeoLocStaff extends BaseLogOutActivity implements OnMapReadyCallback {

    private String[] nomstaff;
    private String[] latstaff;
    private String[] lonstaff;
    private MyMarker miPosicion;
    private String[] datas;
    Intent intent;
    private ArrayList<Staff> listastaffgeo;
    private Integer[] listaids;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_geo_staff);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_view_mapa);
        // The map arrives later through onMapReady on this activity, so nothing can be drawn until
        // that callback runs.
        mapFragment.getMapAsync(this);

        // getMapAsync posts its callback for later, so this assignment still happens before the
        // map callbacks use miPosicion.
        miPosicion = new MyMarker();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are added; returning true still lets the options menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The up arrow closes the screen and runs any shared-element return transition,
            // instead of navigating to a parent activity.
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        intent = getIntent();

        // Drawing waits for the load callback because newLatLngBounds with padding needs the map
        // view to be laid out first.
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {

                Intent intent = getIntent();

                nomstaff = new String[intent.getStringArrayExtra("staffnom").length];
                latstaff = new String[intent.getStringArrayExtra("staffnom").length];
                lonstaff = new String[intent.getStringArrayExtra("staffnom").length];
                datas = new String[intent.getStringArrayExtra("staffnom").length];

                // The arrays are parallel, so index i of each describes the same person. stafflat,
                // stafflon and stadata must be at least as long as staffnom, or the loop below
                // throws ArrayIndexOutOfBoundsException.
                nomstaff = intent.getStringArrayExtra("staffnom");
                latstaff = intent.getStringArrayExtra("stafflat");
                lonstaff = intent.getStringArrayExtra("stafflon");
                datas = intent.getStringArrayExtra("stadata");

                LatLngBounds.Builder builder = new LatLngBounds.Builder();

                int i=0;

                listastaffgeo = new ArrayList<Staff>();
                for(String st: nomstaff){
                    Staff s = new Staff();
                    s.setNombre(st);
                    s.setLatitud(latstaff[i]);
                    s.setLongitud(lonstaff[i]);
                    s.setData_posicio(datas[i]);
                    listastaffgeo.add(s);
                    i++;
                }

                for(Staff sta: listastaffgeo) {

                    // Coordinates arrive as text. trim strips surrounding spaces before parsing,
                    // and a non-numeric value throws NumberFormatException.
                    Double lat = Double.valueOf(sta.getLatitud().trim());
                    Double lon = Double.valueOf(sta.getLongitud().trim());

                    LatLng nuevo = new LatLng(lat, lon);
                    Log.e("Tomas","latitud: "+lat+" longitud: "+lon);

                    // A latitude of -1 marks staff without a known position
                    if(lat==-1){

                    }else{

                        // data_posicio is expected as a date and a time separated by a space, with
                        // the date parts joined by '-' and the time parts by ':'.
                        String[] fechaorden = sta.getdata_posicio().split(" ");
                        String[] ordenfecha = fechaorden[0].toString().trim().split("-");
                        String[] ordenhora = fechaorden[1].toString().trim().split(":");
                        // Reverses the date order and drops the seconds, so a-b-c d:e:f becomes
                        // c-b-a d:e.
                        String fechamostrar = ordenfecha[2] + "-" + ordenfecha[1] + "-" + ordenfecha[0] + " " + ordenhora[0] + ":" + ordenhora[1];

                        // The title combines the name and the reformatted timestamp. A map keeps
                        // only one info window open, so after the loop the label of the last
                        // marked staff member is the one showing.
                        miPosicion.setMarker(googleMap.addMarker(new MarkerOptions().position(nuevo).title(sta.getNombre() + " " + fechamostrar)));
                        miPosicion.getMarker().setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                        miPosicion.getMarker().showInfoWindow();

                        // Only marked points enter the bounds, so staff at latitude -1 do not move
                        // the camera.
                        builder.include(new LatLng(nuevo.latitude, nuevo.longitude));
                    }
                }
                // build() throws IllegalStateException when no point was included, which happens
                // when the list is empty or every latitude is -1; then no marker was added either
                // and the camera stays where it is.
                if (miPosicion.getMarker() == null) return;
                LatLngBounds bounds = builder.build();

                // Moves to the smallest view that holds every included point, keeping 200 pixels
                // of padding at the edges.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,200));
            }
        });



    }
    /**
     * Geocodes a free-text address and returns the first of up to 5 matches. It returns null when
     * the geocoder gives null or an empty list (get(0) then throws and is caught) or when the
     * lookup fails.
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
