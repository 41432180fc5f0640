package com.elmeza.driverconnect.ui;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.PrivacyPolicyManager;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.fragment.SideNavFragment;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Shared start of the E tests: the app on the stand-in server, store 101 preferred, a module opened from the side menu. */
abstract class JourneyFlow {
	MainActivity mActivity;

	@Before
	public void setUp() throws Exception {
		TestHost.startServer();
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestHost.runServices();
		PrivacyPolicyManager.getInstance().setAccepted(true);
		MainApp.getInstance().setPreferredStore(WebServices.getStoreDetails("101").getStoreDetails());
	}

	void open(String moduleKey) {
		((SideNavFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.side_nav_panel)).selectItem(moduleKey);
		TestHost.idle();
	}

	View content() {
		return mActivity.findViewById(R.id.content_frame);
	}

	/** Waits until the list under this view has its adapter, then returns it. */
	static ListView list(final View root) throws Exception {
		TestHost.waitFor(() -> frame() && root.findViewById(R.id.list) != null && ((ListView) root.findViewById(R.id.list)).getAdapter() != null);
		return (ListView) root.findViewById(R.id.list);
	}

	/** Lets the main looper's clock run for a frame, so that views are measured and laid out. */
	static boolean frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		return true;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
