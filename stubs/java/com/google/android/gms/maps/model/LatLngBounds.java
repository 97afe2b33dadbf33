/*
 * Stand-in for Google Play services Maps (not served here): the box around the points included.
 */
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public LatLng getCenter() {
        return new LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2);
    }

    public static final class Builder {
        private double sur = Double.POSITIVE_INFINITY, norte = Double.NEGATIVE_INFINITY;
        private double oeste = Double.POSITIVE_INFINITY, este = Double.NEGATIVE_INFINITY;

        /**
         * Longitudes are plain min and max here. The library picks the shorter way round when a
         * box crosses the 180° meridian.
         */
        public Builder include(LatLng punto) {
            sur = Math.min(sur, punto.latitude);
            norte = Math.max(norte, punto.latitude);
            oeste = Math.min(oeste, punto.longitude);
            este = Math.max(este, punto.longitude);
            return this;
        }

        public LatLngBounds build() {
            if (sur > norte) throw new IllegalStateException("no included points");
            return new LatLngBounds(new LatLng(sur, oeste), new LatLng(norte, este));
        }
    }
}
