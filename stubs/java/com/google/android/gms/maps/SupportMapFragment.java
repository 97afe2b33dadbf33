/*
 * Stand-in for Google Play services Maps (not served here). Its view lists, one line each, the
 * camera target, every marker (its title; a tap on the line is a tap on the marker) and every line
 * drawn. A tap on the view is a tap on the map at the camera target.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<GoogleMap.OnMapLoadedCallback> pendientes = new ArrayList<>();
    private LinearLayout lista;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lista = new LinearLayout(inflater.getContext());
        lista.setOrientation(LinearLayout.VERTICAL);
        lista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap reports the camera target, not the tapped point the library passes to
                // onMapClick.
                if (map.onMapClickListener != null && map.cameraTarget != null)
                    map.onMapClickListener.onMapClick(map.cameraTarget);
            }
        });
        refrescar();
        for (GoogleMap.OnMapLoadedCallback callback : pendientes) alCargar(callback);
        pendientes.clear();
        return lista;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    void alCargar(final GoogleMap.OnMapLoadedCallback callback) {
        if (lista == null) {
            pendientes.add(callback);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    void refrescar() {
        if (lista == null) return;
        lista.removeAllViews();
        LatLng centro = map.cameraTarget;
        if (centro != null) linea("Mapa: " + centro.latitude + ", " + centro.longitude, null);
        for (Marker marker : map.markers) if (!marker.isRemoved()) linea(marker.getTitle(), marker);
        for (Polyline polyline : map.polylines) linea("Línea de " + polyline.getPoints().size() + " puntos", null);
    }

    private void linea(String texto, final Marker marker) {
        TextView textView = new TextView(lista.getContext());
        textView.setText(texto);
        if (marker != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener's return value is ignored. In the library, false lets the
                    // default handling run, which centres the camera and opens the info window.
                    if (map.onMarkerClickListener != null) map.onMarkerClickListener.onMarkerClick(marker);
                }
            });
        }
        lista.addView(textView);
    }
}
