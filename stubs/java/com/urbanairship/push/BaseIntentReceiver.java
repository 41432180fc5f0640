package com.urbanairship.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the push service's base receiver, written from the app's calls. It turns the push
 * broadcasts named in {@link PushManager} into the callbacks below. When an opened notification
 * (or a foreground action button) is not handled, the app's launcher activity is started.
 */
public abstract class BaseIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (PushManager.ACTION_CHANNEL_UPDATED.equals(action)) {
            String channelId = intent.getStringExtra(PushManager.EXTRA_CHANNEL_ID);
            if (channelId == null) {
                onChannelRegistrationFailed(context);
            } else {
                onChannelRegistrationSucceeded(context, channelId);
            }
            return;
        }

        Bundle bundle = intent.getBundleExtra(PushManager.EXTRA_PUSH_MESSAGE_BUNDLE);
        PushMessage message = new PushMessage(bundle != null ? bundle : new Bundle());
        int notificationId = intent.getIntExtra(PushManager.EXTRA_NOTIFICATION_ID, -1);

        if (PushManager.ACTION_PUSH_RECEIVED.equals(action)) {
            // A push with no notification id posted no notification: it is a background push.
            if (intent.hasExtra(PushManager.EXTRA_NOTIFICATION_ID)) {
                onPushReceived(context, message, notificationId);
            } else {
                onBackgroundPushReceived(context, message);
            }
        } else if (PushManager.ACTION_NOTIFICATION_OPENED.equals(action)) {
            String buttonId = intent.getStringExtra(PushManager.EXTRA_NOTIFICATION_BUTTON_ID);
            boolean handled;
            boolean launch = true;
            if (buttonId == null) {
                handled = onNotificationOpened(context, message, notificationId);
            } else {
                launch = intent.getBooleanExtra(PushManager.EXTRA_NOTIFICATION_BUTTON_FOREGROUND, true);
                handled = onNotificationActionOpened(context, message, notificationId, buttonId, launch);
            }
            if (!handled && launch) {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (launchIntent != null) {
                    context.startActivity(launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        } else if (PushManager.ACTION_NOTIFICATION_DISMISSED.equals(action)) {
            onNotificationDismissed(context, message, notificationId);
        }
    }

    protected abstract void onChannelRegistrationSucceeded(Context context, String channelId);

    protected abstract void onChannelRegistrationFailed(Context context);

    protected abstract void onPushReceived(Context context, PushMessage message, int notificationId);

    protected abstract void onBackgroundPushReceived(Context context, PushMessage message);

    /**
     * @return true when the receiver launched an activity itself
     */
    protected abstract boolean onNotificationOpened(Context context, PushMessage message, int notificationId);

    /**
     * @return true when the receiver handled the button itself
     */
    protected abstract boolean onNotificationActionOpened(Context context, PushMessage message, int notificationId, String buttonId, boolean isForeground);

    protected abstract void onNotificationDismissed(Context context, PushMessage message, int notificationId);
}
