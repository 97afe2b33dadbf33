/*
 * Stand-in for Google Play services Maps (not served here): no tiles are drawn. It keeps the
 * markers, lines, camera and listeners, and SupportMapFragment lists them on screen.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    private final SupportMapFragment fragment;
    OnMarkerClickListener onMarkerClickListener;
    OnMapClickListener onMapClickListener;
    LatLng cameraTarget;
    float cameraZoom;

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, "m" + markers.size(), new Runnable() {
            @Override
            public void run() {
                fragment.refrescar();
            }
        });
        markers.add(marker);
        fragment.refrescar();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        fragment.refrescar();
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        // With newLatLngBounds the zoom is -1, so the previous zoom is kept. The library instead
        // zooms to fit the bounds.
        if (update.zoom >= 0) cameraZoom = update.zoom;
        fragment.refrescar();
    }

    public void animateCamera(CameraUpdate update) {
        // The camera jumps at once in this stub, unlike the library, which animates the move.
        moveCamera(update);
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        fragment.alCargar(callback);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }
}
