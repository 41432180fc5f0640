package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for a camera move of the map, written from the app's calls: the new camera target.
 */
public final class CameraUpdate {
    final LatLng mTarget;

    CameraUpdate(LatLng target) {
        mTarget = target;
    }
}
