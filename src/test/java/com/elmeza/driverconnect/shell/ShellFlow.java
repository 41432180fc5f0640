/*
 * Shared base for the shell tests: before each test TestHost's server is running and the app
 * singleton is in mApp. Static helpers launch MainActivity and run the services it started, take
 * started-activity intents from Robolectric's queue in order, and click side-menu rows by module
 * key.
 */
package com.elmeza.driverconnect.shell;

import android.content.*;
import android.widget.*;

import com.elmeza.driverconnect.*;
import com.elmeza.driverconnect.domainobjects.legacy.*;
import com.elmeza.driverconnect.ui.activity.*;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared start of the shell's app-flow tests, one per class. */
@RunWith(RobolectricTestRunner.class)
abstract class ShellFlow {

    MainApp mApp;

    @Before
    public void startServer() throws Exception {
        TestHost.startServer();
        mApp = MainApp.getInstance();
    }

    /**
     * setup() takes the activity through create, start and resume; the services it started run
     * before returning, so start-up data from the server is in place when the caller continues.
     */
    static MainActivity launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.runServices();
        return activity;
    }

    /**
     * Removes and returns the next started-activity intent, or null when none is left.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Consumes one intent and fails unless it targets the given class, so repeated calls check
     * activities in the order they were started.
     */
    static Intent started(Class<?> type) {
        Intent intent = next();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Drains the queue so that later started() and next() calls see only what happens afterwards.
     */
    static void clearStarted() {
        while (next() != null) {
        }
    }

    static ListView menu(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.side_nav_panel);
    }

    /**
     * Footer rows are skipped because their items are not Modules; every row whose key matches is
     * clicked, and TestHost.idle then lets the click's work run.
     */
    static void click(ListView menu, String key) {
        for (int i = 0; i < menu.getCount() - menu.getFooterViewsCount(); i++) {
            if (key.equals(((Module) menu.getItemAtPosition(i)).getKey())) {
                menu.performItemClick(null, i, i);
            }
        }
        TestHost.idle();
    }
}
