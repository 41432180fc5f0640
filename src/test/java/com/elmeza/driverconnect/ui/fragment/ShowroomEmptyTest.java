/*
 * Starts the test server, accepts the privacy policy and builds MainActivity without logging in.
 * It then checks that no preferred store is set and opens Showroom through
 * ShowroomFragmentTest.sideMenu. Once the fragment has an adapter, it checks that the list has
 * zero rows and that the empty text is visible with its message.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.PrivacyPolicyManager;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job F1's empty state: a new user with no preferred store opens Showroom and sees no cars. */
@RunWith(RobolectricTestRunner.class)
public class ShowroomEmptyTest {

    /** The side menu's Showroom without a store shows the empty text and no rows. */
    @Test
    public void showroomWithoutStoreShowsEmptyState() throws Exception {
        TestHost.startServer();
        // The policy is accepted before the activity is built, so setup() runs with it already
        // accepted.
        PrivacyPolicyManager.getInstance().setAccepted(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.runServices();
        // This guards the test's premise: the empty state is only meaningful if no preferred store
        // was set by the services that just ran.
        assertFalse(MainApp.getInstance().isPreferredStoreSet());
        ShowroomFragmentTest.sideMenu(activity, "Showroom");
        ShowroomFragment fragment = (ShowroomFragment) activity.getSupportFragmentManager().findFragmentByTag("Showroom");
        // The adapter is set only when loading ends, so this wait comes before any view is read.
        // TestHost.idle then runs before the list and empty text are inspected.
        TestHost.waitFor(() -> fragment.getListAdapter() != null);
        TestHost.idle();
        TextView empty = (TextView) fragment.getView().findViewById(R.id.empty_text);
        // Zero rows alone would also pass for a list that never loaded, so the next two checks
        // confirm that the empty text is shown.
        assertEquals(0, ((ListView) fragment.getView().findViewById(R.id.list)).getCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("There are no vehicles in stock right now.", empty.getText().toString());
    }
}
