/*
 * Launches MainActivity on a fresh app and checks what start-up leaves behind: the app marked
 * initialized, the privacy text loaded, the side menu filled with module rows, the login screen in
 * the content frame, and a started PrivacyPolicyActivity that requires acceptance.
 */
package com.elmeza.driverconnect.shell;

import android.widget.*;

import com.elmeza.driverconnect.*;
import com.elmeza.driverconnect.domainobjects.legacy.*;
import com.elmeza.driverconnect.ui.activity.*;
import com.elmeza.driverconnect.ui.fragment.*;

import org.junit.Test;

import static org.junit.Assert.*;

/** A1: the first launch initializes from the server, fills the menu, shows login and asks for the policy. */
public class FirstLaunchTest extends ShellFlow {

    @Test
    public void firstLaunchInitializesAndAsksForThePolicy() throws Exception {
        MainActivity activity = launch();

        assertTrue(mApp.isInitialized());
        assertTrue(PrivacyPolicyManager.getInstance().getPrivacyPolicy().startsWith("We keep your account"));
        ListView menu = menu(activity);
        // Footer views are left out of the count, so the menu must have 11 module rows, with
        // Showroom at index 0 and Privacy Policy last at index 10.
        assertEquals(11, menu.getCount() - menu.getFooterViewsCount());
        assertEquals("Showroom", ((Module) menu.getItemAtPosition(0)).getName());
        assertEquals("Privacy Policy", ((Module) menu.getItemAtPosition(10)).getName());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LoginFragment);
        // The extra defaults to false, so the check fails if the activity was started without
        // acceptance being required.
        assertTrue(started(PrivacyPolicyActivity.class).getBooleanExtra("isAcceptanceRequired", false));
    }
}
