package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the map, written from the app's calls; the map renderer is not rebuilt. It keeps
 * the camera target, map type and markers, and reads the my-location fix from the
 * LocationManager.
 */
public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final Context mContext;
    private final List<Marker> mMarkers = new ArrayList<>();
    private LatLng mCameraTarget;
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mMyLocationEnabled;

    GoogleMap(Context context) {
        mContext = context;
    }

    public void moveCamera(CameraUpdate update) {
        mCameraTarget = update.mTarget;
    }

    /**
     * Nothing is drawn, so the camera simply moves.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public LatLng getCameraTarget() {
        return mCameraTarget;
    }

    public void setMapType(int mapType) {
        mMapType = mapType;
    }

    public int getMapType() {
        return mMapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    /**
     * The newest last known fix of the enabled providers, or null when my-location is off, there
     * is no fix or the location permission is missing.
     */
    public Location getMyLocation() {
        if (!mMyLocationEnabled) {
            return null;
        }
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    public void clear() {
        mMarkers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        mMarkers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(mMarkers);
    }
}
