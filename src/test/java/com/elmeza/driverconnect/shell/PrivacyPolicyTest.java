package com.elmeza.driverconnect.shell;

import android.widget.*;

import com.elmeza.driverconnect.*;
import com.elmeza.driverconnect.network.legacy.*;
import com.elmeza.driverconnect.ui.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

/** A4: the required policy shows the stored text; Accept is stored here and on the server; OK keeps it. */
public class PrivacyPolicyTest extends ShellFlow {

    @Test
    public void acceptIsStoredAndViewingKeepsIt() throws Exception {
        launch();
        PrivacyPolicyActivity required = TestHost.startNext(PrivacyPolicyActivity.class);
        assertEquals(PrivacyPolicyManager.getInstance().getPrivacyPolicy(),
                ((TextView) required.findViewById(R.id.privacy_text)).getText().toString());
        required.findViewById(R.id.btn_accept).performClick();
        TestHost.waitFor(() -> LegacyWebServices.getPrivacyAccountInfo().isAccepted());
        assertTrue(required.isFinishing());

        PrivacyPolicyActivity viewed = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        viewed.findViewById(R.id.btn_ok).performClick();
        assertTrue(viewed.isFinishing());
        assertTrue(PrivacyPolicyManager.getInstance().isAccepted());
    }
}
