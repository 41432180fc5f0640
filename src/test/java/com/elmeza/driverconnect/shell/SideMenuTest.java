/*
 * Clicks three side-menu rows after launch. Contact with no preferred store opens store selection,
 * and My Account with no login opens ModalLoginActivity; each passes on the key of the module to
 * show next in moduleToDisplay. The privacy policy row puts a PrivacyPolicyFragment in the content
 * frame.
 */
package com.elmeza.driverconnect.shell;

import android.widget.*;

import com.elmeza.driverconnect.*;
import com.elmeza.driverconnect.ui.activity.*;
import com.elmeza.driverconnect.ui.fragment.*;

import org.junit.Test;

import static org.junit.Assert.*;

/** A5: menu rows open their screen, or first ask for a store (Contact) or a login (My Account). */
public class SideMenuTest extends ShellFlow {

    @Test
    public void menuRoutesKeys() throws Exception {
        MainActivity activity = launch();
        ListView menu = menu(activity);
        // Drains what launch started, including the policy screen, so that started() matches only
        // the activities these clicks open.
        clearStarted();

        click(menu, "Contact");
        assertEquals("Contact", started(SelectPreferredStoreActivity.class).getStringExtra("moduleToDisplay"));
        click(menu, "MyAccount");
        assertEquals("MyAccount", started(ModalLoginActivity.class).getStringExtra("moduleToDisplay"));
        click(menu, "SIDE_MENU_PRIVACY_POLICY");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PrivacyPolicyFragment);
    }
}
