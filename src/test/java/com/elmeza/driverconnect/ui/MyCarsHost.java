package com.elmeza.driverconnect.ui;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmeza.driverconnect.PrivacyPolicyManager;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.SessionManager;
import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.domainobjects.GrantType;
import com.elmeza.driverconnect.network.AccessTokenResponse;
import com.elmeza.driverconnect.network.GetTokenRequest;
import com.elmeza.driverconnect.services.LoginLoader;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.fragment.MyCarsFragment;
import com.elmeza.driverconnect.ui.fragment.MyCarsPageFragment;
import com.elmeza.driverconnect.utils.TutorialHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logs the demo account in from MainActivity, which then opens My Cars ("History") with its tutorial off. */
@RunWith(RobolectricTestRunner.class)
public abstract class MyCarsHost {

    protected MainActivity mMain;

    protected MyCarsFragment mCars;

    @Before
    public void openMyCars() throws Exception {
        TestHost.startServer();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.runServices();
        PrivacyPolicyManager.getInstance().setAccepted(true);
        TutorialHelper.setEnabled("myCarsTutorial", false);
        GetTokenRequest request = new GetTokenRequest(GrantType.PASSWORD);
        request.setUsername("demo@example.com");
        request.setPassword("Demo1234");
        AccessTokenResponse token = new LoginLoader(first, request).loadInBackground();
        SessionManager.getInstance().setAccessToken(token.constructAccessToken());
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }
        first.onLoginSuccessful();
        mMain = TestHost.startNext(MainActivity.class);
        mCars = (MyCarsFragment) mMain.getSupportFragmentManager().findFragmentByTag("History");
        waitForPage("Malibu");
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected MyCarsPageFragment page() {
        List<Fragment> pages = mCars.getChildFragmentManager().getFragments();
        for (int i = 0; pages != null && i < pages.size(); i++) {
            Fragment f = pages.get(i);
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
            if (texts(table.getChildAt(i)).contains(text + "|")) {
                return table.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }
}
