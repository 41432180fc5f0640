package com.elmeza.driverconnect.shell;

import android.widget.*;

import com.elmeza.driverconnect.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.*;

import static org.junit.Assert.*;

/** A3: against a server that wants a later version than the app's, MainActivity shows its message and marks the check done. */
public class VersionCheckTest extends ShellFlow {

    /** The server's data, with MinimumVersion 9.0 (the app is 3.1.3). */
    @BeforeClass
    public static void raiseMinimumVersion() throws Exception {
        Path data = Files.createTempDirectory("data");
        for (File f : new File("stubs/server/data").listFiles()) {
            Files.write(data.resolve(f.getName()), new String(Files.readAllBytes(f.toPath()), "UTF-8")
                    .replace("\"MinimumVersion\":\"3.0.0\"", "\"MinimumVersion\":\"9.0\"").getBytes("UTF-8"));
        }
        System.setProperty("stubserver.data", data.toString());
    }

    @Test
    public void failingVersionCheckIsShown() throws Exception {
        launch();
        assertEquals("Please update the app to 9.0 or later.", ((TextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(android.R.id.message)).getText().toString());
        assertTrue(mApp.isVersionCheckComplete());
    }
}
