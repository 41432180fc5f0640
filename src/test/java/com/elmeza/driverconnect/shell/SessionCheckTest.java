/*
 * Sets a logged-in user whose refresh token the server does not know, launches MainActivity, and
 * waits for the app to log out. It then checks the session-expired toast, the cleared refresh
 * token and a MainActivity restarted on History.
 */
package com.elmeza.driverconnect.shell;

import com.elmeza.driverconnect.*;
import com.elmeza.driverconnect.domainobjects.legacy.*;
import com.elmeza.driverconnect.ui.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** A9: at launch the server's invalid_grant for an unknown refresh token logs the user out. */
public class SessionCheckTest extends ShellFlow {

    @Test
    public void invalidGrantLogsOut() throws Exception {
        User user = new User();
        user.setAccountId("A1001");
        mApp.setUser(user);
        // The server answers this token with invalid_grant, as WebCallsTest shows for an unknown
        // refresh token.
        SessionManager.getInstance().setRefreshToken("unknown-refresh-token");

        Robolectric.buildActivity(MainActivity.class).setup();
        // The logout follows the server's reply rather than setup() itself, so the test waits on
        // the condition.
        TestHost.waitFor(() -> !mApp.isLoggedIn());

        assertEquals(mApp.getString(R.string.error_user_session_expired), ShadowToast.getTextOfLatestToast());
        assertNull(SessionManager.getInstance().getRefreshToken());
        assertEquals("History", started(MainActivity.class).getStringExtra("moduleToDisplay"));
    }
}
