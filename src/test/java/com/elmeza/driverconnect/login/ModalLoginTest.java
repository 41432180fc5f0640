/*
 * Checks that picking My Account from the side menu with no user logged in starts
 * ModalLoginActivity. Logging in there with the demo account must store the user and start
 * MainActivity again with MyAccountFragment as its content.
 */
package com.elmeza.driverconnect.login;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.activity.ModalLoginActivity;
import com.elmeza.driverconnect.ui.fragment.MyAccountFragment;
import com.elmeza.driverconnect.ui.fragment.SideNavFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.elmeza.driverconnect.login.LoginSteps.*;
import static org.junit.Assert.assertTrue;

/** B5: login when a module needs it. */
@RunWith(RobolectricTestRunner.class)
public class ModalLoginTest {

    /** My Account picked without a user opens ModalLoginActivity; logging in there shows My Account. */
    @Test
    public void loginLeadsToRequestedModule() throws Exception {
        MainActivity main = startApp();
        ((SideNavFragment) main.getSupportFragmentManager().findFragmentById(R.id.side_nav_panel)).selectItem("MyAccount");
        // startNext throws unless ModalLoginActivity was the last screen started, and logIn then
        // types into that activity's own fields.
        logIn(TestHost.startNext(ModalLoginActivity.class), "demo@example.com", "Demo1234");
        // This waits, for up to 10 s, until a user is stored and some next activity has been
        // started.
        awaitLogin();
        // That next activity must be MainActivity, showing the module that was asked for first
        // rather than the default content.
        assertTrue(TestHost.startNext(MainActivity.class).getContentFragment() instanceof MyAccountFragment);
    }
}
