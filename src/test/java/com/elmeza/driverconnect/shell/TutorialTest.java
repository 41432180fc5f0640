/*
 * Launches MainActivity, marks the policy accepted, then pauses and resumes the activity and
 * forces two layout passes, idling the main looper for 300 ms after each. The tutorial must start
 * after the first pass and not again after the second. Its Continue button must finish
 * TutorialActivity and disable the mainMenuTutorial flag in TutorialHelper.
 */
package com.elmeza.driverconnect.shell;

import android.os.*;
import android.view.*;

import com.elmeza.driverconnect.*;
import com.elmeza.driverconnect.ui.activity.*;
import com.elmeza.driverconnect.utils.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A6: with the policy accepted the menu tutorial opens once over the menu; Continue closes it for good. */
public class TutorialTest extends ShellFlow {

    @Test
    public void continueTurnsTheTutorialOff() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestHost.runServices();
        // Acceptance is set after launch, so the tutorial can only appear once the activity
        // resumes with the policy accepted.
        PrivacyPolicyManager.getInstance().setAccepted(true);
        clearStarted();
        // Pausing and resuming makes the activity resume with the accepted policy; the layout
        // request and the 300 ms idle give the main looper time to run what the layout pass
        // schedules.
        controller.pause().resume().get().getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        controller.get().getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        TutorialActivity tutorial = TestHost.startNext(TutorialActivity.class);
        assertNull(next()); // a later layout pass starts no second tutorial
        View button = tutorial.findViewById(R.id.btn_continue);
        assertTrue(((ViewGroup) button.getParent()).getChildCount() > 1);
        button.performClick();
        assertTrue(tutorial.isFinishing());
        // The flag stays off after Continue, so later launches do not show the menu tutorial
        // again.
        assertFalse(TutorialHelper.isEnabled("mainMenuTutorial"));
    }
}
