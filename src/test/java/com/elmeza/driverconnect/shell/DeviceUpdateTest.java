/*
 * Checks the path a push channel id takes to the server after launch: the push library broadcasts
 * a channel update, PushNotificationReceiver turns that broadcast into a DEVICE_UPDATE service
 * start, and running the services stores the channel id as the device's SerialNumber on the
 * server. The class starts its own StubServer on a free port and points the app at it through a
 * system property before any test runs.
 */
package com.elmeza.driverconnect.shell;

import android.content.*;

import com.elmeza.driverconnect.*;
import com.elmeza.driverconnect.receivers.*;
import com.google.gson.JsonObject;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.*;
import java.util.*;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A7, A8: the push channel registered at take-off reaches the server's record of this device through DEVICE_UPDATE. */
public class DeviceUpdateTest extends ShellFlow {

    /**
     * Kept so the test can reach the server's private device records after the update.
     */
    private static StubServer sServer;

    @BeforeClass
    public static void ownServer() throws Exception {
        // Port 0 lets the system choose a free port, and getPort gives the real port for the
        // address below.
        sServer = StubServer.start(0);
        System.setProperty("driverconnect.server", "http://127.0.0.1:" + sServer.getPort() + "/");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void channelRegistrationUpdatesTheDevice() throws Exception {
        launch();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The first broadcast after launch is expected to be the channel update, and it is
        // delivered to the receiver by hand.
        Intent channel = sent.get(0);
        assertEquals(PushManager.ACTION_CHANNEL_UPDATED, channel.getAction());
        new PushNotificationReceiver().onReceive(RuntimeEnvironment.getApplication(), channel);
        assertEquals("intent.action.DEVICE_UPDATE", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().getAction());
        TestHost.runServices();

        // The server keeps its devices in a private map keyed by device id, so reflection is used
        // to read the record for this app's registered id.
        Field devices = StubServer.class.getDeclaredField("mDevices");
        devices.setAccessible(true);
        JsonObject device = ((Map<String, JsonObject>) devices.get(sServer)).get(mApp.getRegisteredDeviceId());
        assertEquals(UAirship.shared().getPushManager().getChannelId(), device.get("SerialNumber").getAsString());
    }
}
