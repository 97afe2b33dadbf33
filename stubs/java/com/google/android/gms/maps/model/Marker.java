/*
 * Stand-in for Google Play services Maps (not served here): a marker on the map; each change
 * redraws the map's list.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final String id;
    private final LatLng position;
    private final String snippet;
    private final Runnable alCambiar;
    private String title;
    private boolean removed;

    public Marker(MarkerOptions options, String id, Runnable alCambiar) {
        this.id = id;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.alCambiar = alCambiar;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setTitle(String title) {
        this.title = title;
        alCambiar.run();
    }

    /**
     * setIcon and showInfoWindow do nothing in this stub, unlike the library, which changes the
     * icon and opens the info window.
     */
    public void setIcon(BitmapDescriptor icon) {
    }

    public void showInfoWindow() {
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
        alCambiar.run();
    }
}
