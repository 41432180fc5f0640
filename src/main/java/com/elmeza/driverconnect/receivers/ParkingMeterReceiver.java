package com.elmeza.driverconnect.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.constants.IntentExtra;

/**
 * Alerts the user with a notification when the parking meter alarm set by ParkingMeterFragment
 * goes off. The intent carries the alert's text and the time the meter ran out.
 */
public class ParkingMeterReceiver extends BroadcastReceiver {

    private static final int NOTIFICATION_ID = 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        Notification notification = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_stat_notify_default)
                .setContentTitle(context.getString(R.string.parking_meter_title))
                .setContentText(intent.getStringExtra(IntentExtra.ALERT_TEXT))
                .setWhen(intent.getLongExtra(IntentExtra.ALERT_TIME, System.currentTimeMillis()))
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
    }
}
