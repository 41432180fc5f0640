package com.elmeza.driverconnect.login;

import android.app.Activity;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.elmeza.driverconnect.login.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** B2: Facebook login. */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    /** A Facebook result with no active session (a restored app) is dropped; the SDK opens a session from the existing demo token; the option's button exchanges it for the app's login. */
    @Test
    public void facebookTokenLogsIn() throws Exception {
        MainActivity main = startApp();
        option(main, 1, "Facebook");
        Session.setActiveSession(null);
        main.getContentFragment().onActivityResult(64206, Activity.RESULT_CANCELED, null);
        Session.openActiveSessionWithAccessToken(main, AccessToken.createFromExistingAccessToken("fb-demo-token",
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, Arrays.asList("basic_info", "email")), null);
        click(main, R.id.btn_login);
        awaitLogin();
        assertEquals("A1001", MainApp.getInstance().getLoggedInUser().getAccountId());
        assertTrue(Session.getActiveSession().isClosed());
        TestHost.startNext(MainActivity.class);
    }
}
