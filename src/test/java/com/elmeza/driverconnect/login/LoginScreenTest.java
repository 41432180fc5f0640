package com.elmeza.driverconnect.login;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.ui.activity.ForgotPasswordActivity;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.form.EmailValidator;
import com.elmeza.driverconnect.ui.form.NotEmptyValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.elmeza.driverconnect.login.LoginSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login screen without a login: B4 options help, B1's refusals, B7 forgot password, and the form rules. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    private static final String REQUIRED = "This field is required.";
    private static final String INVALID = "Please enter a valid email address.";

    /** The "?" icon lists the server's three options, in order, above the create-account entry. */
    @Test
    public void optionsDialogListsServerOptions() throws Exception {
        MainActivity main = startApp();
        click(main, R.id.question_icon);
        ViewGroup list = (ViewGroup) main.getSupportFragmentManager().findFragmentByTag("LoginOptionsDialog")
                .getView().findViewById(R.id.content_container);
        assertEquals(5, list.getChildCount());
        String[] names = {"Classic", "Facebook", "AutoNation"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
    }

    /** Empty and invalid emails are refused without a request; a wrong password shows the server's error. */
    @Test
    public void badCredentialsAreRefused() throws Exception {
        MainActivity main = startApp();
        EditText email = (EditText) main.findViewById(R.id.email_field);
        logIn(main, "", "Wrong1234");
        assertEquals(REQUIRED, email.getError());
        logIn(main, "demo@example", "Wrong1234");
        assertEquals(INVALID, email.getError());
        assertNull(option(main, 0, "Classic").getLoaderManager().getLoader(100));
        logIn(main, "demo@example.com", "Wrong1234");
        TestHost.waitFor(() -> "The email or password is incorrect.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MainApp.getInstance().isLoggedIn());
    }

    /** The link carries the typed email over; empty and invalid ones are refused; the demo's is sent and the screen closes. */
    @Test
    public void forgotPasswordEmailIsSent() throws Exception {
        MainActivity main = startApp();
        type(main, R.id.email_field, "demo@example.com");
        click(main, R.id.forgot_password_link);
        ForgotPasswordActivity forgot = TestHost.startNext(ForgotPasswordActivity.class);
        assertEquals("demo@example.com", ((EditText) forgot.findViewById(R.id.email_field)).getText().toString());
        assertEquals(REQUIRED, send(forgot, "").getError());
        assertEquals(INVALID, send(forgot, "demo@").getError());
        send(forgot, "demo@example.com");
        TestHost.waitFor(forgot::isFinishing);
        assertEquals("A password reset email has been sent.", ShadowToast.getTextOfLatestToast());
    }

    /** Blank values and partial emails fail the validators (that the form checks every field: CreateAccountTest). */
    @Test
    public void validatorsRefuseBlankValuesAndBadEmails() {
        for (String bad : new String[] {null, "demo", "demo@", "@example.com", "de mo@example.com"}) {
            assertFalse(bad, new EmailValidator().isValid(bad));
        }
        assertTrue(new EmailValidator().isValid("demo@example.com"));
        assertFalse(new NotEmptyValidator().isValid(" \t"));
    }

    private static EditText send(ForgotPasswordActivity a, String email) {
        EditText field = type(a, R.id.email_field, email);
        click(a, R.id.btn_send_email);
        return field;
    }
}
