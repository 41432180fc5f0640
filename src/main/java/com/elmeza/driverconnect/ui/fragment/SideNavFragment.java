package com.elmeza.driverconnect.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.SimpleArrayMap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeza.driverconnect.BuildConfig;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.constants.AppType;
import com.elmeza.driverconnect.domainobjects.legacy.Module;
import com.elmeza.driverconnect.ui.SideNavListAdapter;
import com.elmeza.driverconnect.ui.activity.ModalLoginActivity;
import com.elmeza.driverconnect.ui.activity.SelectPreferredStoreActivity;
import com.elmeza.driverconnect.ui.activity.SideNavActivity;
import com.elmeza.driverconnect.utils.IntentHelper;
import com.imobile3.toolkit.utils.iM3Logger;
import com.imobile3.toolkit.utils.iM3VersionHelper;

import java.util.Collections;
import java.util.List;

/**
 * Fragment that manages displaying the side menu navigation.
 */
public class SideNavFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private static final String TAG = SideNavFragment.class.getSimpleName();

	private ListView mListView;
	private SideNavListAdapter mAdapter;
	private List<Module> mMenuItems;
	private SimpleArrayMap<String, Integer> mMenuItemIndexes = new SimpleArrayMap<>();

	private AppInitializedReceiver mAppInitializedReceiver;

	public static SideNavFragment newInstance() {
		return new SideNavFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Modules may still be loading at this point, so listen for the init broadcast only until
		// the first module refresh has completed.
		if (!APP.isModuleRefreshComplete()) {
			registerBroadcastReceiver();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.side_nav_fragment, container, false);

		mListView = (ListView) view.findViewById(R.id.list);

		mAdapter = new SideNavListAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		// If no modules are available yet this leaves the list empty; AppInitializedReceiver loads
		// it again once the app is initialized.
		loadModules();

		if (APP.showPoweredByFooter()) {
			showPoweredByFooter();
		}

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Covers the case where the init broadcast never arrived. The null check makes a second
		// call harmless after the receiver has already unregistered itself.
		unregisterBroadcastReceiver();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Module item = (Module) mListView.getItemAtPosition(position);
		selectItem(position, item.getKey());
	}

	/**
	 * Display a specific module to the user based on its key.
	 *
	 * @param moduleKey The key of the {@link Module} to display.
	 */
	public void selectItem(@NonNull @Module.Key String moduleKey) {
		// Keys that were filtered out by isValidModule, or not loaded yet, have no index and only
		// log a warning.
		if (mMenuItemIndexes.containsKey(moduleKey)) {
			selectItem(mMenuItemIndexes.get(moduleKey), moduleKey);
		} else {
			iM3Logger.w(TAG, "Error selecting item '" + moduleKey + "' - position not found");
		}
	}

	/**
	 * Display a specific module to the user based on its key and its index.
	 *
	 * @param position  The position/index of the {@link Module} in the collection of modules.
	 * @param moduleKey The key of the {@link Module} to display.
	 */
	private void selectItem(int position, @NonNull @Module.Key String moduleKey) {
		// Some modules need a preferred store or a login first, which is handled by a separate activity
		if (requiresPreferredStore(moduleKey) && !APP.isPreferredStoreSet()) {
			Intent intent = new Intent(getActivity(), SelectPreferredStoreActivity.class);
			intent.putExtra("moduleToDisplay", moduleKey);
			intent.putExtra("showPrompt", true);
			startActivity(intent);
			clearSelection();
		} else if (requiresLogin(moduleKey) && !APP.isLoggedIn()) {
			Intent intent = new Intent(getActivity(), ModalLoginActivity.class);
			intent.putExtra("moduleToDisplay", moduleKey);
			startActivity(intent);
			clearSelection();
		} else {
			// Every in-app module, including keys with no case below, stays highlighted and closes
			// the drawer. Storefront opens outside the app, so its row is not highlighted.
			boolean highlightItem = true;
			switch (moduleKey) {
				case "History":
					setContentFragment(MyCarsFragment.newInstance(), moduleKey);
					break;
				case "SpecialOffer":
					setContentFragment(SpecialOffersFragment.newInstance(), moduleKey);
					break;
				case "ServiceAndPartsPage":
					setContentFragment(PartsServiceFragment.newInstance(), moduleKey);
					break;
				case "Location":
					setContentFragment(StoreLocationsMapFragment.newInstance(), moduleKey);
					break;
				case "Appointment":
					setContentFragment(AppointmentLocationFragment.newInstance(), moduleKey);
					break;
				case "Showroom":
					setContentFragment(ShowroomFragment.newInstance(), moduleKey);
					break;
				case "MessageCtr":
					setContentFragment(MessagesFragment.newInstance(), moduleKey);
					break;
				case "MyAccount":
					setContentFragment(MyAccountFragment.newInstance(), moduleKey);
					break;
				case "Contact":
					setContentFragment(StoreContactFragment.newInstance(), moduleKey);
					break;
				case "Tools":
					setContentFragment(ToolsFragment.newInstance(), moduleKey);
					break;
				case "SIDE_MENU_PRIVACY_POLICY":
					setContentFragment(PrivacyPolicyFragment.newInstance(), moduleKey);
					break;
				case "Storefront":
					// Launch the URL in an external browser when selected
					IntentHelper.launchUrlIntent(getActivity(), APP.getPreferredStore().getAdditionalMenuOptionUrl());
					highlightItem = false;
					break;
				default:
					// Nothing to do here
					break;
			}
			mListView.setItemChecked(position, highlightItem);
			((SideNavActivity) getActivity()).closeDrawer();
		}
	}

	private void clearSelection() {
		mListView.clearChoices();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Set the selected item in the side navigation ListView.
	 *
	 * @param moduleKey The key of the {@link Module} to select.
	 */
	public void updateListSelection(@Module.Key String moduleKey) {
		mListView.clearChoices();
		if (mMenuItemIndexes.containsKey(moduleKey)) {
			mListView.setItemChecked(mMenuItemIndexes.get(moduleKey), true);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Replace the main content fragment with the given fragment.
	 *
	 * @param fragment The fragment to manage and display.
	 * @param tag      Identifying tag for the fragment.
	 */
	private void setContentFragment(Fragment fragment, String tag) {
		((SideNavActivity) getActivity()).setContentFragment(fragment, tag);
	}

	/**
	 * Determine whether or not the user must be logged in before viewing the module.
	 *
	 * @param moduleKey The key of the {@link Module} to select.
	 * @return A boolean that indicates a login is required before viewing the module.
	 */
	private boolean requiresLogin(@NonNull @Module.Key String moduleKey) {
		return "History".equals(moduleKey) || "MyAccount".equals(moduleKey);
	}

	/**
	 * Determine whether or not a preferred store has been selected before attempting to display certain modules that
	 * depend on this data.
	 *
	 * @param moduleKey The key of the {@link Module} to select.
	 * @return A boolean that indicates a preferred store is required before viewing the module.
	 */
	private boolean requiresPreferredStore(@NonNull @Module.Key String moduleKey) {
		return "Contact".equals(moduleKey) || "SpecialOffer".equals(moduleKey);
	}

	private void loadModules() {
		Module mainModule = APP.getMainModule();
		if (mainModule == null || mainModule.getSubModules() == null || mainModule.getSubModules().isEmpty()) {
			iM3Logger.e(TAG, "No modules available.");
			return;
		}

		mMenuItems = mainModule.getSubModules();
		// Sorts the list returned by getSubModules() in place, using Module's natural ordering.
		Collections.sort(mMenuItems);

		mAdapter.clear();
		mMenuItemIndexes.clear();
		for (Module module : mMenuItems) {
			if (isValidModule(module)) {
				mAdapter.add(module);
				// Each index is the map size before the put, so indexes match adapter positions of
				// valid modules only. For example, with five modules where the second is invalid,
				// the four valid ones get 0, 1, 2, 3.
				mMenuItemIndexes.put(module.getKey(), mMenuItemIndexes.size());
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * @param module The {@link Module} to validate
	 * @return boolean indicating is the specified {@link Module} is a valid module for inclusion in the navigation
	 * menu.
	 * - Returns false if the module is not defined in the {@link SideNavListAdapter#MODULE_ICONS} map
	 * - Returns false if the app is configured in Single Store Mode and the {@link Module} is Store Locations
	 * - Returns false if the {@link Module} is a Storefront and there is no preferred store or the preferred store
	 * has no Storefront menu option URL
	 */
	private boolean isValidModule(Module module) {
		boolean result = false;
		// Only keys with an icon in MODULE_ICONS can appear in the menu.
		if (!SideNavListAdapter.MODULE_ICONS.containsKey(module.getKey())) {
			iM3Logger.e(TAG, "\"" + module.getName() + "\" is not a supported side menu module.");
		} else if (APP.isSingleStoreMode() && "Location".equals(module.getKey())) {
			iM3Logger.v(TAG, getString(R.string.app_name) + " is a single store instance. Location module is disabled.");
		} else if (!"Storefront".equals(module.getKey()) || (APP.isPreferredStoreSet() && !TextUtils.isEmpty
				(APP.getPreferredStore().getAdditionalMenuOptionUrl()))) {
			result = true;
		}
		return result;
	}

	/**
	 * Get the currently visible row view for the specified module.
	 *
	 * @param moduleKey The key of the {@link Module} for which to retrieve the list view row view.
	 * @return The row view for the given menu item, or null if not visible in the ListView
	 */
	public View getRowView(@NonNull @Module.Key String moduleKey) {
		if (mMenuItemIndexes.containsKey(moduleKey)) {
			int headerViewsCount = mListView.getHeaderViewsCount();
			// Visible positions count header views, so subtract them to compare against adapter
			// indexes. For example, with one header and first visible position 3, first is 2, and
			// itemIndex 4 is child 4 - 2 = 2.
			int first = mListView.getFirstVisiblePosition() - headerViewsCount;
			int last = mListView.getLastVisiblePosition() - headerViewsCount;
			int itemIndex = mMenuItemIndexes.get(moduleKey);
			if (itemIndex >= first && itemIndex <= last) {
				// getChildAt indexes only the visible children, counted from the first visible
				// row.
				return mListView.getChildAt(itemIndex - first);
			}
		}
		Log.w(TAG, "Unable to get row view for module " + moduleKey + " because it is not currently visible in the " +
				"ListView");
		return null;
	}

	/**
	 * Adds the "Powered by..." row as a footer to the ListView.
	 */
	private void showPoweredByFooter() {
		// Called from both onCreateView and the init receiver, so this guard keeps the footer from
		// being added twice.
		if (mListView == null || mListView.getFooterViewsCount() > 0) {
			return;
		}

		final String footerText;
		if (BuildConfig.APP_TYPE == AppType.SERVICE_CONNECT) {
			footerText = getString(R.string.powered_by_service_connect);
		} else {
			footerText = getString(R.string.powered_by_driver_connect);
		}
		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(footerText);
		ForegroundColorSpan tintColorSpan = new ForegroundColorSpan(getResources().getColor(R.color
				.dc_instance_text_light));
		// Tints from the last "Connect" to the end, so both footer strings must contain "Connect".
		// Otherwise lastIndexOf returns -1 and setSpan throws.
		stringBuilder.setSpan(tintColorSpan, footerText.lastIndexOf("Connect"), stringBuilder.length(), Spannable
				.SPAN_INCLUSIVE_INCLUSIVE);

		final View listFooter = LayoutInflater.from(getActivity()).inflate(R.layout.side_menu_footer, mListView, false);
		TextView poweredByText = (TextView) listFooter.findViewById(R.id.footer_text);
		poweredByText.setText(stringBuilder);
		// The footer is not selectable, so clicks on it never reach onItemClick.
		mListView.addFooterView(listFooter, null, false);
		// Before KitKat the adapter must be set again after adding a footer
		if (!iM3VersionHelper.isAtLeastSdkVersion(Build.VERSION_CODES.KITKAT)) {
			mListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Scroll the side menu {@link ListView} to the top.
	 */
	public void scrollListToTop() {
		mListView.smoothScrollToPosition(0);
	}

	@Override
	public String getScreenName() {
		return null;
	}

	/**
	 * BroadcastReceiver that handles whenever the app is initialized and sets up the module list.
	 */
	private class AppInitializedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Handle only the init action, even though the filter already restricts delivery to
			// it.
			if (intent.getAction().equals("intent.action.INITIALIZE_APP")) {
				loadModules();
				if (APP.showPoweredByFooter()) {
					showPoweredByFooter();
				}

				// Unregister so this runs once. Marking the refresh complete stops later instances
				// from registering in onCreate.
				unregisterBroadcastReceiver();
				APP.setModuleRefreshComplete(true);
			}
		}
	}

	private void registerBroadcastReceiver() {
		mAppInitializedReceiver = new AppInitializedReceiver();
		// LocalBroadcastManager delivers only broadcasts sent within this app process.
		LocalBroadcastManager.getInstance(getActivity())
				.registerReceiver(mAppInitializedReceiver,
						new IntentFilter("intent.action.INITIALIZE_APP"));
	}

	private void unregisterBroadcastReceiver() {
		if (mAppInitializedReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mAppInitializedReceiver);
			mAppInitializedReceiver = null;
		}
	}
}
