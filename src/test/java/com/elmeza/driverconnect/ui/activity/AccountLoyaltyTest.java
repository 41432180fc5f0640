package com.elmeza.driverconnect.ui.activity;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.TestHost;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** G3: the loyalty tab of a user with loyalty. */
public class AccountLoyaltyTest extends AppFlow {

    /** G3: the loyalty tab shows the server's points for the demo user. */
    @Test
    public void loyaltyTabShowsPoints() throws Exception {
        open("MyAccount", true);
        click(R.id.tab_loyalty);
        TestHost.waitFor(() -> find(R.id.points) != null && "Points: 450".equals(text(R.id.points).getText().toString()));
        assertEquals("Points to next reward: 50", text(R.id.points_to_next).getText().toString());
    }
}
