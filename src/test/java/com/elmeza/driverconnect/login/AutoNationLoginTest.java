/*
 * Logs in through the third server login option, whose dialog shows a WebView. The test checks
 * that the WebView loaded the option's login URL, hands the WebView's client the option's success
 * URL with an AccessCode query, and expects a stored user and MainActivity started again.
 */
package com.elmeza.driverconnect.login;

import android.webkit.WebView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.SessionManager;
import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.domainobjects.AuthenticationOption;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.fragment.AutoNationLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.elmeza.driverconnect.login.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** B3: AutoNation login. */
@RunWith(RobolectricTestRunner.class)
public class AutoNationLoginTest {

    /** The dialog loads the option's page; its success URL's AccessCode logs the demo user in. */
    @Test
    public void accessCodeLogsIn() throws Exception {
        MainActivity main = startApp();
        // Index 2 is the third option in the server's order, the order that LoginScreenTest
        // checks.
        option(main, 2, "AutoNation");
        click(main, R.id.btn_login);
        AutoNationLoginDialog dialog = (AutoNationLoginDialog) main.getSupportFragmentManager()
                .findFragmentByTag(AutoNationLoginDialog.TAG);
        WebView web = (WebView) dialog.getView().findViewById(R.id.web_view);
        // This uses the same index 2 as the spinner pick, so the URLs compared belong to the
        // option that opened the dialog.
        AuthenticationOption option = SessionManager.getInstance().getAuthenticationOptions().get(2);
        assertEquals(option.getLoginUrl(), shadowOf(web).getLastLoadedUrl());
        // The test calls the client's URL hook directly with the URL a finished page would reach,
        // because no page is loaded here.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, option.getSuccessUrl() + "?AccessCode=an-demo-code");
        awaitLogin();
        // startNext throws unless the last activity the app started is MainActivity.
        TestHost.startNext(MainActivity.class);
    }
}
