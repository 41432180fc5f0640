package com.elmeza.driverconnect.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elmeza.driverconnect.R;

/**
 * Base of the store screens: the layout of getLayoutResourceId() with a logo, a contact info tab
 * and a directions tab, whose fragments the subclass supplies and which are shown in tab_content.
 */
public abstract class StoreFragment extends BaseFragment implements View.OnClickListener {

	private static final String SELECTED_TAB_KEY = "selectedTab";

	private ImageView mStoreLogo;
	private View mContactInfoTab;
	private View mDirectionsTab;

	protected abstract int getLayoutResourceId();

	protected abstract Fragment getContactInfoTabFragment();

	protected abstract Fragment getDirectionsTabFragment();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutResourceId(), container, false);
		mStoreLogo = (ImageView) view.findViewById(R.id.store_logo);
		mContactInfoTab = view.findViewById(R.id.tab_contact_info);
		mDirectionsTab = view.findViewById(R.id.tab_directions);
		mContactInfoTab.setOnClickListener(this);
		mDirectionsTab.setOnClickListener(this);
		// The tab fragment itself is restored by the child fragment manager; only the highlight is
		// set again here.
		boolean contactSelected = savedInstanceState == null || savedInstanceState.getBoolean(SELECTED_TAB_KEY, true);
		mContactInfoTab.setSelected(contactSelected);
		mDirectionsTab.setSelected(!contactSelected);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState == null) {
			showTab(true);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mContactInfoTab != null) {
			outState.putBoolean(SELECTED_TAB_KEY, mContactInfoTab.isSelected());
		}
	}

	@Override
	public void onClick(View v) {
		// A tap on the tab already shown does nothing.
		if (v == mContactInfoTab || v == mDirectionsTab) {
			if (!v.isSelected()) {
				showTab(v == mContactInfoTab);
			}
		}
	}

	protected void setStoreLogoImage(Bitmap logo) {
		mStoreLogo.setImageBitmap(logo);
	}

	private void showTab(boolean contactInfo) {
		mContactInfoTab.setSelected(contactInfo);
		mDirectionsTab.setSelected(!contactInfo);
		Fragment fragment = contactInfo ? getContactInfoTabFragment() : getDirectionsTabFragment();
		getChildFragmentManager().beginTransaction().replace(R.id.tab_content, fragment).commit();
	}
}
