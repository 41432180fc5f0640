package com.urbanairship.push;

import android.os.Bundle;

/**
 * Stand-in for the push service's message, written from the app's calls: a view over the push
 * payload bundle.
 */
public class PushMessage {
    /** Payload key of the alert text. */
    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";

    private final Bundle mPushBundle;

    public PushMessage(Bundle pushBundle) {
        mPushBundle = pushBundle;
    }

    public String getAlert() {
        return mPushBundle.getString(EXTRA_ALERT);
    }

    public Bundle getPushBundle() {
        return mPushBundle;
    }
}
