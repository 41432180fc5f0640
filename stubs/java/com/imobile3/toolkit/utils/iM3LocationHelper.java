package com.imobile3.toolkit.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Stand-in for the iMobile3 toolkit, which no registry serves, written from the app's calls.
 */
public final class iM3LocationHelper {

    private iM3LocationHelper() {
    }

    /** The newest last known fix of the enabled providers, or null when there is none. */
    public static Location getLastKnownLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                iM3Logger.w(e);
            }
        }
        return best;
    }
}
