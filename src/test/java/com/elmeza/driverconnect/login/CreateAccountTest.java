/*
 * Walks account creation from the login screen. CreateAccountActivity must refuse bad field values
 * with per-field errors, and it finishes after a valid submit. AdditionalUserInfoActivity then
 * finds exactly one car for the new owner, and cancelling closes it. CreateAccountActivity's
 * result is handed back to MainActivity under the original request, after which MainActivity
 * starts again with History. The create() helper fills all three fields in FIELDS order and reads
 * back their errors.
 */
package com.elmeza.driverconnect.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.ui.activity.AdditionalUserInfoActivity;
import com.elmeza.driverconnect.ui.activity.CreateAccountActivity;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.fragment.MyCarsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Objects;

import static com.elmeza.driverconnect.login.LoginSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B6: account creation. */
@RunWith(RobolectricTestRunner.class)
public class CreateAccountTest {

    /**
     * The order here, email then password then confirmation, is the order of both the values
     * passed to create() and the errors it returns.
     */
    private static final int[] FIELDS = {R.id.email_field, R.id.password_field, R.id.confirm_password_field};

    /** Bad fields are refused; then the account is created, its prepop finds the owner's car, and cancelling leaves the user on History. */
    @Test
    public void newAccountIsCreatedThenPrepopShows() throws Exception {
        MainActivity main = startApp();
        click(main, R.id.btn_create_account);
        // Peek keeps the intent queued for startNext and also saves it as the request that the
        // result is delivered against later.
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        CreateAccountActivity create = TestHost.startNext(CreateAccountActivity.class);
        String required = "This field is required.";
        // Here "new@" fails the email check, and the empty password and confirmation each get the
        // required message.
        assertArrayEquals(new String[] {"Please enter a valid email address.", required, required}, create(create, "new@", "", ""));
        // The empty email is required, the password has no error (null), and the confirmation
        // differs from the password in its last digit.
        assertArrayEquals(new String[] {required, null, "The passwords do not match."}, create(create, "", "Abcd1234", "Abcd1235"));
        // After the two refused attempts, no loader with id 101 exists.
        assertNull(create.getSupportLoaderManager().getLoader(101));
        create(create, "smith@example.com", "Smith1234", "Smith1234");
        // The account is created in the background, so the test idles until the activity finishes.
        TestHost.waitFor(create::isFinishing);

        AdditionalUserInfoActivity info = TestHost.startNext(AdditionalUserInfoActivity.class);
        type(info, R.id.last_name_field, "Smith");
        type(info, R.id.mobile_phone_field, "5125550177");
        click(info, R.id.btn_continue);
        // The test waits until the list view exists and holds exactly one row.
        TestHost.waitFor(() -> info.findViewById(R.id.list) != null && ((ListView) info.findViewById(R.id.list)).getCount() == 1);
        assertTrue(((ListView) info.findViewById(R.id.list)).getItemAtPosition(0).toString().contains("WBA3A5C5XCF100004"));
        click(info, R.id.btn_cancel);
        assertTrue(info.isFinishing());

        // Robolectric does not deliver activity results by itself, so this passes
        // CreateAccountActivity's result code and intent to MainActivity under the saved request.
        shadowOf(main).receiveResult(request, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        assertTrue(TestHost.startNext(MainActivity.class).getContentFragment() instanceof MyCarsFragment);
    }

    /** Types the values, presses Create and returns the three fields' errors. */
    private static String[] create(Activity a, String... values) {
        String[] errors = new String[3];
        for (int i = 0; i < 3; i++) {
            type(a, FIELDS[i], values[i]);
        }
        click(a, R.id.btn_create_account);
        for (int i = 0; i < 3; i++) {
            // The null default turns a field with no error into null rather than the string
            // "null", which is what the expected arrays rely on.
            errors[i] = Objects.toString(((EditText) a.findViewById(FIELDS[i])).getError(), null);
        }
        return errors;
    }
}
