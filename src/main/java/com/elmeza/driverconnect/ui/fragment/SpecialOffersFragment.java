package com.elmeza.driverconnect.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.MessageCategory;
import com.elmeza.driverconnect.domainobjects.legacy.SpecialOffer;
import com.elmeza.driverconnect.domainobjects.legacy.TutorialItem;
import com.elmeza.driverconnect.network.legacy.LegacyWebServices;
import com.elmeza.driverconnect.network.legacy.SpecialOffersResponse;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.activity.TutorialActivity;
import com.elmeza.driverconnect.utils.ActivityHelper;
import com.elmeza.driverconnect.utils.TutorialHelper;
import com.imobile3.toolkit.utils.iM3CompatibilityHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The "SpecialOffer" module: the preferred store's offers (LegacyWebServices.getSpecialOffers) as
 * one SpecialOfferListFragment page per category. A tapped offer is shown by showOfferDetails.
 */
public class SpecialOffersFragment extends BaseFragment {
	private List<MessageCategory> mCategories;
	private boolean mIsLoaded;

	/**
	 * Waits for the category pages, so the tutorial's target views exist and have on-screen
	 * positions. The tab strip spans the pager's top, so both items are placed from the pager.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			ViewPager pager = getView() == null ? null : (ViewPager) getView().findViewById(R.id.view_pager);
			if (pager == null || pager.getAdapter() == null)
				return;
			// Shown once per resume; a later layout pass starts nothing more.
			iM3CompatibilityHelper.removeOnGlobalLayoutListener(getView().getViewTreeObserver(), this);
			ArrayList<TutorialItem> tutorialItems = new ArrayList<>();
			tutorialItems.add(TutorialHelper.buildTutorialItem(getActivity(), pager, R.drawable.tutorial_specialoffers_categories,
					TutorialItem.Position.CENTER, 0, 25));
			tutorialItems.add(TutorialHelper.buildTutorialItem(getActivity(), pager, R.drawable.tutorial_specialoffers_offers,
					TutorialItem.Position.CENTER, 0, 90));

			Intent intent = new Intent(getActivity(), TutorialActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("tutorialKey", "specialOffersTutorial");
			intent.putExtra("tutorialItems", tutorialItems);
			intent.putExtra("continueButtonGravity", Gravity.CENTER);
			startActivity(intent, ActivityHelper.ActivityTransition.FADE);
		}
	};

	public static SpecialOffersFragment newInstance() {
		return (new SpecialOffersFragment());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new BaseAsyncTask<Void, Void, SpecialOffersResponse>() {
			@Override
			protected SpecialOffersResponse doInBackground(Void... params) {
				return LegacyWebServices.getSpecialOffers(APP.getPreferredStoreId());
			}

			@Override
			protected void onPostExecute(SpecialOffersResponse response) {
				if (!isAdded())
					return;
				if (!response.isSuccessful())
					showToast(R.string.error_unknown);
				mCategories = response.getCategories();
				mIsLoaded = true;
				if (getView() != null)
					showCategories(getView());
				// The offer an opened push names shows as a tap on it would.
				int pushOfferId = takePushItemId();
				if (response.getAllOffers() != null)
					for (SpecialOffer offer : response.getAllOffers())
						if (offer.getId() == pushOfferId)
							showOfferDetails(offer);
			}
		}.execute(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstState) {
		setActionBarTitle(APP.getModuleTitle("SpecialOffer"));
		return inflater.inflate(R.layout.special_offers_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (mIsLoaded)
			showCategories(view);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener is removed when the tutorial is off, in case an earlier resume added it.
		if (TutorialHelper.isEnabled("specialOffersTutorial"))
			getView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
		else
			iM3CompatibilityHelper.removeOnGlobalLayoutListener(getView().getViewTreeObserver(), mGlobalLayoutListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Other screens of the activity lay out the same window; onResume adds the listener again.
		iM3CompatibilityHelper.removeOnGlobalLayoutListener(getView().getViewTreeObserver(), mGlobalLayoutListener);
	}

	/**
	 * Hides the progress and shows a page per category, or the empty text when there is none.
	 */
	private void showCategories(View view) {
		view.findViewById(R.id.progress_bar).setVisibility(View.GONE);
		if (mCategories == null || mCategories.isEmpty()) {
			view.findViewById(R.id.empty_text).setVisibility(View.VISIBLE);
			return;
		}
		((ViewPager) view.findViewById(R.id.view_pager)).setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return SpecialOfferListFragment.newInstance(mCategories.get(position).getGroups());
			}

			@Override
			public int getCount() {
				return mCategories.size();
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return mCategories.get(position).getName();
			}
		});
	}

	/**
	 * Shows the offer's image, title, dates and link in a dialog.
	 */
	public void showOfferDetails(SpecialOffer offer) {
		View view = getLayoutInflater().inflate(R.layout.journey_message_details, null);
		MessageDetailsFragment.showDetails(view, offer, null);
		new AlertDialog.Builder(getActivity()).setView(view).setPositiveButton(android.R.string.ok, null).show();
	}

	@Override
	public String getScreenName() {
		return "Special Offers";
	}
}
