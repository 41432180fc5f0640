package com.urbanairship;

import android.app.Application;

import com.urbanairship.push.PushManager;

import java.util.UUID;

/**
 * Stand-in for the push service's entry point, written from the app's calls; the push service is
 * not rebuilt. takeOff creates the single instance and, as the push service does after take-off,
 * registers a channel with an id made on this device; shared() is null before it.
 */
public class UAirship {
    private static UAirship sInstance;

    private final PushManager mPushManager;

    private UAirship(Application application) {
        mPushManager = new PushManager(application);
    }

    /**
     * The options only carry service keys, which this stand-in has no server to send to.
     */
    public static synchronized void takeOff(Application application, AirshipConfigOptions options) {
        if (sInstance == null) {
            sInstance = new UAirship(application);
            sInstance.mPushManager.registerChannel(UUID.randomUUID().toString());
        }
    }

    public static UAirship shared() {
        return sInstance;
    }

    public PushManager getPushManager() {
        return mPushManager;
    }
}
