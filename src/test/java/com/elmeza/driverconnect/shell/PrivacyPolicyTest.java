package com.elmeza.driverconnect.shell;

import android.widget.*;

import com.elmeza.driverconnect.*;
import com.elmeza.driverconnect.network.legacy.*;
import com.elmeza.driverconnect.ui.activity.*;

import org.junit.Test;

import static org.junit.Assert.*;

/** A4: the required policy shows the stored text; Accept is stored here and on the server (view mode: MyAccountMenuTest). */
public class PrivacyPolicyTest extends ShellFlow {

    @Test
    public void acceptIsStoredHereAndOnTheServer() throws Exception {
        launch();
        PrivacyPolicyActivity required = TestHost.startNext(PrivacyPolicyActivity.class);
        assertEquals(PrivacyPolicyManager.getInstance().getPrivacyPolicy(),
                ((TextView) required.findViewById(R.id.privacy_text)).getText().toString());
        required.findViewById(R.id.btn_accept).performClick();
        TestHost.waitFor(() -> LegacyWebServices.getPrivacyAccountInfo().isAccepted());
        assertTrue(required.isFinishing());
    }
}
