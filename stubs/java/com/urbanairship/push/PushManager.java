package com.urbanairship.push;

import android.content.Context;
import android.content.Intent;

import com.urbanairship.push.notifications.NotificationFactory;

/**
 * Stand-in for the push service's push manager, written from the app's calls; the push service is
 * not rebuilt. It keeps the app's settings, and the push side reports a channel through
 * {@link #registerChannel(String)}, which broadcasts {@link #ACTION_CHANNEL_UPDATED} to the app's
 * receiver.
 */
public class PushManager {
    public static final String ACTION_CHANNEL_UPDATED = "com.urbanairship.push.CHANNEL_UPDATED";
    public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "com.urbanairship.push.DISMISSED";
    public static final String EXTRA_CHANNEL_ID = "com.urbanairship.push.EXTRA_CHANNEL_ID";
    public static final String EXTRA_PUSH_MESSAGE_BUNDLE = "com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE";
    public static final String EXTRA_NOTIFICATION_ID = "com.urbanairship.push.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_BUTTON_ID = "com.urbanairship.push.EXTRA_NOTIFICATION_BUTTON_ID";
    public static final String EXTRA_NOTIFICATION_BUTTON_FOREGROUND = "com.urbanairship.push.EXTRA_NOTIFICATION_BUTTON_FOREGROUND";

    private final Context mContext;
    private NotificationFactory mNotificationFactory;
    private String mChannelId;

    public PushManager(Context context) {
        mContext = context;
    }

    /**
     * With no push server there is nobody to tell, so this and {@link #setAlias(String)} do nothing.
     */
    public void setUserNotificationsEnabled(boolean enabled) {
    }

    public void setAlias(String alias) {
    }

    public void setNotificationFactory(NotificationFactory factory) {
        mNotificationFactory = factory;
    }

    public NotificationFactory getNotificationFactory() {
        return mNotificationFactory;
    }

    /**
     * Null until a channel is registered.
     */
    public String getChannelId() {
        return mChannelId;
    }

    /**
     * Records the outcome of a channel registration and tells the app's receiver. A null id is a
     * failed registration: the broadcast then has no channel extra.
     */
    public void registerChannel(String channelId) {
        mChannelId = channelId;
        Intent intent = new Intent(ACTION_CHANNEL_UPDATED)
                .addCategory(mContext.getPackageName())
                .setPackage(mContext.getPackageName());
        if (channelId != null) {
            intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        }
        mContext.sendBroadcast(intent);
    }
}
