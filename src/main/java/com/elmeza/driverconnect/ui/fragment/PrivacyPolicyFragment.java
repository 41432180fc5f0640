package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmeza.driverconnect.PrivacyPolicyManager;
import com.elmeza.driverconnect.R;

/**
 * Shows the privacy policy text stored by PrivacyPolicyManager.loadSettings.
 */
public class PrivacyPolicyFragment extends BaseFragment {

	public static PrivacyPolicyFragment newInstance() {
		return new PrivacyPolicyFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.privacy_policy_fragment, container, false);
		((TextView) view.findViewById(R.id.privacy_text)).setText(PrivacyPolicyManager.getInstance().getPrivacyPolicy());
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only as the main content; in PrivacyPolicyActivity or the Tools detail pane the host's
		// title stays.
		if (getId() == R.id.content_frame) {
			setActionBarTitle(APP.getModuleTitle("SIDE_MENU_PRIVACY_POLICY"));
		}
	}

	@Override
	public String getScreenName() {
		return "Privacy Policy";
	}
}
