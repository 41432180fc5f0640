/*
 * Keeps the offer passed to show and fills the shared message details layout with it, at once if
 * the view exists or later in onViewCreated.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.PartsServiceMessage;

/**
 * Shows one parts and service offer (image, title, dates, link); used inside
 * PartsServiceDetailsActivity.
 */
public class PartsServiceDetailsFragment extends BaseFragment {
	private PartsServiceMessage mMessage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstState) {
		return inflater.inflate(R.layout.journey_message_details, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// An offer set before the view existed is drawn here; with none, the layout stays as
		// inflated.
		if (mMessage != null)
			MessageDetailsFragment.showDetails(view, mMessage, null);
	}

	public void show(PartsServiceMessage message) {
		mMessage = message;
		// No body text is passed, so the details text view is left empty.
		if (message != null && getView() != null)
			MessageDetailsFragment.showDetails(getView(), message, null);
	}

	@Override
	public String getScreenName() {
		return "Parts & Service - Offer Details";
	}
}
