/*
 * Drives the store locator in MainActivity under Robolectric, with a shadow geocoder that resolves
 * one place name. setUp starts the test server, grants fine location and enables the GPS provider
 * before the activity is built, then opens "Location" from the side menu. Each test moves the
 * device with simulated GPS fixes and searches through the menu's dialog. It reads the list
 * through rows(), which waits for an adapter different from the last one read. So every read must
 * follow a step that rebuilds the list.
 */
package com.elmeza.driverconnect.store;

import android.Manifest;
import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elmeza.driverconnect.PrivacyPolicyManager;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.fragment.SideNavFragment;
import com.google.android.gms.maps.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** D1: the side menu's "Location" on a device whose fix is at Riverside Ford, 16.8 miles from Elm Street Chevrolet. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StoreLocationsTest.PlaceGeocoder.class)
public class StoreLocationsTest {

    /**
     * Kept so the test can drive the activity's lifecycle through pause and back to resume.
     */
    private ActivityController<MainActivity> mController;
    private MainActivity mMain;
    /**
     * The adapter read by the last rows() call. The next call waits for a different one, so
     * reading twice with no change in between would just keep waiting.
     */
    private ListAdapter mShown;

    /** The device's geocoder: it knows "Austin" (at Elm Street Chevrolet) only. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Reports a geocoder as present, so code that checks Geocoder.isPresent() goes on to call
         * getFromLocationName.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // Any other name, including null, gets an empty list, and max is ignored. The
            // "Atlantis" search relies on this to get no result.
            List<Address> list = new ArrayList<>();
            if ("Austin".equals(name)) {
                list.add(new Address(null));
                // The same point as the second fix in the first test, where the list puts the
                // first store at 0.0 miles. So a search for "Austin" measures from that store.
                list.get(0).setLatitude(30.27);
                list.get(0).setLongitude(-97.74);
            }
            return list;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestHost.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // Permission and provider are set before buildActivity, so the screen finds both in place
        // when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TestHost.bindServices();
        // setup() takes the activity through create, start and resume in one call.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mController.get();
        TestHost.runServices();
        // Accepted before the menu is used, after the services have run.
        PrivacyPolicyManager.getInstance().setAccepted(true);
        ((SideNavFragment) mMain.getSupportFragmentManager().findFragmentById(R.id.side_nav_panel)).selectItem("Location");
        // Runs the pending fragment work so the Location screen and its map are in place when each
        // test starts.
        TestHost.idle();
    }

    /** Map markers; the list by name, then nearest first after a fix, and after a new fix once the user comes back; a chosen row named on the map with its distance. */
    @Test
    public void locationShowsStoresByDistanceOnMapAndList() throws Exception {
        // One marker per store; the list itself is not opened yet.
        TestHost.waitFor(() -> ((MapView) mMain.findViewById(R.id.map)).getMap().getMarkers().size() == 2);
        menu(R.id.menu_show_locations_list);
        // With no fix, every distance shows "--" and the rows are in name order.
        assertEquals("[Elm Street Chevrolet --, Riverside Ford --]", rows());
        // This fix sits at the second store, so the order flips to nearest first, with the stores
        // 16.8 miles apart.
        fix(30.5083, -97.6789);
        assertEquals("[Riverside Ford 0.0 miles, Elm Street Chevrolet 16.8 miles]", rows());
        // A full stop and restart; the fix after it checks that the screen still takes location
        // updates once it resumes.
        mController.pause().stop().restart().start().resume(); // the user leaves and comes back
        TestHost.idle();
        fix(30.27, -97.74);
        assertEquals("[Elm Street Chevrolet 0.0 miles, Riverside Ford 16.8 miles]", rows());
        ListView list = (ListView) mMain.findViewById(R.id.list);
        // Position 1 is the second row, the store 16.8 miles away.
        list.performItemClick(list.getChildAt(1), 1, 1);
        TestHost.idle();
        // Advances the main looper's clock six seconds, so work posted with a delay runs before
        // the map's info text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The info text is the store name, a newline, then its distance.
        assertEquals("Riverside Ford\n16.8 miles", ((TextView) mMain.findViewById(R.id.store_locations_info)).getText().toString());
    }

    /** Every keyword in the name, any case; a place keeps the stores within its radius, measured from the place. */
    @Test
    public void searchFiltersByKeywordsAndDistance() throws Exception {
        // The first rows() takes the adapter built by opening the list and the second takes the
        // one built by the fix. This leaves mShown current before the first search.
        menu(R.id.menu_show_locations_list);
        rows();
        fix(30.5083, -97.6789);
        rows();
        // Keywords match regardless of case.
        assertEquals("[Riverside Ford 0.0 miles]", search(false, "", 0, "FORD"));
        // Every keyword must be in the name, in any order.
        assertEquals("[Elm Street Chevrolet 16.8 miles]", search(false, "", 0, "chevrolet elm"));
        // No name holds both words, so the list is empty and the empty text explains why.
        assertEquals("[]", search(false, "", 0, "elm ford"));
        assertEquals("No stores match your search.", ((TextView) mMain.findViewById(R.id.empty_text)).getText().toString());
        // With an empty place name, the radius is measured from the device's fix. Index 1 is 10
        // miles, which leaves out the store 16.8 miles away; index 2 is 25 miles, which takes in
        // both.
        assertEquals("[Riverside Ford 0.0 miles]", search(true, "", 1, ""));
        assertEquals("[Riverside Ford 0.0 miles, Elm Street Chevrolet 16.8 miles]", search(true, "", 2, ""));
        // Index 0 is 5 miles around the geocoded point, and distances are shown from that point,
        // not from the device.
        assertEquals("[Elm Street Chevrolet 0.0 miles]", search(true, "Austin", 0, ""));
        // The unknown name gets a toast. The rebuilt list has the same rows as the "Austin"
        // search, not the stores within 100 miles.
        assertEquals("[Elm Street Chevrolet 0.0 miles]", search(true, "Atlantis", 4, ""));
        assertEquals("Unable to find that location.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicks an options item, then idles so its effects show before the caller reads the screen.
     */
    private void menu(int id) {
        shadowOf(mMain).clickMenuItem(id);
        TestHost.idle();
    }

    /**
     * Builds a GPS-provider location and delivers it through the shadow LocationManager to the
     * listeners registered for updates.
     */
    private void fix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    /** Searches through the menu's dialog (radius index of 5, 10, 25, 50, 100 miles) and returns the list's rows. */
    private String search(boolean place, String name, int radius, String keywords) throws Exception {
        // Opens a fresh dialog for each search, found by its fragment tag.
        menu(R.id.menu_search_locations);
        View v = mMain.getSupportFragmentManager().findFragmentByTag("LocationSearchDialogFragment").getView();
        // The radio button goes first, so the fields below are read under the chosen mode.
        v.findViewById(place ? R.id.radio_search_location : R.id.radio_search_keywords).performClick();
        ((EditText) v.findViewById(R.id.location_search_name)).setText(name);
        ((Spinner) v.findViewById(R.id.location_search_radius)).setSelection(radius);
        ((EditText) v.findViewById(R.id.location_search_keywords)).setText(keywords);
        // Submitting rebuilds the list, which rows() waits for.
        v.findViewById(R.id.btn_location_search).performClick();
        return rows();
    }

    /** The list's rows as "name distance", once the list shows new stores. */
    private String rows() throws Exception {
        final ListView list = (ListView) mMain.findViewById(R.id.list);
        // Waits for a non-null adapter that is not the one read last time.
        TestHost.waitFor(() -> list.getAdapter() != null && list.getAdapter() != mShown);
        mShown = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < mShown.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row view for each position.
            View row = mShown.getView(i, null, list);
            // Each row becomes its text1 and text2 joined by a space, such as "Riverside Ford 16.8
            // miles".
            rows.add(((TextView) row.findViewById(android.R.id.text1)).getText() + " " + ((TextView) row.findViewById(android.R.id.text2)).getText());
        }
        return rows.toString();
    }
}
