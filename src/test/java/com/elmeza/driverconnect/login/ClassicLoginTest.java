package com.elmeza.driverconnect.login;

import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.fragment.MyCarsFragment;
import com.elmeza.driverconnect.utils.PrefHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.elmeza.driverconnect.login.LoginSteps.*;
import static org.junit.Assert.assertTrue;

/** B1: the demo account logs in through the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ClassicLoginTest {

    /** After Facebook and back to Classic, email and password log in: History shows, the stored user keeps its loyalty. */
    @Test
    public void demoAccountLogsInAfterSwitchingOptions() throws Exception {
        MainActivity main = startApp();
        option(main, 1, "Facebook");
        option(main, 0, "Classic");
        logIn(main, "demo@example.com", "Demo1234");
        awaitLogin();
        assertTrue(PrefHelper.getString("user").contains("\"HasLoyalty\":true"));
        assertTrue(TestHost.startNext(MainActivity.class).getContentFragment() instanceof MyCarsFragment);
    }
}
