/*
 * Launches once, then overwrites the cached state with stale values: a Main module with no
 * sub-modules, a preferred store with only an id, and an accepted policy. It then launches
 * MainActivity again and checks that the start-up services reload the modules and the store and
 * ask for the policy again.
 */
package com.elmeza.driverconnect.shell;

import com.elmeza.driverconnect.*;
import com.elmeza.driverconnect.domainobjects.*;
import com.elmeza.driverconnect.domainobjects.legacy.*;
import com.elmeza.driverconnect.ui.activity.*;
import com.elmeza.driverconnect.utils.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.*;

import static org.junit.Assert.*;

/** A2: a later launch replaces stale modules, store and policy flag, then asks for the policy again. */
public class RefreshTest extends ShellFlow {

    @Test
    public void laterLaunchRefreshesCachedData() throws Exception {
        launch();
        Module main = new Module();
        main.setKey("Main");
        main.setSubModules(new ArrayList<Module>());
        mApp.setModules(Collections.singletonMap("Main", main));
        mApp.setPreferredStore(JsonHelper.deserialize("{\"StoreId\":\"101\"}", StoreDetails.class));
        PrivacyPolicyManager.getInstance().setAccepted(true);
        // The first launch's started activities are drained so that the checks below only see what
        // the second launch starts.
        clearStarted();

        Robolectric.buildActivity(MainActivity.class).setup();
        // Nothing starts before the services run, so the PrivacyPolicyActivity checked below comes
        // from the refreshed data.
        assertNull(next());
        TestHost.runServices();

        assertTrue(mApp.getMainModule().containsSubModule("History"));
        // The stale store had only StoreId, so a non-null name shows the store details were
        // fetched again.
        assertNotNull(mApp.getPreferredStore().getName());
        started(PrivacyPolicyActivity.class);
    }
}
