/*
 * Shows a list of special-offer message groups passed in through the fragment arguments, and opens
 * details for rows that hold an offer. newInstance stores the groups in the arguments under
 * OFFERS_KEY, onCreateView reads them back into a JourneyMessageAdapter, and a click on an offer
 * row is handed to the parent fragment.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.MessageGroup;
import com.elmeza.driverconnect.domainobjects.legacy.SpecialOffer;
import com.elmeza.driverconnect.ui.JourneyMessageAdapter;
import com.elmeza.driverconnect.ui.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that contains a list of special offers.
 */
public class SpecialOfferListFragment extends ListFragment {
	private static final String OFFERS_KEY = "offers";

	public static SpecialOfferListFragment newInstance(List<MessageGroup> offerGroups) {
		SpecialOfferListFragment instance = new SpecialOfferListFragment();
		Bundle args = new Bundle();
		// The raw cast only succeeds when the caller passes an ArrayList; any other List type
		// throws ClassCastException here.
		args.putParcelableArrayList(OFFERS_KEY, (ArrayList) offerGroups);
		instance.setArguments(args);

		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstState) {
		// Relies on the arguments set by newInstance; the groups are read again each time the view
		// is created.
		List<MessageGroup> offerGroups = getArguments().getParcelableArrayList(OFFERS_KEY);

		setListAdapter(new JourneyMessageAdapter(getActivity(), offerGroups));
		setEmptyText(getString(R.string.special_offers_empty_text));

		return inflater.inflate(R.layout.common_list_fragment, container, false);
	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListItem item = getListAdapter().getItem(position);
		// Only rows backed by a special offer open the details
		if (item.getData() instanceof SpecialOffer) {
			showOfferDetails((SpecialOffer) getListAdapter().getItem(position).getData());
		}
	}

	/**
	 * Details are shown by the parent, so this fragment works only when nested in a
	 * SpecialOffersFragment; any other parent makes the cast throw.
	 */
	private void showOfferDetails(SpecialOffer offer) {
		((SpecialOffersFragment) getParentFragment()).showOfferDetails(offer);
	}

	/**
	 * Narrows the return type so click handling gets ListItem rows without casting at each call.
	 */
	@Override
	public JourneyMessageAdapter getListAdapter() {
		return (JourneyMessageAdapter) super.getListAdapter();
	}

	@Override
	public String getScreenName() {
		return null; // Not tracked
	}
}
