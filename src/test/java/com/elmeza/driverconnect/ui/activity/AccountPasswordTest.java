package com.elmeza.driverconnect.ui.activity;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.domainobjects.GrantType;
import com.elmeza.driverconnect.network.GetTokenRequest;
import com.elmeza.driverconnect.network.WebServices;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** G2: the password page refuses an empty field or a mismatch and changes the password on the server. */
public class AccountPasswordTest extends AppFlow {

    /** G2: refused entries keep the old password; a change makes the old one fail at the token call and the new one pass. */
    @Test
    public void passwordChanges() throws Exception {
        open("MyAccount", true);
        click(R.id.tab_password);
        field(R.id.new_password_field).setValue("Newpass99");
        field(R.id.confirm_password_field).setValue("Newpass98");
        click(R.id.btn_update);
        assertEquals(a().getString(R.string.login_error_password_do_not_match), field(R.id.confirm_password_field).getError().toString());
        field(R.id.confirm_password_field).setValue("Newpass99");
        click(R.id.btn_update);
        assertTrue(field(R.id.current_password_field).getError() != null);
        assertTrue(logsIn("Demo1234"));
        field(R.id.current_password_field).setValue("Demo1234");
        click(R.id.btn_update);
        TestHost.waitFor(() -> field(R.id.new_password_field).getValue().isEmpty());
        assertToast(R.string.my_account_password_changed);
        assertFalse(logsIn("Demo1234"));
        assertTrue(logsIn("Newpass99"));
    }

    private static boolean logsIn(String password) {
        GetTokenRequest request = new GetTokenRequest(GrantType.PASSWORD);
        request.setUsername("demo@example.com");
        request.setPassword(password);
        return WebServices.getAccessToken(request).isSuccessful();
    }
}
