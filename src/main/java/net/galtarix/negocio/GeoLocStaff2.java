package net.galtarix.negocio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import net.galtarix.negocio.entities.MyMarker;

/**
 * Muestra la última posición conocida de un trabajador: un marcador azul con su nombre en la
 * posición que llega en el intent (staffnom, stafflat, stafflon y staffid).
 */
public class GeoLocStaff2 extends BaseLogOutActivity implements OnMapReadyCallback {

    private String nomstaff;
    private String latstaff;
    private String lonstaff;
    private int idstaff;
    private MyMarker miPosicion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_geo_staff);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        nomstaff = intent.getStringExtra("staffnom");
        latstaff = intent.getStringExtra("stafflat");
        lonstaff = intent.getStringExtra("stafflon");
        idstaff = intent.getIntExtra("staffid", -1);

        miPosicion = new MyMarker();
        miPosicion.setId(idstaff);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_view_mapa);
        mapFragment.getMapAsync(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                LatLng posicion = new LatLng(Double.valueOf(latstaff.trim()), Double.valueOf(lonstaff.trim()));
                miPosicion.setMarker(googleMap.addMarker(new MarkerOptions().position(posicion).title(nomstaff)));
                miPosicion.getMarker().setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
                miPosicion.getMarker().showInfoWindow();
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(posicion, 15));
            }
        });
    }
}
