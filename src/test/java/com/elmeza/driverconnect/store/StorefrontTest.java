/*
 * Checks that the side menu's Storefront item starts a browser VIEW intent for the preferred
 * store. The server starts first so store 101's details can be fetched and made preferred before
 * MainActivity is built. Intents started during launch are then cleared, so the next started
 * activity is the one Storefront fires.
 */
package com.elmeza.driverconnect.store;

import android.content.Intent;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.PrivacyPolicyManager;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.fragment.SideNavFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** D4: the side menu's "Storefront" opens the preferred store's additional menu URL in the browser. */
@RunWith(RobolectricTestRunner.class)
public class StorefrontTest {

    /** With Elm Street Chevrolet chosen before the launch, the menu's Storefront opens that store's page. */
    @Test
    public void storefrontOpensTheStoreUrl() throws Exception {
        TestHost.startServer();
        // Set before the activity is built, so the screen starts with this store already
        // preferred.
        MainApp.getInstance().setPreferredStore(WebServices.getStoreDetails("101").getStoreDetails());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.runServices();
        PrivacyPolicyManager.getInstance().setAccepted(true);
        // Drops activities queued during launch, so getNextStartedActivity below returns the
        // Storefront intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((SideNavFragment) main.getSupportFragmentManager().findFragmentById(R.id.side_nav_panel)).selectItem("Storefront");
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The URL is the server base from the system property plus "pages/storefront-101".
        assertEquals(System.getProperty("driverconnect.server") + "pages/storefront-101", browser.getDataString());
    }
}
