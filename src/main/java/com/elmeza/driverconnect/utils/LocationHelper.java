/*
 * Turns the metre distance that Android computes between two coordinates into miles.
 */
package com.elmeza.driverconnect.utils;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

/**
 * Distances between map points.
 */
public final class LocationHelper {

    /**
     * Metres in one international mile.
     */
    private static final double METERS_PER_MILE = 1609.344;

    private LocationHelper() {}

    /**
     * Distance in miles along the earth's surface.
     */
    public static double getDistance(LatLng from, LatLng to) {
        float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        // For example, 3218.688 metres divided by 1609.344 gives 2.0 miles.
        return results[0] / METERS_PER_MILE;
    }
}
