/*
 * Presents the signed-in user's account as tabs over a ViewPager: my info, password and, only when
 * the logged-in user has loyalty, a loyalty page. Tabs and pager stay in step both ways. Tab
 * clicks move the pager, and the page-change listener marks the matching tab, shows or hides the
 * update section and toggles the privacy-policy link. The update button sends update() to the info
 * or password page, found through the tag FragmentPagerAdapter gives its pages. While resumed and
 * the tutorial is enabled, a global layout listener on the window's root view launches
 * TutorialActivity pointing at the log-out item and the tabs.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;

import com.elmeza.driverconnect.PrivacyPolicyManager;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.SessionManager;
import com.elmeza.driverconnect.domainobjects.legacy.TutorialItem;
import com.elmeza.driverconnect.ui.activity.TutorialActivity;
import com.elmeza.driverconnect.utils.ActivityHelper;
import com.elmeza.driverconnect.utils.TutorialHelper;
import com.imobile3.toolkit.utils.iM3CompatibilityHelper;
import com.imobile3.toolkit.utils.iM3Logger;

import java.util.ArrayList;

public class MyAccountFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Page positions shared by the tab clicks, the page-change listener, the update button and
	 * PagerAdapter.getItem.
	 */
	private static final int MY_INFO_TAB_INDEX = 0;
	private static final int PASSWORD_TAB_INDEX = 1;
	private static final int LOYALTY_TAB_INDEX = 2;

	/**
	 * The activity window's decor root, not this fragment's view, so the log-out menu item can be
	 * found for the tutorial outside this fragment's layout.
	 */
	private View mRootView;

	private View mTabMyInfo;
	private View mTabPassword;
	private View mTabLoyalty;
	private View mUpdateSection;
	private View mLoyaltyDivider;
	private View mLinkPrivacyPolicy;

	private Button mBtnUpdate;

	private ViewPager mViewPager;

	/**
	 * Runs on every page change, swipes included, so tab selection follows the pager. The update
	 * section is hidden on the loyalty page because onClick has no update for it.
	 */
	private ViewPager.SimpleOnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			switch (position) {
				case MY_INFO_TAB_INDEX:
					// Shown only when PrivacyPolicyManager allows it for MY_ACCOUNT; the other
					// pages set it INVISIBLE.
					showPrivacyPolicyLink();

					mTabMyInfo.setSelected(true);
					mTabPassword.setSelected(false);
					mTabLoyalty.setSelected(false);
					mUpdateSection.setVisibility(View.VISIBLE);
					break;
				case PASSWORD_TAB_INDEX:
					hidePrivacyPolicyLink();

					mTabMyInfo.setSelected(false);
					mTabPassword.setSelected(true);
					mTabLoyalty.setSelected(false);
					mUpdateSection.setVisibility(View.VISIBLE);
					break;
				case LOYALTY_TAB_INDEX:
					hidePrivacyPolicyLink();

					mTabMyInfo.setSelected(false);
					mTabPassword.setSelected(false);
					mTabLoyalty.setSelected(true);
					mUpdateSection.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Waits for a layout pass so the target views are laid out before tutorial items are built
	 * from them.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver
			.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// In this branch the listener stays registered, so the next layout pass tries again.
			if (getView() == null) {
				iM3Logger.w("Unable to show tutorial, getView() returned null.");
			} else {
				// Shown once per resume; a later layout pass starts nothing more.
				iM3CompatibilityHelper.removeOnGlobalLayoutListener(mRootView.getViewTreeObserver(), this);
				ArrayList<TutorialItem> tutorialItems = new ArrayList<>();
				tutorialItems.add(TutorialHelper.buildTutorialItem(getActivity(),
						mRootView.findViewById(R.id.menu_log_out), R.drawable.tutorial_myaccount_logout,
						TutorialItem.Position.LEFT, -15, -20));
				tutorialItems.add(TutorialHelper.buildTutorialItem(getActivity(), getView().findViewById(R.id.tab_my_info),
						R.drawable.tutorial_myaccount_myinfo, TutorialItem.Position.CENTER, 0, 25));
				tutorialItems.add(TutorialHelper.buildTutorialItem(getActivity(), getView().findViewById(R.id.tab_password),
						R.drawable.tutorial_myaccount_password, TutorialItem.Position.CENTER, 0, 20));

				// only show loyalty tutorial if the tab is visible
				if (getView().findViewById(R.id.tab_loyalty).getVisibility() == View.VISIBLE) {
					tutorialItems.add(TutorialHelper.buildTutorialItem(getActivity(),
							getView().findViewById(R.id.tab_loyalty), R.drawable.tutorial_myaccount_loyalty,
							TutorialItem.Position.CENTER, 0, 25));
				}

				// CLEAR_TOP reuses a TutorialActivity already in the task instead of stacking a
				// second one. tutorialKey is the same key onResume checks with
				// TutorialHelper.isEnabled.
				Intent intent = new Intent(getActivity(), TutorialActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("tutorialKey", "myAccountTutorial");
				intent.putExtra("tutorialItems", tutorialItems);
				intent.putExtra("continueButtonGravity", Gravity.CENTER);

				startActivity(intent, ActivityHelper.ActivityTransition.FADE);
			}
		}
	};

	public static MyAccountFragment newInstance() {
		return (new MyAccountFragment());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Captured before inflation and kept for the fragment's life; onResume and onPause add and
		// remove the tutorial listener on its ViewTreeObserver.
		mRootView = getActivity().getWindow().getDecorView().getRootView();
		View view = inflater.inflate(R.layout.my_account_fragment, container, false);

		mTabMyInfo = view.findViewById(R.id.tab_my_info);
		mTabPassword = view.findViewById(R.id.tab_password);
		mTabLoyalty = view.findViewById(R.id.tab_loyalty);
		mUpdateSection = view.findViewById(R.id.update_section);
		mBtnUpdate = (Button) view.findViewById(R.id.btn_update);
		mLoyaltyDivider = view.findViewById(R.id.loyalty_divider);
		mLinkPrivacyPolicy = view.findViewById(R.id.privacy_policy_link);

		mTabMyInfo.setOnClickListener(this);
		mTabPassword.setOnClickListener(this);
		mTabLoyalty.setOnClickListener(this);
		mBtnUpdate.setOnClickListener(this);

		// The same check sets PagerAdapter's page count, so the hidden loyalty tab also has no
		// page.
		if (APP.getLoggedInUser() != null && APP.getLoggedInUser().hasLoyalty()) {
			mTabLoyalty.setVisibility(View.VISIBLE);
			mLoyaltyDivider.setVisibility(View.VISIBLE);
		} else {
			mTabLoyalty.setVisibility(View.GONE);
			mLoyaltyDivider.setVisibility(View.GONE);
		}

		initViewPager(view);

		// The link is wired once here; afterwards the page-change listener only changes its
		// visibility.
		if (PrivacyPolicyManager.getInstance().showLink("MY_ACCOUNT"))
			PrivacyPolicyManager.setupLink(getActivity(), mLinkPrivacyPolicy);

		// Required for onCreateOptionsMenu to run and add the my_account menu with its log-out
		// item.
		setHasOptionsMenu(true);
		return (view);
	}

	@Override
	public void onStart() {
		super.onStart();
		setActionBarTitle(APP.getModuleTitle("MyAccount"));
	}

	@Override
	public void onResume() {
		super.onResume();

		// Checked on every resume, so a change to the tutorial flag takes effect the next time
		// this screen resumes.
		if (TutorialHelper.isEnabled("myAccountTutorial"))
			mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
		else
			iM3CompatibilityHelper.removeOnGlobalLayoutListener(mRootView.getViewTreeObserver(), mGlobalLayoutListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Other screens of the activity lay out the same window; onResume adds the listener again.
		iM3CompatibilityHelper.removeOnGlobalLayoutListener(mRootView.getViewTreeObserver(), mGlobalLayoutListener);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.my_account, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			case R.id.menu_log_out:
				// Returning true marks the item as handled, so it is not passed to other handlers.
				SessionManager.getInstance().logOutUser(getActivity());
				showToast(R.string.my_account_log_out_successful);
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}

		return (result);
	}

	@Override
	public void onClick(View view) {
		if (view == mTabMyInfo)
			mViewPager.setCurrentItem(MY_INFO_TAB_INDEX, true);
		else if (view == mTabPassword)
			mViewPager.setCurrentItem(PASSWORD_TAB_INDEX, true);
		else if (view == mBtnUpdate) {
			// The update section is hidden on the loyalty page, so only the info and password
			// pages are dispatched.
			if (mViewPager.getCurrentItem() == MY_INFO_TAB_INDEX)
				getAccountInfoFragment().update();
			else if (mViewPager.getCurrentItem() == PASSWORD_TAB_INDEX)
				getAccountPasswordFragment().update();
		} else if (view == mTabLoyalty)
			mViewPager.setCurrentItem(LOYALTY_TAB_INDEX, true);
	}

	private void initViewPager(View view) {
		PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager());
		mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setOnPageChangeListener(mPageChangeListener);

		// make a margin b/w two pager views
		mViewPager.setPageMargin(10);
		// The page margin is 10 pixels, not dp, and is painted with gray_divider while pages
		// slide.
		mViewPager.setPageMarginDrawable(R.color.gray_divider);

		// by default first tab is selected. Toggle the selection state of views so the tabs will be painted properly
		mTabMyInfo.setSelected(true);
	}

	private AccountInfoFragment getAccountInfoFragment() {
		// Builds the tag FragmentPagerAdapter gives a page, android:switcher:<pager
		// id>:<position>. findFragmentByTag returns null until the pager has created that page.
		return ((AccountInfoFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id
				.view_pager + ":" + "" + MY_INFO_TAB_INDEX));
	}

	/**
	 * Same tag lookup for the password page at position 1.
	 */
	private AccountPasswordFragment getAccountPasswordFragment() {
		return ((AccountPasswordFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id
				.view_pager + ":" + "" + PASSWORD_TAB_INDEX));
	}

	private void showPrivacyPolicyLink() {
		if (PrivacyPolicyManager.getInstance().showLink("MY_ACCOUNT"))
			mLinkPrivacyPolicy.setVisibility(View.VISIBLE);
	}

	/**
	 * INVISIBLE rather than GONE keeps the link's space, so the layout does not shift as pages
	 * change.
	 */
	private void hidePrivacyPolicyLink() {
		mLinkPrivacyPolicy.setVisibility(View.INVISIBLE);
	}

	@Override
	public String getScreenName() {
		return "My Account";
	}

	/**
	 * FragmentPagerAdapter stores each created page in the child fragment manager under its
	 * switcher tag, so getItem runs only when no page with that tag exists yet.
	 */
	private class PagerAdapter extends FragmentPagerAdapter {

		public PagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;

			switch (position) {
				case PASSWORD_TAB_INDEX:
					fragment = AccountPasswordFragment.newInstance();
					break;
				case LOYALTY_TAB_INDEX:
					fragment = AccountLoyaltyFragment.newInstance();
					break;
				default:
					// Position 0, and any position not listed above, yields the info page.
					fragment = AccountInfoFragment.newInstance();
			}

			return (fragment);
		}

		// show only two tabs if loyalty isn't enabled; counted once, so logging out on this screen
		// does not change the pages under the pager
		private final int mCount = (APP.getLoggedInUser() != null && APP.getLoggedInUser().hasLoyalty() ? 3 : 2);

		@Override
		public int getCount() {
			return mCount;
		}
	}
}
