package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;

import com.urbanairship.push.PushMessage;

/**
 * Stand-in for the push service's notification factory, written from the app's calls: builds the
 * notification shown for a push.
 */
public abstract class NotificationFactory {
    private final Context mContext;

    public NotificationFactory(Context context) {
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    public abstract Notification createNotification(PushMessage message, int notificationId);
}
