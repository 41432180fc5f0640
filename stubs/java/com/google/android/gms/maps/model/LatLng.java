package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps coordinate pair, written from the app's calls.
 */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
