package com.elmeza.driverconnect.ui;

import android.view.View;
import android.widget.ListView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.ui.activity.MessageDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** E2 on one pane: the server's message groups, a message opens in MessageDetailsActivity. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends JourneyFlow {

	/** The list shows the group header and its messages; a tapped message's full text loads in the details activity. */
	@Test
	public void messageOpensInDetailsActivity() throws Exception {
		open("MessageCtr");
		ListView list = list(content());
		JourneyMessageAdapter adapter = (JourneyMessageAdapter) list.getAdapter();
		assertEquals(3, adapter.getCount());
		assertEquals("Dealer News", adapter.getItem(0).getData());
		list.performItemClick(null, 2, 2);
		final View details = TestHost.startNext(MessageDetailsActivity.class).findViewById(R.id.details_text);
		TestHost.waitFor(() -> text(details.getRootView(), R.id.details_text).length() > 0);
		assertEquals("Summer sales event", text(details.getRootView(), R.id.details_title));
		assertEquals("Special financing on new Chevrolet models.", text(details.getRootView(), R.id.details_text));
		assertEquals(View.VISIBLE, details.getRootView().findViewById(R.id.details_link).getVisibility());
	}
}
