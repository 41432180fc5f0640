/*
 * Reads an Appointment from the intent, fills the date spinner with the next fourteen days and
 * pre-fills the contact fields from the logged-in user. On submit, onClick checks the contact
 * fields and writes the contact details, date, time and slot number into that same Appointment. It
 * then starts CreateAppointmentTask, which shows a progress dialog and calls createAppointment
 * with the preferred store id. Success shows a dialog whose OK closes the screen. Failure shows
 * the server's StatusMessage text or a generic booking error. This code sets no adapter on the
 * time spinner, so the slot number depends on the order of the items the spinner already holds.
 */
package com.elmeza.driverconnect.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.elmeza.driverconnect.AnalyticsTracking;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.constants.IntentExtra;
import com.elmeza.driverconnect.domainobjects.legacy.Appointment;
import com.elmeza.driverconnect.domainobjects.legacy.PersonContactInfo;
import com.elmeza.driverconnect.domainobjects.legacy.User;
import com.elmeza.driverconnect.network.legacy.AppointmentResponse;
import com.elmeza.driverconnect.network.legacy.LegacyWebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.views.ProgressDialog;
import com.imobile3.toolkit.utils.iM3Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Last appointment step: the date (the next two weeks) and time slot, the contact details
 * (pre-filled from the signed-in user), then the booking at the preferred store through
 * LegacyWebServices.createAppointment. The outcome is shown in a dialog.
 */
public class AppointmentDatesActivity extends BaseActivity implements View.OnClickListener, AnalyticsTracking {

    /**
     * Number of bookable days offered, counted from tomorrow.
     */
    private static final int NUM_DAYS = 14;

    /**
     * Comes from the intent and is filled in by onClick; the background task books this same
     * instance.
     */
    private Appointment mAppointment;
    private Spinner mDateSpinner;
    private Spinner mTimeSpinner;
    private EditText mFirstName;
    private EditText mLastName;
    private EditText mPhone;
    private EditText mEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appointment_dates_activity);
        setActionBarTitle(APP.getModuleTitle("Appointment"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The summary below dereferences the appointment's car and customer service, and the
        // preferred store, with no null checks, so all of them must be present.
        mAppointment = getIntent().getParcelableExtra(IntentExtra.APPOINTMENT);
        mDateSpinner = (Spinner) findViewById(R.id.date_spinner);
        mTimeSpinner = (Spinner) findViewById(R.id.time_spinner);
        mFirstName = (EditText) findViewById(R.id.contact_first_name);
        mLastName = (EditText) findViewById(R.id.contact_last_name);
        mPhone = (EditText) findViewById(R.id.contact_phone);
        mEmail = (EditText) findViewById(R.id.contact_email);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        ((TextView) findViewById(R.id.appointment_summary)).setText(APP.getPreferredStore().getName() + "\n"
                + mAppointment.getCar().getName() + "\n" + mAppointment.getCustomerService().getValue());

        // Bookable days start tomorrow.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        Calendar day = Calendar.getInstance();
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < NUM_DAYS; i++) {
            // Calendar.add carries across month ends. On the 30th of a 31-day month, the first
            // entry is the 31st and the second is the 1st of the next month.
            day.add(Calendar.DAY_OF_MONTH, 1);
            dates.add(format.format(day.getTime()));
        }
        // The date strings themselves are the spinner items, so getSelectedItem in onClick returns
        // MM/dd/yyyy text.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, dates);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mDateSpinner.setAdapter(adapter);

        User user = APP.getLoggedInUser();
        // Pre-filling only on first creation keeps a recreated activity from writing over the
        // field contents restored from saved state.
        if (isInitActivityCreation() && user != null) {
            mFirstName.setText(user.getFirstName());
            mLastName.setText(user.getLastName());
            // The mobile phone is used unless it is null, in which case the home phone is used; an
            // empty mobile string is still taken as is.
            mPhone.setText(user.getMobilePhone() != null ? user.getMobilePhone() : user.getHomePhone());
            mEmail.setText(user.getEmail());
        }
    }

    @Override
    public void onClick(View v) {
        String first = mFirstName.getText().toString().trim();
        String last = mLastName.getText().toString().trim();
        String phone = mPhone.getText().toString().trim();
        String email = mEmail.getText().toString().trim();
        // Requires both names and at least one way to reach the person. A first and last name with
        // only an email passes; names with neither phone nor email are rejected with a toast.
        if (first.isEmpty() || last.isEmpty() || (phone.isEmpty() && email.isEmpty())) {
            showToast(R.string.appointment_enter_contact);
            return;
        }
        // An empty phone or email is stored as null rather than as an empty string.
        mAppointment.setContactInfo(new PersonContactInfo(first, last, phone.isEmpty() ? null : phone,
                email.isEmpty() ? null : email));
        mAppointment.setDate((String) mDateSpinner.getSelectedItem());
        mAppointment.setTime((String) mTimeSpinner.getSelectedItem());
        // Slots are numbered from 1 in the order of R.array.appointment_time_slots.
        mAppointment.setTimeWk(String.valueOf(mTimeSpinner.getSelectedItemPosition() + 1));
        // Passing true runs the booking on the thread pool instead of queueing it behind serial
        // tasks.
        new CreateAppointmentTask().execute(true);
    }

    /**
     * The server's StatusMessage text when it sent one, else a general message.
     */
    private String getErrorMessage(AppointmentResponse response) {
        // Returns the server text only when the body parses as JSON and holds a non-empty
        // StatusMessage.Message. A parse error is logged and falls through to the generic booking
        // message.
        if (!TextUtils.isEmpty(response.getData())) {
            try {
                JSONObject status = new JSONObject(response.getData()).optJSONObject("StatusMessage");
                if (status != null && !TextUtils.isEmpty(status.optString("Message"))) {
                    return status.optString("Message");
                }
            } catch (JSONException e) {
                iM3Logger.w(e);
            }
        }
        return getString(R.string.appointment_error_booking);
    }

    private class CreateAppointmentTask extends BaseAsyncTask<Void, Void, AppointmentResponse> {

        @Override
        protected void onPreExecute() {
            ProgressDialog.show(AppointmentDatesActivity.this, R.string.appointment_booking);
        }

        @Override
        protected AppointmentResponse doInBackground(Void... params) {
            // Runs off the main thread and reads the preferred store id at booking time, not at
            // screen creation.
            return LegacyWebServices.createAppointment(mAppointment, APP.getPreferredStoreId(), false);
        }

        @Override
        protected void onPostExecute(AppointmentResponse response) {
            // The progress dialog is dismissed before the finishing check, so it is closed even
            // when nothing else is shown.
            ProgressDialog.dismiss(AppointmentDatesActivity.this);
            if (isFinishing()) {
                return;
            }
            if (response.isSuccessful()) {
                // Because the dialog cannot be canceled, OK is the only way out, and it closes the
                // screen after a booking.
                new AlertDialog.Builder(AppointmentDatesActivity.this).setTitle(R.string.appointment_booked_title)
                        .setMessage(getString(R.string.appointment_booked_message, mAppointment.getDate(), mAppointment.getTime()))
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
            } else {
                showAlertDialog(getString(R.string.common_error), getErrorMessage(response));
            }
        }
    }

    @Override
    public String getScreenName() {
        // The name sent as the screen hit from BaseActivity.onResume.
        return "Appointment - Dates";
    }
}
