/*
 * Drives the logged-in showroom flow from start to end. It logs in as the demo user, waits for
 * login and a preferred store, and switches to the MainActivity started next. It then opens
 * Showroom and steps down three levels with open: counts per make and model, that model's cars,
 * and one car's details. Rows are read with rows and texts, which build every adapter view and
 * join its visible texts, so the assertions compare what a user would read. sideMenu, rows and
 * texts are package-level static so the other showroom tests reuse them.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.PrivacyPolicyManager;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.domainobjects.legacy.Module;
import com.elmeza.driverconnect.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job F1: the demo user's side menu "Showroom" from counts to a car's details on store 101. */
@RunWith(RobolectricTestRunner.class)
public class ShowroomFragmentTest {

    /**
     * This is replaced after login by the activity TestHost.startNext returns; text and open read
     * whichever instance is current.
     */
    private MainActivity mActivity;

    @Before
    public void setUp() throws Exception {
        TestHost.startServer();
        // Runs before each test, so the server is up and the policy accepted before any activity
        // is built.
        PrivacyPolicyManager.getInstance().setAccepted(true);
    }

    /** Logs in, opens Showroom, a make and model (cheapest first) and a car whose sale price expands. */
    @Test
    public void showroomListsCountsCarsAndDetails() throws Exception {
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.runServices();
        ((TextView) mActivity.findViewById(R.id.email_field)).setText("demo@example.com");
        ((TextView) mActivity.findViewById(R.id.password_field)).setText("Demo1234");
        mActivity.findViewById(R.id.btn_login).performClick();
        // Both flags are awaited; ShowroomEmptyTest shows the showroom is empty without a store,
        // so waiting on login alone could open it too early.
        TestHost.waitFor(() -> MainApp.getInstance().isLoggedIn() && MainApp.getInstance().isPreferredStoreSet());
        TestHost.idle();
        // Login starts a new MainActivity; later lookups must use this instance, not the first
        // one.
        mActivity = TestHost.startNext(MainActivity.class);
        TestHost.runServices();
        sideMenu(mActivity, "Showroom");

        // -1 clicks nothing and only waits for the level that the side menu click opened.
        ListView list = open(-1);
        assertEquals(Arrays.asList("New Chevrolet Malibu (2)", "New Chevrolet Silverado 1500 (1)",
                "Certified Used GMC Sierra 1500 (1)"), rows(list));
        // Position 0 on the counts level is "New Chevrolet Malibu (2)", giving its two cars with
        // the cheaper $22,450 first.
        list = open(0);
        assertEquals(Arrays.asList("2016 Chevrolet Malibu, White  $22,450*", "2016 Chevrolet Malibu, Blue  $24,995*"),
                rows(list));
        // Position 0 is the White Malibu at $22,450; its details begin with the three price rows.
        list = open(0);
        List<String> rows = rows(list);
        assertEquals(Arrays.asList("MSRP + $23,200", "Dealer discount - $750", "Sale price $22,450"), rows.subList(0, 3));
        // The remaining rows are checked with contains rather than by position, and their labels
        // come from string resources, so only the values are fixed here.
        for (String row : new String[] {text(R.string.showroom_details_mileage) + " 8 miles",
                text(R.string.showroom_details_mpg_city) + " 27", text(R.string.showroom_details_mpg_highway) + " 36",
                text(R.string.showroom_details_engine_type) + " 1.5L I4", "Bluetooth",
                text(R.string.showroom_details_mpg_disclaimer) + " EPA estimates. Your mileage will vary.",
                text(R.string.showroom_details_price_disclaimer) + " Prices exclude tax, title and license."}) {
            assertTrue(row + " in " + rows, rows.contains(row));
        }
        // Row 2 is the sale price row. The first click expands it so the MSRP and discount lines
        // follow the sale price, and the second click collapses it back to one line.
        View sale = list.getAdapter().getView(2, null, list);
        sale.performClick();
        assertEquals("Sale price $22,450 MSRP + $23,200 Dealer discount - $750", texts(sale));
        sale.performClick();
        assertEquals("Sale price $22,450", texts(sale));
    }

    private String text(int resId) {
        return mActivity.getString(resId);
    }

    /** Clicks the row (none for -1) of the shown Showroom level and returns the next level's list once loaded. */
    private ListView open(int position) throws Exception {
        // A negative position skips the click, as used for the first level.
        if (position >= 0) {
            ListView list = (ListView) mActivity.getSupportFragmentManager().findFragmentByTag("Showroom").getView()
                    .findViewById(R.id.list);
            // No row view is passed; position and id are both the position.
            list.performItemClick(null, position, position);
            TestHost.idle();
        }
        // The fragment is looked up again after the click rather than reused, so the wait applies
        // to whichever fragment holds the "Showroom" tag now.
        ShowroomFragment fragment = (ShowroomFragment) mActivity.getSupportFragmentManager().findFragmentByTag("Showroom");
        TestHost.waitFor(() -> fragment.getListAdapter() != null);
        return (ListView) fragment.getView().findViewById(R.id.list);
    }

    /** Clicks the side menu's row of the module. */
    static void sideMenu(MainActivity activity, String key) {
        // Only a SideNavFragment is searched, and its root view is taken as the ListView of Module
        // items. Any other fragment gives a null list, so the inner loop is skipped.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            ListView list = fragment instanceof SideNavFragment ? (ListView) fragment.getView() : null;
            for (int i = 0; list != null && i < list.getCount(); i++) {
                if (key.equals(((Module) list.getItemAtPosition(i)).getKey())) {
                    list.performItemClick(null, i, i);
                    TestHost.idle();
                    return;
                }
            }
        }
        // Reached when no side menu row has the key, which fails the test and names the key.
        throw new AssertionError("no side menu row " + key);
    }

    /** Each row's shown texts, as the list's adapter builds them. */
    static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        // Each view is built with a null convertView, so it is fresh rather than recycled, and
        // rows scrolled off screen are included too, unlike reading the ListView's children.
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(texts(adapter.getView(i, null, list)));
        }
        return rows;
    }

    /** The non-empty texts of the visible TextViews under the view, joined by spaces. */
    static String texts(View view) {
        // A hidden view and everything under it contribute "", which is how a collapsed row drops
        // its extra price lines.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        } else if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup, such as an image, yields "" because
        // the loop never runs.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = texts(((ViewGroup) view).getChildAt(i));
            if (!child.isEmpty()) {
                // The separator goes only between non-empty parts; children "A", "" and "B" give
                // "A B".
                text.append(text.length() > 0 ? " " : "").append(child);
            }
        }
        return text.toString();
    }
}
