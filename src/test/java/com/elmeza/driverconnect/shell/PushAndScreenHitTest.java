package com.elmeza.driverconnect.shell;

import android.content.*;
import android.os.*;

import com.elmeza.driverconnect.*;
import com.elmeza.driverconnect.receivers.*;
import com.elmeza.driverconnect.ui.activity.*;
import com.urbanairship.push.PushManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** Opened pushes (A7) and screen hits (A10). */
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

    /** A10: a screen that implements AnalyticsTracking (the login screen's "Forgot password?") puts its name on the app's tracker when it resumes. */
    @Test
    public void trackedScreenSendsItsName() throws Exception {
        MainActivity main = launch();
        clearStarted();
        main.findViewById(R.id.forgot_password_link).performClick();
        ForgotPasswordActivity activity = TestHost.startNext(ForgotPasswordActivity.class);
        assertEquals(activity.getScreenName(), mApp.getAnalyticsTracker().get("&cd"));
    }

    private static void open(Bundle push) {
        new PushNotificationReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(PushManager.ACTION_NOTIFICATION_OPENED).putExtra(PushManager.EXTRA_PUSH_MESSAGE_BUNDLE, push));
    }
}
