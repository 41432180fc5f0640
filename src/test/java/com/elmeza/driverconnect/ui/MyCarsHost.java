/*
 * Logs in, then waits until My Cars shows its first car, and gives subclasses ways to read that
 * screen. page() finds the car page on screen, waitForPage polls until that page holds a given
 * model, and texts flattens a view tree into "label|" pieces that assertShows and row search. The
 * @Before step sets mCars and page() reads it, so a test that reopens My Cars must look mCars up
 * again.
 */
package com.elmeza.driverconnect.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.ui.activity.AppFlow;
import com.elmeza.driverconnect.ui.fragment.MyCarsFragment;
import com.elmeza.driverconnect.ui.fragment.MyCarsPageFragment;
import com.elmeza.driverconnect.utils.TutorialHelper;

import org.junit.Before;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** Logs the demo account in through MainActivity's login form, after which the app opens My Cars ("History") with its tutorial off. */
public abstract class MyCarsHost extends AppFlow {

    protected MyCarsFragment mCars;

    @Before
    public void openMyCars() throws Exception {
        // Turned off before login, so opening My Cars starts no tutorial activity.
        TutorialHelper.setEnabled("myCarsTutorial", false);
        open(null, true);
        mCars = (MyCarsFragment) mActivity.getSupportFragmentManager().findFragmentByTag("History");
        waitForPage("Malibu");
    }

    protected MyCarsPageFragment page() {
        List<Fragment> pages = mCars.getChildFragmentManager().getFragments();
        for (int i = 0; pages != null && i < pages.size(); i++) {
            Fragment f = pages.get(i);
            // Several pages can be attached at once. The visible hint picks the one shown, and a
            // non-empty details table shows it has been filled in.
            if (f instanceof MyCarsPageFragment && f.getUserVisibleHint() && ((ViewGroup) f.getView().findViewById(R.id.car_details_table)).getChildCount() > 0) {
                return (MyCarsPageFragment) f;
            }
        }
        return null;
    }

    protected MyCarsPageFragment waitForPage(final String model) throws Exception {
        TestHost.waitFor(() -> page() != null && model.equals(page().getCar().getModel()));
        return page();
    }

    /**
     * Each visible TextView gives its text plus "|", depth first, and a hidden or gone view drops
     * its whole subtree. For example, a row of "Recalls" and "2" gives "Recalls|2|".
     */
    protected static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    protected static void assertShows(View view, String... parts) {
        String shown = texts(view);
        for (String part : parts) {
            assertTrue(part + " in " + shown, shown.contains(part));
        }
    }

    protected View row(String text) {
        ViewGroup table = (ViewGroup) page().getView().findViewById(R.id.car_details_table);
        for (int i = 0; i < table.getChildCount(); i++) {
            // The added "|" makes text match only the end of a label: "Care" finds "Tire Care|",
            // but "Tire" does not.
            if (texts(table.getChildAt(i)).contains(text + "|")) {
                return table.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }
}
