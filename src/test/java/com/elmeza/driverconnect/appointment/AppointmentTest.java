/*
 * Walks the side menu's appointment flow against the local test server under Robolectric. The app
 * starts with a preferred store already stored, the test fills in a vehicle, and it checks that
 * the service step refuses an empty choice and that its footer row takes no tap. It then books a
 * slot on the dates screen. The intent that opened the dates screen is kept, so the same screen
 * can be opened a second time for the same first date and time, which the server refuses. book()
 * fills the contact fields, submits, and waits for a new alert dialog.
 */
package com.elmeza.driverconnect.appointment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.PrivacyPolicyManager;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.ui.activity.AppointmentDatesActivity;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.fragment.AppointmentServiceFragment;
import com.elmeza.driverconnect.ui.fragment.SideNavFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** D5: a user who chose a store books a service appointment through the side menu's "Appointment". */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {

    /** Vehicle, service (none is refused; the divider below the list takes no tap) and date at Riverside Ford: the server books the slot once and refuses it the second time. */
    @Test
    public void appointmentIsBookedOnceThroughLocationServiceAndDate() throws Exception {
        // This must come first: startServer sets the server address that
        // WebServices.getStoreDetails uses on the next line.
        TestHost.startServer();
        // The store is stored before MainActivity is built, so the appointment flow finds a chosen
        // store when it opens.
        MainApp.getInstance().setPreferredStore(WebServices.getStoreDetails("102").getStoreDetails());
        MainActivity booking = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This runs each IntentService that the activity's setup started, idling the looper after
        // each one.
        TestHost.runServices();
        PrivacyPolicyManager.getInstance().setAccepted(true);
        // Clearing the queue here means the peeks further down see only activities that the
        // appointment flow starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((SideNavFragment) booking.getSupportFragmentManager().findFragmentById(R.id.side_nav_panel)).selectItem("Appointment");
        // Idling runs the fragment change that selectItem queued, so the vehicle fields exist
        // before they are filled.
        TestHost.idle();
        set(booking, R.id.car_year, "2019");
        set(booking, R.id.car_make, "Ford");
        set(booking, R.id.car_model, "F-150");
        booking.findViewById(R.id.btn_continue).performClick();
        // Continuing loads the service step in the background, so this idles the looper until that
        // fragment is in content_frame, for up to 10 s.
        TestHost.waitFor(() -> booking.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AppointmentServiceFragment);
        booking.findViewById(R.id.btn_continue).performClick();
        assertEquals("Please select a service option.", ShadowToast.getTextOfLatestToast());
        // The queue was cleared above, so null here shows that the refused continue opened no
        // screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        ListView services = (ListView) booking.findViewById(R.id.list);
        // The adapter's count includes footers, so count minus footers is the first footer's
        // position. For example, 4 rows plus 1 footer gives a count of 5, and position 4 is the
        // divider.
        assertFalse(services.getAdapter().isEnabled(services.getCount() - services.getFooterViewsCount())); // the divider takes no tap
        // The row at position 1 is the service that the summary later shows as its last line.
        services.performItemClick(services.getChildAt(1), 1, 1);
        booking.findViewById(R.id.btn_continue).performClick();
        // Peek leaves the intent queued for startNext in book(), and keeping it lets the test send
        // it again after the first booking.
        Intent dates = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();

        Activity first = book();
        // The summary has three lines: the store, then year, make and model, then the chosen
        // service.
        assertEquals("Riverside Ford\n2019 Ford F-150\nWait", ((TextView) first.findViewById(R.id.appointment_summary)).getText().toString());
        // The expected text takes the spinner's selected date and 08:00 AM, the first date and
        // time that book() submits.
        assertEquals("Your appointment is booked for " + ((Spinner) first.findViewById(R.id.date_spinner)).getSelectedItem()
                + " at 08:00 AM.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Sending the same intent opens a fresh dates screen, which books the same first date and
        // time again.
        booking.startActivity(dates);
        book();
        assertEquals("That time is already booked. Please pick another.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Opens the dates screen that the app started, gives a contact and books its first date and time. */
    private static Activity book() throws Exception {
        // startNext throws an AssertionError unless the last started activity is
        // AppointmentDatesActivity.
        Activity dates = TestHost.startNext(AppointmentDatesActivity.class);
        set(dates, R.id.contact_first_name, "Ana");
        set(dates, R.id.contact_last_name, "Diaz");
        set(dates, R.id.contact_phone, "5125550100");
        // Submitting answers asynchronously, so the wait ends when the latest dialog is no longer
        // this same object.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        dates.findViewById(R.id.btn_submit).performClick();
        TestHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return dates;
    }

    /**
     * The cast means the id must name an EditText; any other view throws ClassCastException.
     */
    private static void set(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
