package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.ui.fragment.AdditionalUserInfoFragment;

/**
 * Phone host of AdditionalUserInfoFragment after sign-up, and then of the vehicle prepop that
 * replaces it; closes when the prepop is canceled.
 */
public class AdditionalUserInfoActivity extends BaseActivity implements AdditionalUserInfoFragment.VehiclePrepopHost {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		setActionBarTitle(getString(R.string.additional_info_title));
		if (isInitActivityCreation()) {
			setContentFragment(AdditionalUserInfoFragment.newInstance());
		}
	}

	@Override
	public void onVehiclePrepopCanceled() {
		finish();
	}
}
