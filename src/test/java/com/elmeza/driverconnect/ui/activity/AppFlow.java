package com.elmeza.driverconnect.ui.activity;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.PrivacyPolicyManager;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.TestHost;
import com.imobile3.toolkit.ui.form.iM3FormEditText;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared start of the C and G tests: the app from MainActivity on the stand-in server, logged in through its form if asked, then a module (if any). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFlow {
    protected MainActivity mActivity;

    protected void open(String module, boolean login) throws Exception {
        TestHost.startServer();
        // The app's classes keep the MainApp of this JVM's first test (their static APP): an earlier test's login is undone.
        BaseActivity.APP.setUser(null);
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.runServices();
        PrivacyPolicyManager.getInstance().setAccepted(true);
        shadowOf(a()).clearNextStartedActivities();
        if (login) {
            field(R.id.email_field).setValue("demo@example.com");
            field(R.id.password_field).setValue("Demo1234");
            click(R.id.btn_login);
            TestHost.waitFor(() -> shadowOf(a()).peekNextStartedActivity() != null);
            TestHost.runServices();
            mActivity = TestHost.startNext(MainActivity.class);
        }
        if (module != null) {
            mActivity.getSideNavFragment().selectItem(module);
        }
        TestHost.idle();
    }

    /** Opens the tool at this row of the Tools list. */
    protected void tool(int position) {
        ListView list = (ListView) find(R.id.list);
        list.performItemClick(list, position, 0);
        TestHost.idle();
    }

    protected View find(int id) {
        return mActivity.findViewById(id);
    }

    protected TextView text(int id) {
        return (TextView) find(id);
    }

    protected iM3FormEditText field(int id) {
        return (iM3FormEditText) find(id);
    }

    protected void click(int id) {
        find(id).performClick();
        TestHost.idle();
    }

    protected void assertToast(int resId) {
        assertEquals(a().getString(resId), ShadowToast.getTextOfLatestToast());
    }

    protected static Application a() {
        return RuntimeEnvironment.getApplication();
    }

    protected static MainApp app() {
        return MainApp.getInstance();
    }
}
