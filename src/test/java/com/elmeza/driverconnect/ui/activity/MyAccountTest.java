package com.elmeza.driverconnect.ui.activity;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.TestHost;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** G1: My Account's My Info page for the demo user, with the form's ZIP and state rules. */
public class MyAccountTest extends AppFlow {

    /** G1: the details show; a bad ZIP or state is refused; Update saves the edit (a name outside Latin-1 too), which a new screen reads back. */
    @Test
    public void myInfoShowsChecksAndSavesTheUser() throws Exception {
        open("MyAccount", true);
        TestHost.waitFor(() -> "Austin".equals(field(R.id.city_field).getValue()));
        assertEquals("Dana", field(R.id.first_name_field).getValue());
        field(R.id.zip_code_field).setValue("7870");
        field(R.id.state_field).setValue("Texass");
        click(R.id.btn_update);
        assertEquals(a().getString(R.string.error_invalid_zip_code), field(R.id.zip_code_field).getError().toString());
        assertEquals(a().getString(R.string.my_account_error_invalid_state), field(R.id.state_field).getError().toString());
        field(R.id.zip_code_field).setValue("78701-1234");
        field(R.id.state_field).setValue("texas");
        field(R.id.city_field).setValue("Dallas");
        field(R.id.first_name_field).setValue("\u0141ucja");
        click(R.id.btn_update);
        TestHost.waitFor(() -> "Dallas".equals(app().getLoggedInUser().getCity()));
        mActivity.getSideNavFragment().selectItem("Tools");
        TestHost.idle();
        mActivity.getSideNavFragment().selectItem("MyAccount");
        TestHost.waitFor(() -> find(R.id.city_field) != null && "Dallas".equals(field(R.id.city_field).getValue()));
        assertEquals("TX", field(R.id.state_field).getValue());
        assertEquals("\u0141ucja", field(R.id.first_name_field).getValue());
    }
}
