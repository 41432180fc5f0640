/*
 * Receives push library callbacks, logging each event and, when a notification is opened, turning
 * its "meta" extra into an activity launch. onNotificationOpened splits the meta text on "/" and
 * maps the first part to a PushNotificationType. It builds a MainActivity intent whose
 * "moduleToDisplay" extra names the screen, and attaches the second part as "itemIdentifier". A
 * successful channel registration hands the channel id to the app so it can start its device
 * update service.
 */
package com.elmeza.driverconnect.receivers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.activity.SplashScreenActivity;
import com.imobile3.toolkit.utils.iM3Logger;
import com.urbanairship.push.BaseIntentReceiver;
import com.urbanairship.push.PushMessage;

/**
 * Implementation of a basic receiver for push notifications.
 */
public class PushNotificationReceiver extends BaseIntentReceiver {

    private static final String TAG = PushNotificationReceiver.class.getSimpleName();

    @Override
    protected void onChannelRegistrationSucceeded(Context context, String channelId) {
        iM3Logger.v(TAG, "Channel registration updated. Channel Id:" + channelId + ".");
        MainApp.getInstance().startDeviceUpdateService(channelId);
    }

    @Override
    protected void onChannelRegistrationFailed(Context context) {
        iM3Logger.v(TAG, "Channel registration failed.");
    }

    @Override
    protected void onPushReceived(Context context, PushMessage message, int notificationId) {
        iM3Logger.v(TAG, "Received push notification. Alert: " + message.getAlert() + ". Notification ID: " + notificationId);
    }

    @Override
    protected void onBackgroundPushReceived(Context context, PushMessage message) {
        iM3Logger.v(TAG, "Received background push message: " + message);
    }

    @Override
    protected boolean onNotificationOpened(Context context, PushMessage message, int notificationId) {
        iM3Logger.v(TAG, "User clicked notification. Alert: " + message.getAlert());

        String metadata = message.getPushBundle().getString("meta");
        // A missing or empty meta value opens the splash screen instead of a specific module.
        if (TextUtils.isEmpty(metadata)) {
            startActivity(context, new Intent(context, SplashScreenActivity.class));
        } else {
            // For example, "so/42" gives type SPECIAL_OFFERS and an int extra 42, "msg/7|3" keeps
            // "7|3" as a String extra, and "inv" alone adds no identifier.
            String[] metadataParts = metadata.split("/");
            PushNotificationType pushType = PushNotificationType.fromString(metadataParts[0]);
            Intent launchIntent = createLaunchIntent(context, pushType);

            if (metadataParts.length > 1) {
                try {
                    // identifiers containing '|' are passed on as text, others as numbers
                    if (metadataParts[1].contains("|")) {
                        launchIntent.putExtra("itemIdentifier", metadataParts[1]);
                    }
                    else {
                        int identifier = Integer.parseInt(metadataParts[1]);
                        launchIntent.putExtra("itemIdentifier", identifier);
                    }
                } catch (NumberFormatException e) {
                    iM3Logger.e(e);
                }
            }

            startActivity(context, launchIntent);
        }

        // Returning true reports that this receiver has handled the open.
        return true;
    }

    @Override
    protected boolean onNotificationActionOpened(Context context, PushMessage message, int notificationId, String buttonId, boolean isForeground) {
        iM3Logger.v(TAG, "User clicked notification button. Button ID: " + buttonId + " Alert: " + message.getAlert());
        return false;
    }

    @Override
    protected void onNotificationDismissed(Context context, PushMessage message, int notificationId) {
        iM3Logger.v(TAG, "Notification dismissed. Alert: " + message.getAlert() + ". Notification ID: " + notificationId);
    }

    private Intent createLaunchIntent(Context context, PushNotificationType pushType) {

        Intent intent = new Intent(context, MainActivity.class);

        // NONE, which comes from an unknown or empty type code, matches no case, so MainActivity
        // starts with no moduleToDisplay extra; MY_CARS and INVOICE both open History.
        switch (pushType) {
            case MY_CARS:
            case INVOICE:
                intent.putExtra("moduleToDisplay", "History");
                break;
            case MESSAGES:
                intent.putExtra("moduleToDisplay", "MessageCtr");
                break;
            case SPECIAL_OFFERS:
                intent.putExtra("moduleToDisplay", "SpecialOffer");
                break;
            case PARTS_SERVICE:
                intent.putExtra("moduleToDisplay", "ServiceAndPartsPage");
                break;
        }

        return intent;
    }

    private void startActivity(Context context, Intent intent) {
        // A receiver's context is not an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK to
        // start an activity from such a context; setFlags also replaces any flags already on the
        // intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
