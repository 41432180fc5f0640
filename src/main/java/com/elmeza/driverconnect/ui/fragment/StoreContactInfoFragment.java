/*
 * Fills a store's contact tab by inflating one row per contact item into the contact_rows
 * container, in a fixed order. The order is the optional name, the address, the corporate phone
 * and email, each department's phone and hours, and finally the links. Rows with an action get a
 * click listener that passes the phone number or url to IntentHelper, while hour rows get none.
 * All rows are built once in onCreateView from the StoreDetails in the arguments.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.constants.IntentExtra;
import com.elmeza.driverconnect.domainobjects.ContactInfo;
import com.elmeza.driverconnect.domainobjects.Department;
import com.elmeza.driverconnect.domainobjects.legacy.BusinessHours;
import com.elmeza.driverconnect.domainobjects.StoreDetails;
import com.elmeza.driverconnect.domainobjects.StoreUrls;
import com.elmeza.driverconnect.domainobjects.legacy.DescribedUrl;
import com.elmeza.driverconnect.utils.IntentHelper;

/**
 * Contact tab of a store: its address (the corporate contact when the store uses it), a row per
 * department phone that opens the dialer, and a row per store link that opens the browser.
 */
public class StoreContactInfoFragment extends BaseFragment {

	private static final String SHOW_STORE_NAME_KEY = "showStoreName";

	/**
	 * Every row is added to this container. It is assigned in onCreateView before any add*Row
	 * call, and those methods depend on it.
	 */
	private ViewGroup mRows;

	/**
	 * @param showStoreName true to show the store's name above its address.
	 */
	public static StoreContactInfoFragment newInstance(StoreDetails store, boolean showStoreName) {
		StoreContactInfoFragment fragment = new StoreContactInfoFragment();
		Bundle args = new Bundle();
		args.putParcelable(IntentExtra.STORE_DETAILS, store);
		args.putBoolean(SHOW_STORE_NAME_KEY, showStoreName);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.store_contact_info_fragment, container, false);
		StoreDetails store = getArguments().getParcelable(IntentExtra.STORE_DETAILS);
		mRows = (ViewGroup) view.findViewById(R.id.contact_rows);

		// The name view is set and made visible only when newInstance asked for it.
		if (getArguments().getBoolean(SHOW_STORE_NAME_KEY)) {
			TextView name = (TextView) view.findViewById(R.id.store_name);
			name.setText(store.getName());
			name.setVisibility(View.VISIBLE);
		}

		ContactInfo corporate = store.getCorporateContactInfo();
		TextView address = (TextView) view.findViewById(R.id.store_address);
		// The corporate contact replaces the store's address only when the store asks for it and
		// one exists. Otherwise no corporate phone or email row is added.
		if (store.useCorporateContactInfo() && corporate != null) {
			address.setText(corporate.getName() + "\n" + corporate.getAddress());
			addPhoneRow(corporate.getName(), corporate.getPhone());
			// An empty email passes a null url, which addUrlRow skips. Otherwise the row opens a
			// mailto: address.
			addUrlRow(corporate.getEmail(), TextUtils.isEmpty(corporate.getEmail()) ? null : "mailto:" + corporate.getEmail());
		} else {
			address.setText(store.getAddress());
		}

		if (store.getDepartments() != null) {
			for (Department department : store.getDepartments()) {
				addPhoneRow(department.getName(), department.getPhone());
				if (department.getHours() != null) {
					for (BusinessHours hours : department.getHours()) {
						// Hour rows get a null listener, so they show as plain text with no
						// action.
						addRow(getString(R.string.contact_department_hours, hours.getDays(), hours.getTimes()), null);
					}
				}
			}
		}

		StoreUrls urls = store.getUrls();
		if (urls != null) {
			addUrlRow(getString(R.string.contact_website), urls.getWeb());
			addUrlRow(getString(R.string.contact_facebook), urls.getFacebook());
			addUrlRow(getString(R.string.contact_youtube), urls.getYouTube());
			addUrlRow(getString(R.string.contact_twitter), urls.getTwitter());
			if (urls.getOtherUrls() != null) {
				for (DescribedUrl url : urls.getOtherUrls()) {
					addUrlRow(url.getDescription(), url.getUrl());
				}
			}
		}
		return view;
	}

	/**
	 * A department without a phone gets no phone row, but its hour rows are still added after it.
	 */
	private void addPhoneRow(String name, final String phone) {
		if (!TextUtils.isEmpty(phone)) {
			addRow(getString(R.string.contact_department_phone, name, phone), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentHelper.launchDialerIntent(getActivity(), phone);
				}
			});
		}
	}

	/**
	 * Links the store left empty get no row.
	 */
	private void addUrlRow(String label, final String url) {
		if (!TextUtils.isEmpty(url)) {
			addRow(label, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentHelper.launchUrlIntent(getActivity(), url);
				}
			});
		}
	}

	private void addRow(String text, View.OnClickListener listener) {
		// Inflating with mRows as parent but not attached gives the row the container's layout
		// params without adding it; addView then adds it exactly once.
		TextView row = (TextView) getActivity().getLayoutInflater().inflate(R.layout.store_contact_row, mRows, false);
		row.setText(text);
		row.setOnClickListener(listener);
		mRows.addView(row);
	}

	@Override
	public String getScreenName() {
		return "Store - Contact Info";
	}
}
