/*
 * Feeds opened-push intents to PushNotificationReceiver, each with a "meta" string naming an item,
 * then follows the MainActivity the receiver starts. push() builds the intent and replaces
 * mActivity with that new activity. opened() waits until the next started activity is of the asked
 * class, then takes it off the queue. Only the item's id reaching the target is checked, not the
 * target's content.
 */
package com.elmeza.driverconnect.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.domainobjects.legacy.JourneyMessage;
import com.elmeza.driverconnect.receivers.PushNotificationReceiver;
import com.elmeza.driverconnect.ui.activity.InvoiceActivity;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.activity.MessageDetailsActivity;
import com.elmeza.driverconnect.ui.activity.PartsServiceDetailsActivity;
import com.elmeza.driverconnect.ui.fragment.MyCarsFragment;
import com.urbanairship.push.PushManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** C4 and A7: an opened push that names an item leads to it; an invoice ("inv/<vehicle id>|<invoice id>") through My Cars. */
public class InvoicePushTest extends MyCarsHost {

    @Test
    public void invoicePushOpensTheInvoice() throws Exception {
        // Vehicle id 5001 and invoice id 8002; only the invoice id is checked on the started
        // InvoiceActivity.
        push("inv/5001|8002");
        assertEquals("8002", opened(InvoiceActivity.class).getStringExtra("invoiceId"));
    }

    /** "msg/3" opens message 3's details, once. */
    @Test
    public void messagePushOpensTheMessage() throws Exception {
        push("msg/3");
        assertEquals(3, opened(MessageDetailsActivity.class).<JourneyMessage>getParcelableExtra("message").getId());
        // After opening the message, MainActivity's intent no longer carries the item extra, which
        // is what "once" refers to.
        assertFalse(mActivity.getIntent().hasExtra("itemIdentifier"));
    }

    /** "veh", "so" and "ps" pushes show that car, offer and parts and service item. */
    @Test
    public void carOfferAndPartsPushesOpenTheirItem() throws Exception {
        push("veh/5002");
        // A "veh" push leaves My Cars under the "History" tag, so mCars is read again before
        // waitForPage looks for the F-150.
        mCars = (MyCarsFragment) mActivity.getSupportFragmentManager().findFragmentByTag("History");
        waitForPage("F-150");
        push("so/10");
        // An offer opens in a dialog rather than an activity, so the test waits for the latest
        // dialog instead of a started intent.
        TestHost.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        assertShows(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), "Silverado lease deal");
        push("ps/20");
        assertEquals(20, opened(PartsServiceDetailsActivity.class).<JourneyMessage>getParcelableExtra("message").getId());
    }

    private void push(String meta) {
        Bundle push = new Bundle();
        push.putString("meta", meta);
        // The meta string travels inside the bundle stored under the push-message extra.
        new PushNotificationReceiver().onReceive(a(), new Intent(PushManager.ACTION_NOTIFICATION_OPENED)
                .putExtra(PushManager.EXTRA_PUSH_MESSAGE_BUNDLE, push));
        // Each push starts a new MainActivity, which then leads to the item.
        mActivity = TestHost.startNext(MainActivity.class);
    }

    private static Intent opened(Class<?> type) throws Exception {
        TestHost.waitFor(() -> {
            // Peeking leaves the intent queued, so an earlier start of another class keeps the
            // wait going rather than being consumed.
            Intent next = shadowOf(a()).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(type.getName());
        });
        // Only now is the matching intent removed from the queue.
        return shadowOf(a()).getNextStartedActivity();
    }
}
