/*
 * Takes a logged-in user from the Appointment screen through changing the preferred store, logging
 * out from My Account and logging in again. It checks that the store is 102 after the second
 * login, where it was 101 before the change. Screens are reached through AppFlow's open and click
 * helpers and mActivity.
 */
package com.elmeza.driverconnect.store;

import android.widget.ListView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.ui.activity.AppFlow;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.activity.SelectPreferredStoreActivity;
import com.elmeza.driverconnect.ui.fragment.SideNavFragment;
import com.elmeza.driverconnect.utils.TutorialHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** D2: the store that a logged-in user picks is kept on the account and comes back at the next login. */
public class PreferredStoreTest extends AppFlow {

    @Test
    public void pickedStoreComesBackAtNextLogin() throws Exception {
        // The user has seen the menu and My Account tutorials.
        TutorialHelper.setEnabled("mainMenuTutorial", false);
        // With both tutorials off, no tutorial screen starts in between, so startNext receives the
        // activities this test expects.
        TutorialHelper.setEnabled("myAccountTutorial", false);
        open("Appointment", true);
        // Before the change the account's store is 101.
        assertEquals("101", app().getPreferredStoreId());
        click(R.id.btn_change_store);
        SelectPreferredStoreActivity select = TestHost.startNext(SelectPreferredStoreActivity.class);
        ListView stores = (ListView) select.findViewById(R.id.list);
        // The stores list gets its adapter only after the stores load, so the test waits for it.
        TestHost.waitFor(() -> stores.getAdapter() != null);
        // Index 1 is Riverside Ford, after Elm Street Chevrolet at index 0.
        assertEquals("Riverside Ford", stores.getAdapter().getItem(1));
        stores.performItemClick(null, 1, 1);
        // Picking a store finishes the picker, and the MainActivity it starts is taken as the new
        // mActivity.
        TestHost.waitFor(select::isFinishing);
        mActivity = TestHost.startNext(MainActivity.class);
        ((SideNavFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.side_nav_panel)).selectItem("MyAccount");
        TestHost.idle();
        // Logs out through My Account's options menu, so the login below starts with no local
        // session.
        shadowOf(mActivity).clickMenuItem(R.id.menu_log_out);
        TestHost.idle();
        open("Appointment", true);
        // After logging in again the store is 102, which shows the choice was kept on the account.
        assertEquals("102", app().getPreferredStoreId());
    }
}
