package com.elmeza.driverconnect.ui.fragment;

import android.content.Intent;

import com.elmeza.driverconnect.constants.IntentExtra;
import com.elmeza.driverconnect.domainobjects.AppointmentProvider;
import com.elmeza.driverconnect.domainobjects.legacy.Appointment;

/**
 * Base of the appointment steps. The appointment being built and the store's provider come from
 * the arguments (keys IntentExtra.APPOINTMENT and APPOINTMENT_PROVIDER) and are read once, so the
 * step's changes stay on the same instance and travel on through addAppointmentIntentExtras.
 */
public abstract class AppointmentFragment extends BaseFragment {

    private Appointment mAppointment;
    private AppointmentProvider mAppointmentProvider;

    /**
     * Never null: without the argument a new, empty appointment is started.
     */
    protected Appointment getAppointment() {
        if (mAppointment == null) {
            mAppointment = getArguments() != null ? (Appointment) getArguments().getParcelable(IntentExtra.APPOINTMENT) : null;
            if (mAppointment == null) {
                mAppointment = new Appointment();
            }
        }
        return mAppointment;
    }

    protected AppointmentProvider getAppointmentProvider() {
        if (mAppointmentProvider == null && getArguments() != null) {
            mAppointmentProvider = getArguments().getParcelable(IntentExtra.APPOINTMENT_PROVIDER);
        }
        return mAppointmentProvider;
    }

    /**
     * Puts the appointment and the provider on the intent and returns it.
     */
    protected Intent addAppointmentIntentExtras(Intent intent) {
        intent.putExtra(IntentExtra.APPOINTMENT, getAppointment());
        intent.putExtra(IntentExtra.APPOINTMENT_PROVIDER, getAppointmentProvider());
        return intent;
    }
}
