/*
 * Shows a store's name and address, read from the arguments that newInstance sets. A tap on the
 * directions button builds a maps URL from the store's latitude and longitude and hands it to
 * IntentHelper to open.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.constants.IntentExtra;
import com.elmeza.driverconnect.domainobjects.StoreDetails;
import com.elmeza.driverconnect.utils.IntentHelper;

/**
 * Directions tab of a store: its address, and a button that opens driving directions to the store's
 * coordinates in a maps app (or the browser).
 */
public class StoreDirectionsFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Set in onCreateView from the arguments and read again in onClick, which can only fire once
	 * the view exists.
	 */
	private StoreDetails mStore;

	/**
	 * onCreateView reads the store from these arguments, so a fragment built any other way has no
	 * store to show.
	 */
	public static StoreDirectionsFragment newInstance(StoreDetails store) {
		StoreDirectionsFragment fragment = new StoreDirectionsFragment();
		Bundle args = new Bundle();
		args.putParcelable(IntentExtra.STORE_DETAILS, store);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.store_directions_fragment, container, false);
		mStore = getArguments().getParcelable(IntentExtra.STORE_DETAILS);
		((TextView) view.findViewById(R.id.store_address)).setText(mStore.getName() + "\n" + mStore.getAddress());
		view.findViewById(R.id.btn_directions).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The doubles are joined as text; for example, latitude 40.5 and longitude -74.25 give
		// daddr=40.5,-74.25.
		IntentHelper.launchUrlIntent(getActivity(),
				"https://maps.google.com/?daddr=" + mStore.getLatitude() + "," + mStore.getLongitude());
	}

	@Override
	public String getScreenName() {
		return "Store - Directions";
	}
}
