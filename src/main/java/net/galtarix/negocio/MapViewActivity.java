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
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Muestra en el mapa la posición de la tarea: un marcador con el nombre del cliente y, como
 * detalle, la dirección y la población que llegan en el intent de InfoTareasActivity.
 */
public class MapViewActivity extends BaseLogOutActivity implements OnMapReadyCallback {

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
    public void onMapReady(GoogleMap googleMap) {
        Intent intent = getIntent();
        LatLng posicion = new LatLng(intent.getDoubleExtra("latitud", 0),
                intent.getDoubleExtra("longitud", 0));

        googleMap.addMarker(new MarkerOptions().position(posicion)
                .title(intent.getStringExtra("nom_cliente"))
                .snippet(intent.getStringExtra("direccion") + ", " + intent.getStringExtra("poblacion")));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(posicion, 16));
    }
}
