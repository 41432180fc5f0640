/*
 * Opens the special offers module and checks its category pager, the first category's list and one
 * offer's dialog, plus the tutorial it starts. Both tests poll until the pager has its adapter,
 * because the categories arrive after the screen opens.
 */
package com.elmeza.driverconnect.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** E1: the side menu's special offers for store 101, one page per category, one offer's details. */
@RunWith(RobolectricTestRunner.class)
public class SpecialOffersTest extends JourneyFlow {

	/** The offers show grouped by category and a tapped offer shows its details. */
	@Test
	public void offersGroupedByCategoryOpenDetails() throws Exception {
		open("SpecialOffer");
		final View root = content();
		TestHost.waitFor(() -> ((ViewPager) root.findViewById(R.id.view_pager)).getAdapter() != null);
		ViewPager pager = (ViewPager) root.findViewById(R.id.view_pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("Service & Parts", pager.getAdapter().getPageTitle(0));
		assertEquals("Vehicles", pager.getAdapter().getPageTitle(1));
		list(pager);
		ListView list = null;
		// The pager keeps neighbouring pages attached. The child at left 0 is the first, shown
		// page, and only pages holding a list count.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == 0 && pager.getChildAt(i).findViewById(R.id.list) != null) {
				list = (ListView) pager.getChildAt(i).findViewById(R.id.list);
			}
		}
		assertEquals(2, list.getAdapter().getCount());
		// Item 0 holds the group label, so the one offer on this page is at position 1.
		assertEquals("Maintenance", ((JourneyMessageAdapter) list.getAdapter()).getItem(0).getData());
		list.performItemClick(null, 1, 1);
		TestHost.idle();
		// Unlike parts and service offers, these details open in a dialog, not an activity.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("$10 off an oil change", text(dialog.getWindow().getDecorView(), R.id.details_title));
	}

	/** With its key on, the offers start their tutorial once the categories show. */
	@Test
	public void startsTutorialOnceCategoriesShow() throws Exception {
		open("SpecialOffer");
		final View root = content();
		TestHost.waitFor(() -> ((ViewPager) root.findViewById(R.id.view_pager)).getAdapter() != null && frame());
		// Read from the application's queue of started activities.
		Intent tutorial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("specialOffersTutorial", tutorial.getStringExtra("tutorialKey"));
	}
}
