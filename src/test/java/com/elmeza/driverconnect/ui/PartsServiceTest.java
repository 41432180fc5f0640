package com.elmeza.driverconnect.ui;

import android.widget.ListView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.ui.activity.PartsServiceDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** E3: the store's parts and service offers, one opens in PartsServiceDetailsActivity. */
@RunWith(RobolectricTestRunner.class)
public class PartsServiceTest extends JourneyFlow {

	/** Store 101's one offer is listed without a header and opens its details. */
	@Test
	public void offerOpensInDetailsActivity() throws Exception {
		open("ServiceAndPartsPage");
		ListView list = list(content());
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		PartsServiceDetailsActivity details = TestHost.startNext(PartsServiceDetailsActivity.class);
		assertEquals("Brake check special", text(details.getWindow().getDecorView(), R.id.details_title));
		assertEquals("06/01/2015 – 12/31/2030", text(details.getWindow().getDecorView(), R.id.details_dates));
	}
}
