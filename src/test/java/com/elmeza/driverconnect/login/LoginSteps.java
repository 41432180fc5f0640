package com.elmeza.driverconnect.login;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.Spinner;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.PrivacyPolicyManager;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the login tests: the app's start on the stand-in server and its login screen. */
final class LoginSteps {

    static MainActivity startApp() throws Exception {
        TestHost.startServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.runServices();
        PrivacyPolicyManager.getInstance().setAccepted(true);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    /** Picks a server option in the login screen's spinner; returns the child fragment shown for it. */
    static Fragment option(MainActivity main, int position, String name) {
        ((Spinner) main.findViewById(R.id.login_options_spinner)).setSelection(position);
        TestHost.idle();
        return main.getContentFragment().getChildFragmentManager().findFragmentByTag(name);
    }

    static EditText type(Activity a, int id, String value) {
        EditText field = (EditText) a.findViewById(id);
        field.setText(value);
        return field;
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestHost.idle();
    }

    static void logIn(Activity a, String email, String password) {
        type(a, R.id.email_field, email);
        type(a, R.id.password_field, password);
        click(a, R.id.btn_login);
    }

    /** Waits until the user is stored and the host has started its next screen. */
    static void awaitLogin() throws Exception {
        TestHost.waitFor(() -> MainApp.getInstance().isLoggedIn()
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }
}
