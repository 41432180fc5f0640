package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.urbanairship.push.PushMessage;

/**
 * Stand-in for the push service's default notification factory, written from the app's calls: the
 * app icon, the app label as title and the alert as text. The content view is the framework's
 * icon-and-text list item (android.R.id.icon, android.R.id.text1), which the app customizes.
 */
public class DefaultNotificationFactory extends NotificationFactory {

    public DefaultNotificationFactory(Context context) {
        super(context);
    }

    @Override
    public Notification createNotification(PushMessage message, int notificationId) {
        Context context = getContext();
        ApplicationInfo appInfo = context.getApplicationInfo();
        RemoteViews contentView = new RemoteViews(context.getPackageName(), android.R.layout.activity_list_item);
        contentView.setImageViewResource(android.R.id.icon, appInfo.icon);
        contentView.setTextViewText(android.R.id.text1, message.getAlert());

        return new NotificationCompat.Builder(context)
                .setSmallIcon(appInfo.icon)
                .setContentTitle(appInfo.loadLabel(context.getPackageManager()))
                .setContentText(message.getAlert())
                .setContent(contentView)
                .build();
    }
}
