package com.elmeza.driverconnect;

import android.os.Parcel;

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

/** Rules the shell rests on: module order, token and status parsing, environments, stored app state. */
@RunWith(RobolectricTestRunner.class)
public class ShellRulesTest {

    private static Module module(String key, int order, Module... subs) {
        Module module = new Module();
        module.setKey(key);
        module.setName(key + "!");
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

    /** A status reads the server's keys and survives the parcel of the version broadcast. */
    @Test
    public void statusMessageParsesAndParcels() {
        Parcel parcel = Parcel.obtain();
        StatusMessage.fromJson("{\"Status\":1,\"Message\":\"Update\"}").writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        StatusMessage copy = StatusMessage.CREATOR.createFromParcel(parcel);
        assertEquals(1, copy.getStatus());
        assertEquals("Update", copy.getMessage());
    }

    /** Each environment's stored name reads back as itself; an unknown name as none. */
    @Test
    public void environmentNamesRoundTrip() {
        for (Environment environment : Environment.values()) {
            assertEquals(environment, Environment.fromString(environment.getName()));
        }
        assertNull(Environment.fromString("Nowhere"));
    }

    /** User, modules and store set on the app are read back from preferences by a fresh instance. */
    @Test
    public void appStateRoundTripsThroughPreferences() {
        MainApp app = MainApp.getInstance();
        User user = new User();
        user.setAccountId("A1001");
        app.setUser(user);
        app.setModules(Collections.singletonMap("Main", module("Main", 0, module("History", 2), module("Showroom", 1))));
        app.setPreferredStore(JsonHelper.deserialize("{\"StoreId\":\"101\",\"Name\":\"North\"}", StoreDetails.class));

        MainApp restarted = new MainApp();
        List<Module> subs = restarted.getMainModule().getSubModules();
        Collections.sort(subs);
        assertEquals("Showroom!", subs.get(0).getName());
        assertEquals("A1001", restarted.getAccountId());
        assertEquals("North", restarted.getPreferredStore().getName());
        app.setUser(null);
        app.clearPreferredStore();
        assertFalse(new MainApp().isLoggedIn());
        assertFalse(new MainApp().isPreferredStoreSet());
    }
}
