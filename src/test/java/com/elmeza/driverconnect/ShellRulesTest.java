package com.elmeza.driverconnect;

import com.elmeza.driverconnect.constants.*;
import com.elmeza.driverconnect.domainobjects.*;
import com.elmeza.driverconnect.domainobjects.legacy.*;
import com.elmeza.driverconnect.network.*;
import com.elmeza.driverconnect.utils.*;
import com.imobile3.toolkit.network.iM3HttpResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

import static org.junit.Assert.*;

/** Rules the shell rests on: module order, token parsing, the environment check at launch. */
@RunWith(RobolectricTestRunner.class)
public class ShellRulesTest {

    private static Module module(String key, int order, Module... subs) {
        Module module = new Module();
        module.setKey(key);
        module.setDisplayOrder(order);
        module.setSubModules(subs.length > 0 ? new ArrayList<>(Arrays.asList(subs)) : null);
        return module;
    }

    /** Sub-modules sort by display order; containsSubModule matches exact keys only. */
    @Test
    public void modulesSortByOrderAndMatchExactKeys() {
        Module main = module("Main", 0, module("Tools", 10), module("History", 2), module("Showroom", 1));
        Collections.sort(main.getSubModules());
        assertEquals("Showroom", main.getSubModules().get(0).getKey());
        assertEquals("Tools", main.getSubModules().get(2).getKey());
        assertTrue(main.containsSubModule("History"));
        assertFalse(main.containsSubModule("history"));
        assertFalse(module("Tools", 0).containsSubModule("History"));
    }

    /** A token reply gives its user, refresh token and an hour's access token; an error reply gives none. */
    @Test
    public void tokenRepliesParse() {
        AccessTokenResponse ok = AccessTokenResponse.create(new iM3HttpResponse(200, "{\"access_token\":\"a1\","
                + "\"expires_in\":3600,\"refresh_token\":\"r1\",\"user_id\":\"A1001\"}", false));
        AccessToken token = ok.constructAccessToken();
        assertEquals("A1001", ok.getUserId());
        assertEquals("r1", ok.getRefreshToken());
        assertEquals("a1", token.getValue());
        assertEquals(3600000L, token.getExpires().getTimeInMillis() - token.getIssued().getTimeInMillis());

        AccessTokenResponse bad = AccessTokenResponse.create(new iM3HttpResponse(400,
                "{\"error\":\"invalid_grant\",\"error_description\":\"Not valid.\"}", false));
        assertFalse(bad.isSuccessful());
        assertEquals("invalid_grant", bad.getError());
        assertEquals("Not valid.", bad.getErrorMessage());
        assertNull(bad.constructAccessToken());
    }

    /** A1: a relaunch in the stored environment keeps the app's data; one after another environment's build clears it. */
    @Test
    public void relaunchClearsDataOnlyAfterAnotherEnvironment() {
        MainApp app = MainApp.getInstance();
        PrefHelper.putString("deviceId", "d1");
        app.onCreate();
        assertEquals("d1", app.getRegisteredDeviceId());
        PrefHelper.putString("appEnvironment", Environment.STAGE.getName());
        app.onCreate();
        assertNull(app.getRegisteredDeviceId());
    }
}
