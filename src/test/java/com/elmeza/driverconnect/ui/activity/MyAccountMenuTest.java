package com.elmeza.driverconnect.ui.activity;

import android.content.Intent;
import android.view.View;

import com.elmeza.driverconnect.PrivacyPolicyManager;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.utils.TutorialHelper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** G4: My Account's tutorial, privacy link and Log out. */
public class MyAccountMenuTest extends AppFlow {

    /** G4: the tutorial starts once, with the loyalty item, the privacy link shows on My Info only (A4: its OK closes and keeps the policy accepted), Log out logs out to Showroom. */
    @Test
    public void tutorialPrivacyLinkAndLogOut() throws Exception {
        TutorialHelper.setEnabled("myCarsTutorial", false); // the login shows My Cars first
        open("MyAccount", true);
        Intent tutorial = shadowOf(a()).getNextStartedActivity();
        assertEquals("myAccountTutorial", tutorial.getStringExtra("tutorialKey"));
        assertEquals(4, tutorial.getParcelableArrayListExtra("tutorialItems").size());
        assertEquals(View.VISIBLE, find(R.id.privacy_policy_link).getVisibility());
        click(R.id.privacy_policy_link);
        PrivacyPolicyActivity policy = TestHost.startNext(PrivacyPolicyActivity.class);
        policy.findViewById(R.id.btn_ok).performClick();
        assertTrue(policy.isFinishing() && PrivacyPolicyManager.getInstance().isAccepted());
        click(R.id.tab_password);
        assertEquals(View.INVISIBLE, find(R.id.privacy_policy_link).getVisibility());
        assertNull(shadowOf(a()).getNextStartedActivity()); // the tutorial starts once, not on each layout pass
        shadowOf(mActivity).clickMenuItem(R.id.menu_log_out);
        TestHost.idle();
        assertFalse(app().isLoggedIn());
        assertToast(R.string.my_account_log_out_successful);
        assertEquals("Showroom", TestHost.startNext(MainActivity.class).getIntent().getStringExtra("moduleToDisplay"));
    }
}
