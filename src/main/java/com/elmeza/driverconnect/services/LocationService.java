package com.elmeza.driverconnect.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.imobile3.toolkit.utils.iM3LocationHelper;
import com.imobile3.toolkit.utils.iM3Logger;

/**
 * Bound service over the LocationManager. It keeps the best fix known and answers a single
 * location request once: with the first fresh fix, or when none arrives in time, with the best
 * fix known (null when there is none).
 */
public class LocationService extends Service {

    /** Map centre used when there is no fix: the geographic centre of the contiguous states. */
    public static final LatLng UNITED_STATES_COORDINATES = new LatLng(39.8283, -98.5795);

    private final IBinder mBinder = new LocalBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationManager mLocationManager;
    private UpdateListener mUpdateListener;
    private Location mBestLocation;
    private boolean mIsRequestPending;

    public interface UpdateListener {
        void onSingleLocationUpdateReceived(Location location);
    }

    public class LocalBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        mBestLocation = iM3LocationHelper.getLastKnownLocation(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        stopUpdates();
        super.onDestroy();
    }

    public void setLocationUpdateListener(UpdateListener listener) {
        mUpdateListener = listener;
    }

    /**
     * Null until a fix is known.
     */
    public Location getBestLocation() {
        return mBestLocation;
    }

    /**
     * Listens on every enabled provider; the listener hears once, at the first fix or after
     * timeout milliseconds. A request made while one is pending joins it.
     */
    public void requestSingleLocationUpdate(int timeout) {
        if (mIsRequestPending)
            return;

        mIsRequestPending = true;
        try {
            for (String provider : mLocationManager.getProviders(true)) {
                mLocationManager.requestLocationUpdates(provider, 0, 0, mLocationListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            iM3Logger.w(e);
        }
        mHandler.postDelayed(mTimeoutRunnable, timeout);
    }

    private void answerRequest() {
        stopUpdates();
        if (mUpdateListener != null)
            mUpdateListener.onSingleLocationUpdateReceived(mBestLocation);
    }

    private void stopUpdates() {
        mIsRequestPending = false;
        mHandler.removeCallbacks(mTimeoutRunnable);
        mLocationManager.removeUpdates(mLocationListener);
    }

    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // A provider may have a newer last known fix than the one read when the service started.
            Location lastKnown = iM3LocationHelper.getLastKnownLocation(LocationService.this);
            if (lastKnown != null && (mBestLocation == null || lastKnown.getTime() > mBestLocation.getTime()))
                mBestLocation = lastKnown;
            answerRequest();
        }
    };

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mBestLocation = location;
            answerRequest();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {}

        @Override
        public void onProviderEnabled(String provider) {}

        @Override
        public void onProviderDisabled(String provider) {}
    };
}
