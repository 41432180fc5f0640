/*
 * Start checks the minutes typed, schedules a wake-up alarm broadcast to ParkingMeterReceiver at
 * that time and stores the time as a preference string. Stop cancels the alarm and removes the
 * preference. showStatus reads that preference when the view is created, on each resume and after
 * each click, so the preference alone decides what the status says.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.constants.IntentExtra;
import com.elmeza.driverconnect.receivers.ParkingMeterReceiver;
import com.elmeza.driverconnect.utils.PrefHelper;

import java.util.Date;

/**
 * Parking meter timer: the user enters the minutes left on the meter and an alarm alerts them
 * (ParkingMeterReceiver) when it runs out. The time it runs out is kept, so the screen shows it
 * again later.
 */
public class ParkingMeterFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Holds the alert time in epoch milliseconds as a string; if it is absent, no meter is set.
	 */
	private static final String PREF_ALERT_TIME = "parkingMeterAlertTime";

	private EditText mEtxMinutes;
	private TextView mTxtStatus;

	public static ParkingMeterFragment newInstance() {
		return new ParkingMeterFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.parking_meter_fragment, container, false);
		mEtxMinutes = (EditText) view.findViewById(R.id.minutes);
		mTxtStatus = (TextView) view.findViewById(R.id.status);
		view.findViewById(R.id.btn_start).setOnClickListener(this);
		view.findViewById(R.id.btn_stop).setOnClickListener(this);
		showStatus();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setActionBarTitle(APP.getModuleTitle("ParkingMeter"));
		showStatus();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		setActionBarTitle(APP.getModuleTitle("Tools"));
	}

	@Override
	public void onClick(View v) {
		AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
		if (v.getId() == R.id.btn_start) {
			String minutes = mEtxMinutes.getText().toString().trim();
			// Accepts one to five digits and rejects zero: "15" passes, while "", "0", "-5", "1.5"
			// and "100000" fail with a toast.
			if (!minutes.matches("\\d{1,5}") || Integer.parseInt(minutes) == 0) {
				showToast(R.string.parking_meter_error_minutes);
				return;
			}
			// For 15 minutes the alarm falls 15 × 60000 = 900000 ms from now; the long factor
			// makes the multiplication use long arithmetic.
			long alertTime = System.currentTimeMillis() + Integer.parseInt(minutes) * 60000L;
			// A new start replaces the running alarm, whose intent is the same.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, alertTime, getAlarmIntent(alertTime));
			else
				alarmManager.set(AlarmManager.RTC_WAKEUP, alertTime, getAlarmIntent(alertTime));
			PrefHelper.putString(PREF_ALERT_TIME, String.valueOf(alertTime));
			hideSoftKeyboard(mEtxMinutes);
		} else {
			// The alert time is 0 here because PendingIntent matching ignores extras, so this
			// intent still matches the one that start scheduled.
			alarmManager.cancel(getAlarmIntent(0));
			PrefHelper.remove(PREF_ALERT_TIME);
		}
		showStatus();
	}

	private PendingIntent getAlarmIntent(long alertTime) {
		Intent intent = new Intent(getActivity(), ParkingMeterReceiver.class);
		intent.putExtra(IntentExtra.ALERT_TEXT, getString(R.string.parking_meter_alert_text));
		intent.putExtra(IntentExtra.ALERT_TIME, alertTime);
		// Request code 0 and FLAG_UPDATE_CURRENT make each call return the same PendingIntent,
		// with its extras replaced by the newest ones.
		return PendingIntent.getBroadcast(getActivity(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private void showStatus() {
		// A missing preference reads as 0. Any time not after now, including a past alert that was
		// never removed, shows as not set.
		long alertTime = Long.parseLong(PrefHelper.getString(PREF_ALERT_TIME, "0"));
		mTxtStatus.setText(alertTime > System.currentTimeMillis()
				? getString(R.string.parking_meter_runs_out_at, DateFormat.getTimeFormat(getActivity()).format(new Date(alertTime)))
				: getString(R.string.parking_meter_not_set));
	}

	@Override
	public String getScreenName() {
		return "Tools - Parking Meter";
	}
}
