package com.elmeza.driverconnect.shell;

import android.content.*;
import android.os.*;

import com.elmeza.driverconnect.*;
import com.elmeza.driverconnect.receivers.*;
import com.elmeza.driverconnect.ui.activity.*;
import com.urbanairship.push.PushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** Entry points that need no server: opened pushes (A7) and screen hits (A10). */
public class PushAndScreenHitTest extends ShellFlow {

    /** A7: "msg/5" opens the message centre on item 5; without meta the splash starts the app. */
    @Test
    public void openedPushOpensItsModule() throws Exception {
        Bundle push = new Bundle();
        push.putString("meta", "msg/5");
        open(push);
        Intent opened = started(MainActivity.class);
        assertEquals("MessageCtr", opened.getStringExtra("moduleToDisplay"));
        assertEquals(5, opened.getIntExtra("itemIdentifier", 0));

        open(new Bundle());
        TestHost.startNext(SplashScreenActivity.class);
        started(MainActivity.class);
    }

    /** A10: a screen that implements AnalyticsTracking puts its name on the app's tracker when it resumes. */
    @Test
    public void trackedScreenSendsItsName() {
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        assertEquals(activity.getScreenName(), mApp.getAnalyticsTracker().get("&cd"));
    }

    private static void open(Bundle push) {
        new PushNotificationReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(PushManager.ACTION_NOTIFICATION_OPENED).putExtra(PushManager.EXTRA_PUSH_MESSAGE_BUNDLE, push));
    }
}
