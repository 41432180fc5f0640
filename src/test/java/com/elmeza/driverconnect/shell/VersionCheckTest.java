package com.elmeza.driverconnect.shell;

import android.content.*;
import android.support.v4.content.*;
import android.widget.*;

import com.elmeza.driverconnect.*;
import com.elmeza.driverconnect.domainobjects.legacy.*;
import com.elmeza.driverconnect.ui.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;

/** A3: MainActivity shows the service's failing version status and marks the check done. */
public class VersionCheckTest extends ShellFlow {

    @Test
    public void failingVersionCheckIsShown() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(mApp.isVersionCheckComplete());
        StatusMessage status = StatusMessage.fromJson("{\"Status\":1,\"Message\":\"Please update the app.\"}");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("intent.action.VERSION_CHECK").putExtra("statusMessage", status));
        TestHost.idle();

        assertEquals("Please update the app.", ((TextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(android.R.id.message)).getText().toString());
        assertTrue(mApp.isVersionCheckComplete());
    }
}
