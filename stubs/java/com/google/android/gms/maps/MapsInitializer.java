package com.google.android.gms.maps;

import android.content.Context;

/**
 * Stand-in for the maps initializer, written from the app's calls; the map renderer is not
 * rebuilt, so there is nothing to load and it always reports success (0).
 */
public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static int initialize(Context context) {
        return 0;
    }
}
