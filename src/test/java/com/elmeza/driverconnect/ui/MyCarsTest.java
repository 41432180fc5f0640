/*
 * Builds on MyCarsHost's login, so each test starts with the first car's page shown. Tests read
 * the page through texts and row, then follow its buttons into the plan, invoice, dialer and
 * tutorial activities. Each started activity is caught with startNext or getNextStartedActivity,
 * in the order the clicks happened.
 */
package com.elmeza.driverconnect.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.ui.activity.InvoiceActivity;
import com.elmeza.driverconnect.ui.activity.PrepaidMaintenanceActivity;
import com.elmeza.driverconnect.ui.fragment.ListFragment;
import com.elmeza.driverconnect.ui.fragment.MyCarsFragment;
import com.elmeza.driverconnect.ui.fragment.SideNavFragment;
import com.elmeza.driverconnect.utils.TutorialHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1, C3, C4, C8: what My Cars shows and opens, leaving the server as it was. */
public class MyCarsTest extends MyCarsHost {

    /** C1: each car's details and badge; the arrows page, hidden at the ends. */
    @Test
    public void showsEachCarAndPagesBetweenThem() throws Exception {
        View first = page().getView();
        // Each piece holding "|" must match whole adjacent labels, so "Recalls|2|" checks that the
        // count sits right after its label.
        assertShows(first, "1G1ZE5E70DF100001", "Recalls|2|", "43,900", "06/20/2015 at 41,200 miles", "12/20/2015 at 46,200 miles",
                "Maintenance Plus", "Tire Care", "Ready|");
        // Checked as not visible, so either INVISIBLE or GONE passes.
        assertTrue(first.findViewById(R.id.left_arrow).getVisibility() != View.VISIBLE);
        first.findViewById(R.id.right_arrow).performClick();
        View last = waitForPage("F-150").getView();
        assertShows(last, "1FTEW1EG5FK100002", "In Service|", "Recalls|No open recalls|");
        assertEquals(View.VISIBLE, last.findViewById(R.id.left_arrow).getVisibility());
        assertTrue(last.findViewById(R.id.right_arrow).getVisibility() != View.VISIBLE);
        // This car is in service rather than ready, and its advisor button is gone, unlike the
        // ready first car in dialsAdvisorAndShuttle.
        assertEquals(View.GONE, last.findViewById(R.id.btn_call_advisor).getVisibility());
    }

    /** C1: reopened from the side menu with its key on, My Cars starts its tutorial once a car shows: add vehicle, next arrow. */
    @Test
    public void startsTutorialOnceCarsShow() throws Exception {
        SideNavFragment menu = (SideNavFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.side_nav_panel);
        // Leaving for Tools and coming back opens My Cars again, this time with the key on, which
        // is why mCars is looked up afresh below.
        menu.selectItem("Tools");
        TestHost.idle();
        TutorialHelper.setEnabled("myCarsTutorial", true);
        menu.selectItem("History");
        TestHost.idle();
        mCars = (MyCarsFragment) mActivity.getSupportFragmentManager().findFragmentByTag("History");
        waitForPage("Malibu");
        // The tutorial is started as an activity and read from the application's queue of started
        // intents.
        Intent tutorial = shadowOf(a()).getNextStartedActivity();
        assertEquals("myCarsTutorial", tutorial.getStringExtra("tutorialKey"));
        assertEquals(2, tutorial.getParcelableArrayListExtra("tutorialItems").size());
    }

    /** C3: a plan's details, its available services and, on the second tab, the redeemed. */
    @Test
    public void showsPlanDetailsAndBothTabs() throws Exception {
        row("Maintenance Plus").performClick();
        final PrepaidMaintenanceActivity plan = TestHost.startNext(PrepaidMaintenanceActivity.class);
        // The plan's details arrive after the activity starts, so the test polls for the expiry
        // row before counting services.
        TestHost.waitFor(() -> texts(plan.findViewById(R.id.details_container)).contains("Expires|06/15/2018|"));
        assertEquals(2, tab(plan, 0).getListAdapter().getCount());
        plan.findViewById(R.id.tab_redeemed_services).performClick();
        TestHost.idle();
        assertEquals(1, ((ViewPager) plan.findViewById(R.id.view_pager)).getCurrentItem());
        assertShows(tab(plan, 1).getView(), "Oil change|", "01/20/2015");
    }

    /** C4: the chooser lists both invoices; the chosen one shows its status, lines and sums. */
    @Test
    public void choosesAndShowsInvoice() throws Exception {
        page().getView().findViewById(R.id.btn_view_invoice).performClick();
        TestHost.idle();
        // Here the button opens a chooser dialog, which is read back through its shadow.
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, shadowOf(chooser).getItems().length);
        shadowOf(chooser).clickOnItem(0);
        final InvoiceActivity invoice = TestHost.startNext(InvoiceActivity.class);
        // Polls for the total first, because the invoice is filled in after the activity starts.
        TestHost.waitFor(() -> texts(invoice.findViewById(R.id.details_container)).contains("$307.97"));
        assertShows(invoice.findViewById(R.id.details_container), "Open|", "Elm Street Chevrolet|", "41,200|",
                "Front brake pads|$189.50|", "$284.50|", "$23.47|");
    }

    /** C8: a ready car's buttons dial its store's advisor and shuttle. */
    @Test
    public void dialsAdvisorAndShuttle() throws Exception {
        page().getView().findViewById(R.id.btn_call_advisor).performClick();
        Intent advisor = shadowOf(a()).getNextStartedActivity();
        page().getView().findViewById(R.id.btn_call_shuttle).performClick();
        Intent shuttle = shadowOf(a()).getNextStartedActivity();
        // Action and number are joined into one string so a failure shows both.
        assertEquals(Intent.ACTION_DIAL + " tel:5125550111", advisor.getAction() + " " + advisor.getDataString());
        assertEquals(Intent.ACTION_DIAL + " tel:5125550112", shuttle.getAction() + " " + shuttle.getDataString());
    }

    private static ListFragment tab(PrepaidMaintenanceActivity plan, int position) {
        // Uses the tag format a FragmentPagerAdapter gives its pages, "android:switcher:<pager
        // id>:<position>", to reach a tab's fragment.
        return (ListFragment) plan.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }
}
