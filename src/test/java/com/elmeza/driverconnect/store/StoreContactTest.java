/*
 * The first test starts from a new user with the policy accepted and opens Contact from the side
 * menu. It picks a store in the picker, then checks the StoreContactFragment of the reopened
 * MainActivity: the contact tab's address and rows, the logo, and the directions tab with its maps
 * intent. The second test parses four stores with Gson, one of them without a name, and checks the
 * order Store.NameComparator gives.
 */
package com.elmeza.driverconnect.store;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.PrivacyPolicyManager;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.domainobjects.Store;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.activity.SelectPreferredStoreActivity;
import com.elmeza.driverconnect.ui.fragment.SideNavFragment;
import com.elmeza.driverconnect.ui.fragment.StoreContactFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** D2 and D3: "Contact" asks a new user for a store, then shows that store's contact tab, directions tab and logo; the stores' name order. */
@RunWith(RobolectricTestRunner.class)
public class StoreContactTest {

    /** The choice sets the preferred store and reopens MainActivity on "Contact", which shows the store. */
    @Test
    public void contactAsksForStoreThenShowsItsTabsAndLogo() throws Exception {
        TestHost.startServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.runServices();
        PrivacyPolicyManager.getInstance().setAccepted(true);
        ((SideNavFragment) main.getSupportFragmentManager().findFragmentById(R.id.side_nav_panel)).selectItem("Contact");
        SelectPreferredStoreActivity select = TestHost.startNext(SelectPreferredStoreActivity.class);
        // No store has been chosen yet, so the picker shows its prompt.
        assertEquals(View.VISIBLE, select.findViewById(R.id.select_store_prompt).getVisibility());
        ListView stores = (ListView) select.findViewById(R.id.list);
        // The adapter appears only after the stores load, so the test waits for it before reading
        // rows.
        TestHost.waitFor(() -> stores.getAdapter() != null);
        assertEquals("Elm Street Chevrolet", stores.getAdapter().getItem(0));
        stores.performItemClick(null, 0, 0);
        TestHost.waitFor(select::isFinishing);
        // Choosing row 0, Elm Street Chevrolet, makes 101 the preferred store.
        assertEquals("101", MainApp.getInstance().getPreferredStoreId());

        // The picker reopens MainActivity on Contact, and that activity's content fragment is read
        // as a StoreContactFragment.
        View view = ((StoreContactFragment) TestHost.startNext(MainActivity.class).getContentFragment()).getView();
        assertEquals("1200 Elm St\nAustin, TX 78701", text(view, R.id.store_address));
        ViewGroup rows = (ViewGroup) view.findViewById(R.id.contact_rows);
        // There are ten rows: for example row 2 is the sales number as "label: number", row 3 the
        // weekday hours and row 9 Careers.
        assertEquals(10, rows.getChildCount());
        assertEquals("Sales Dept.: 5125550113", ((TextView) rows.getChildAt(2)).getText().toString());
        assertEquals("Mon-Fri: 9:00 AM - 8:00 PM", ((TextView) rows.getChildAt(3)).getText().toString());
        assertEquals("Careers", ((TextView) rows.getChildAt(9)).getText().toString());
        // assertSame checks identity, so the logo view must hold the very bitmap that MainApp
        // caches, not an equal copy.
        assertSame(MainApp.getInstance().getStoreLogo(), ((BitmapDrawable) ((ImageView) view.findViewById(R.id.store_logo)).getDrawable()).getBitmap());

        view.findViewById(R.id.tab_directions).performClick();
        // Idling lets the tab switch finish before the address field is read again.
        TestHost.idle();
        // On the directions tab the address field starts with the store's name.
        assertEquals("Elm Street Chevrolet\n1200 Elm St\nAustin, TX 78701", text(view, R.id.store_address));
        view.findViewById(R.id.btn_directions).performClick();
        Intent maps = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The maps link puts the store's latitude and longitude, 30.27 and -97.74, into daddr.
        assertEquals("https://maps.google.com/?daddr=30.27,-97.74", maps.getDataString());
    }

    /** Store.NameComparator: names in order ignoring case, a store without a name first. */
    @Test
    public void nameComparatorSortsIgnoringCase() {
        // The empty object gives a Store whose name is null.
        List<Store> stores = new Gson().fromJson("[{\"Name\":\"Pine\"},{\"Name\":\"oak\"},{},{\"Name\":\"Elm\"}]",
                new TypeToken<List<Store>>() { }.getType());
        // Sorting Pine, oak, nameless, Elm gives null, Elm, oak, Pine; oak comes before Pine only
        // because case is ignored, since a case-sensitive order puts uppercase P before lowercase
        // o.
        Collections.sort(stores, new Store.NameComparator());
        List<String> names = new ArrayList<>();
        for (Store store : stores) {
            names.add(store.getName());
        }
        assertEquals("[null, Elm, oak, Pine]", names.toString());
    }

    /**
     * Reads a TextView's text as a String for the equality checks.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
