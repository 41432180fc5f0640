package com.elmeza.driverconnect.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.receivers.PushNotificationReceiver;
import com.elmeza.driverconnect.ui.activity.InvoiceActivity;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.urbanairship.push.PushManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** C4: an opened invoice push ("inv/<vehicle id>|<invoice id>") leads through My Cars to that invoice. */
public class InvoicePushTest extends MyCarsHost {

    @Test
    public void invoicePushOpensTheInvoice() throws Exception {
        Bundle push = new Bundle();
        push.putString("meta", "inv/5001|8002");
        new PushNotificationReceiver().onReceive(a(), new Intent(PushManager.ACTION_NOTIFICATION_OPENED)
                .putExtra(PushManager.EXTRA_PUSH_MESSAGE_BUNDLE, push));
        mActivity = TestHost.startNext(MainActivity.class);
        TestHost.waitFor(() -> {
            Intent next = shadowOf(a()).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(InvoiceActivity.class.getName());
        });
        assertEquals("8002", shadowOf(a()).getNextStartedActivity().getStringExtra("invoiceId"));
    }
}
