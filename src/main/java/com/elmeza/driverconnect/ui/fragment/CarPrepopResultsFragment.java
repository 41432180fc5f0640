/*
 * Reuses the car registration search screen for vehicle prepop results. It shows the possible-cars
 * header, a dialog title when shown as a dialog, and a cancel button. The cancel button and dialog
 * cancellation both go to the host's onVehiclePrepopCanceled when the host implements
 * VehiclePrepopHost. An empty search result opens CarRegistrationActivity marked as coming from
 * prepop.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.CarRegistrationData;
import com.elmeza.driverconnect.ui.activity.CarRegistrationActivity;

public class CarPrepopResultsFragment extends CarRegistrationSearchFragment {
    public static final String TAG = CarPrepopResultsFragment.class.getSimpleName();

    public CarPrepopResultsFragment() {
        super();
    }

    public static CarPrepopResultsFragment newInstance(CarRegistrationData carRegistrationData) {
        CarPrepopResultsFragment f = new CarPrepopResultsFragment();
        f.initArguments(carRegistrationData);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Make the possible cars header visible for vehicle prepop
        view.findViewById(R.id.possible_cars_header).setVisibility(View.VISIBLE);

        // getDialog is non-null only when the fragment is shown as a dialog, so the title appears
        // only in that mode.
        if (getDialog() != null) {
            view.findViewById(R.id.dialog_title).setVisibility(View.VISIBLE);
        }

        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the host is not a VehiclePrepopHost, the cancel button does nothing.
                if (getActivity() instanceof AdditionalUserInfoFragment.VehiclePrepopHost) {
                    ((AdditionalUserInfoFragment.VehiclePrepopHost) getActivity()).onVehiclePrepopCanceled();
                }
            }
        });

        return view;
    }

    @Override
    protected void onNoResultsFound() {
        Intent intent = new Intent(getActivity(), CarRegistrationActivity.class);
        // This boolean extra tells the registration screen that it was opened from the prepop
        // flow.
        intent.putExtra("isFromPrepop", true);
        startActivity(intent);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Let the prepop host handle the cancel when there is one
        if (getActivity() instanceof AdditionalUserInfoFragment.VehiclePrepopHost) {
            ((AdditionalUserInfoFragment.VehiclePrepopHost) getActivity()).onVehiclePrepopCanceled();
        } else {
            // Without a prepop host, the base class's own cancel handling runs.
            super.onCancel(dialog);
        }
    }

    @Override
    public String getScreenName() {
        return "My Cars - Vehicle Prepop Results";
    }
}
