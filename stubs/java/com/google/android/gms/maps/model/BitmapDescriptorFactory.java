package com.google.android.gms.maps.model;

/**
 * Stand-in for the marker image factory of the map, written from the app's calls.
 */
public final class BitmapDescriptorFactory {
    private static final BitmapDescriptor DEFAULT_MARKER = new BitmapDescriptor();

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker() {
        return DEFAULT_MARKER;
    }
}
