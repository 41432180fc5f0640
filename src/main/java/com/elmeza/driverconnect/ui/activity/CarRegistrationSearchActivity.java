package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.CarRegistrationData;
import com.elmeza.driverconnect.ui.fragment.CarRegistrationSearchFragment;

/**
 * Hosts CarRegistrationSearchFragment for the "carRegistrationData" extra. The fragment closes this
 * activity with RESULT_OK once the vehicles are submitted.
 */
public class CarRegistrationSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        setActionBarTitle(getString(R.string.car_registration_search_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A recreated activity gets its fragment back from the fragment manager.
        if (isInitActivityCreation()) {
            CarRegistrationData data = getIntent().getParcelableExtra("carRegistrationData");
            setContentFragment(CarRegistrationSearchFragment.newInstance(data));
        }
    }
}
