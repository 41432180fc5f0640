package com.elmeza.driverconnect.ui;

import android.view.View;
import android.widget.ListView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** E2 on two panes: a tapped message shows in the details pane beside the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp")
public class MessagesTwoPaneTest extends JourneyFlow {

	/** The details pane asks to select a message, then shows the tapped one with its full text. */
	@Test
	public void messageShowsInDetailsPane() throws Exception {
		open("MessageCtr");
		final View pane = content().findViewById(R.id.details_frame);
		assertEquals(mActivity.getString(R.string.messages_select_message), text(pane, R.id.details_title));
		list(content()).performItemClick(null, 1, 1);
		TestHost.waitFor(() -> text(pane, R.id.details_text).length() > 0);
		assertEquals("Extended service hours", text(pane, R.id.details_title));
		assertEquals("Our service lane now opens at 7 AM.", text(pane, R.id.details_text));
	}
}
