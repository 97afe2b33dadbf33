/*
 * Stand-in for Google Play services Maps (not served here): the map renderer is not rebuilt.
 * Only the members the app calls.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
