package com.google.android.gms.maps.model;

/**
 * Stand-in for a marker placed on the map, written from the app's calls.
 */
public final class Marker {
    private final LatLng mPosition;

    public Marker(LatLng position) {
        mPosition = position;
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
