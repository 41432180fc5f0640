package com.google.android.gms.maps.model;

/**
 * Stand-in for a marker image of the map, written from the app's calls; with no renderer it carries
 * no image.
 */
public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
