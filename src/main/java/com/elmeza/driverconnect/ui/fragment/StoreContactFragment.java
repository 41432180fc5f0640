/*
 * Shows the preferred store's contact info and directions tabs, with sales and service chat
 * entries in the options menu. The store is read once in onCreate into mStore, and that one object
 * then feeds the logo check, the chat menu's visibility and URLs, and both tab fragments.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.StoreDetails;
import com.elmeza.driverconnect.utils.IntentHelper;

/**
 * Fragment that shows the preferred store's contact info and directions.
 */
public class StoreContactFragment extends StoreFragment implements View.OnClickListener {

	private StoreDetails mStore;

	public static StoreContactFragment newInstance() {
		return new StoreContactFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Captured once, so a later change of preferred store is not seen until the fragment is
		// created again; the side menu opens this module only after a preferred store is set.
		mStore = APP.getPreferredStore();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup cont, Bundle savedInstanceState) {

		View view = super.onCreateView(inflater, cont, savedInstanceState);

		// The app-level logo is applied only when one is cached and mStore's id still equals the
		// preferred store id.
		if (APP.getStoreLogo() != null && mStore.getId().equals(APP.getPreferredStoreId())) {
			setStoreLogoImage(APP.getStoreLogo());
		}

		// Needed so the chat menu callbacks below are called at all.
		setHasOptionsMenu(true);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		setActionBarTitle(APP.getModuleTitle("Contact"));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.common_chat, menu);
	}


	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem menuItem = menu.findItem(R.id.menu_sales_chat);
		// Each chat item goes to the overflow menu and is hidden when the store has no URL for it,
		// so the selection handler sees only chats that have a URL.
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menuItem.setVisible(mStore.getSalesChatUrl() != null);

		menuItem = menu.findItem(R.id.menu_service_chat);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		menuItem.setVisible(mStore.getServiceChatUrl() != null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		// Chat items open their URL outside the app and count as handled; any other item falls
		// through to the superclass, whose answer is returned.
		switch (item.getItemId()) {
			case R.id.menu_service_chat:
				IntentHelper.launchUrlIntent(getActivity(), mStore.getServiceChatUrl());
				break;
			case R.id.menu_sales_chat:
				IntentHelper.launchUrlIntent(getActivity(), mStore.getSalesChatUrl());
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.store_fragment;
	}

	@Override
	protected Fragment getContactInfoTabFragment() {
		// Both tabs are built from the same mStore captured in onCreate.
		return StoreContactInfoFragment.newInstance(mStore, false);
	}

	@Override
	protected Fragment getDirectionsTabFragment() {
		return StoreDirectionsFragment.newInstance(mStore);
	}

	@Override
	public String getScreenName() {
		return "Store - Contact";
	}
}
