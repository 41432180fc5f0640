package com.elmeza.driverconnect.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.constants.Ids;
import com.elmeza.driverconnect.constants.IntentExtra;
import com.elmeza.driverconnect.domainobjects.UserVehicle;
import com.elmeza.driverconnect.domainobjects.legacy.TutorialItem;
import com.elmeza.driverconnect.network.JsonListResponse;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.activity.CarRegistrationActivity;
import com.elmeza.driverconnect.ui.activity.TutorialActivity;
import com.elmeza.driverconnect.utils.ActivityHelper;
import com.elmeza.driverconnect.utils.ImageUtils;
import com.elmeza.driverconnect.utils.MiscUtils;
import com.elmeza.driverconnect.utils.TutorialHelper;
import com.imobile3.toolkit.utils.iM3CompatibilityHelper;
import com.imobile3.toolkit.utils.iM3FileHelper;
import com.imobile3.toolkit.utils.iM3Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The "History" module: the user's vehicles, one MyCarsPageFragment per page. The options menu adds
 * a vehicle, adds a service to the shown car (result ADD_VEHICLE_HISTORY reloads the cars) and sets
 * its custom image (SET_CAR_IMAGE); the image's delete context menu clears that image.
 */
public class MyCarsFragment extends BaseFragment {

	private View mRootView;

	private ViewPager mViewPager;

	private View mProgressBar;

	private View mEmptyText;

	private CarsPagerAdapter mAdapter;

	private boolean mReloadOnResume;

	// The invoice of an invoice push ("inv/<vehicle id>|<invoice id>"), handed to that car's page.
	private String mPushInvoiceId;
	private int mPushPosition = -1;

	/**
	 * Waits for the shown car's page, so the tutorial's target views exist and have on-screen
	 * positions.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			MyCarsPageFragment page = getCurrentPage();
			if (page == null || page.getView() == null) {
				return;
			}
			// Shown once per resume; a later layout pass starts nothing more.
			iM3CompatibilityHelper.removeOnGlobalLayoutListener(mRootView.getViewTreeObserver(), this);
			ArrayList<TutorialItem> tutorialItems = new ArrayList<>();
			// The add-vehicle item lives in the action bar, so it is found through the window's root
			// view; its item goes below the bar.
			tutorialItems.add(TutorialHelper.buildTutorialItem(getActivity(), mRootView.findViewById(R.id.menu_add_vehicle),
					R.drawable.tutorial_mycars_addvehicle, TutorialItem.Position.LEFT, 0, 48));
			// Only the arrows shown on this car's page get an item.
			View next = page.getView().findViewById(R.id.right_arrow);
			if (next.getVisibility() == View.VISIBLE) {
				tutorialItems.add(TutorialHelper.buildTutorialItem(getActivity(), next, R.drawable.tutorial_mycars_next,
						TutorialItem.Position.LEFT, 0, 25));
			}
			View prev = page.getView().findViewById(R.id.left_arrow);
			if (prev.getVisibility() == View.VISIBLE) {
				tutorialItems.add(TutorialHelper.buildTutorialItem(getActivity(), prev, R.drawable.tutorial_mycars_prev,
						TutorialItem.Position.RIGHT, 0, 25));
			}

			Intent intent = new Intent(getActivity(), TutorialActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("tutorialKey", "myCarsTutorial");
			intent.putExtra("tutorialItems", tutorialItems);
			intent.putExtra("continueButtonGravity", Gravity.CENTER);
			startActivity(intent, ActivityHelper.ActivityTransition.FADE);
		}
	};

	public static MyCarsFragment newInstance() {
		return new MyCarsFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The window root view is what the tutorial uses to reach the action-bar menu item.
		mRootView = getActivity().getWindow().getDecorView().getRootView();
		View view = inflater.inflate(R.layout.my_cars_fragment, container, false);
		mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
		mProgressBar = view.findViewById(R.id.progress_bar);
		mEmptyText = view.findViewById(R.id.empty_text);
		// The menu's image title follows the shown car.
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				getActivity().invalidateOptionsMenu();
			}
		});
		loadCars();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Back from adding a vehicle: show the new one.
		if (mReloadOnResume) {
			mReloadOnResume = false;
			loadCars();
		}
		// The listener is removed when the tutorial is off, in case an earlier resume added it.
		if (TutorialHelper.isEnabled("myCarsTutorial")) {
			mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
		}
		else {
			iM3CompatibilityHelper.removeOnGlobalLayoutListener(mRootView.getViewTreeObserver(), mGlobalLayoutListener);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Other screens of the activity lay out the same window; onResume adds the listener again.
		iM3CompatibilityHelper.removeOnGlobalLayoutListener(mRootView.getViewTreeObserver(), mGlobalLayoutListener);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.my_cars, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MyCarsPageFragment page = getCurrentPage();
		menu.findItem(R.id.menu_add_service).setVisible(page != null);
		menu.findItem(R.id.menu_car_image).setVisible(page != null)
				.setTitle(page != null && page.isCustomImageSet() ? R.string.my_cars_change_image : R.string.my_cars_set_image);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		MyCarsPageFragment page = getCurrentPage();
		switch (item.getItemId()) {
			case R.id.menu_add_vehicle:
				mReloadOnResume = true;
				startActivity(new Intent(getActivity(), CarRegistrationActivity.class));
				return true;
			case R.id.menu_add_service:
				page.goToVehicleServiceActivity();
				return true;
			case R.id.menu_car_image:
				// A picker that crops honours the aspect and size of the image view.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", page.getCarImageWidth());
				intent.putExtra("aspectY", page.getCarImageHeight());
				intent.putExtra("outputX", page.getCarImageWidth());
				intent.putExtra("outputY", page.getCarImageHeight());
				startActivityForResult(intent, Ids.Request.SET_CAR_IMAGE);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		MyCarsPageFragment page = getCurrentPage();
		if (item.getItemId() == R.id.menu_delete && page != null) {
			if (page.isCustomImageSet()) {
				new File(getCarImageFilePath(page)).delete();
				page.clearCustomCarImage();
			}
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		MyCarsPageFragment page = getCurrentPage();
		if (requestCode == Ids.Request.ADD_VEHICLE_HISTORY) {
			loadCars();
		}
		else if (requestCode == Ids.Request.SET_CAR_IMAGE && data != null && data.getData() != null && page != null) {
			String path = getCarImageFilePath(page);
			try {
				InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(path);
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
				out.close();
				in.close();
			} catch (IOException e) {
				iM3Logger.w(e);
			}
			Bitmap bitmap = iM3FileHelper.loadBitmap(APP, path);
			if (bitmap != null) {
				page.setCustomCarImage(bitmap);
			}
		}
	}

	/**
	 * Moves to the previous car; the first page has no left arrow.
	 */
	public void goToPrevPage() {
		mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
	}

	/**
	 * Moves to the next car; the last page has no right arrow.
	 */
	public void goToNextPage() {
		mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
	}

	private MyCarsPageFragment getCurrentPage() {
		return mAdapter == null ? null : mAdapter.mPages.get(mViewPager.getCurrentItem());
	}

	/**
	 * The same file MyCarsPageFragment loads the custom image from.
	 */
	private String getCarImageFilePath(MyCarsPageFragment page) {
		return ImageUtils.getCarImageFilePath(APP, APP.getAccountId(), page.getCar().getId());
	}

	private void loadCars() {
		mProgressBar.setVisibility(View.VISIBLE);
		new BaseAsyncTask<Void, Void, JsonListResponse<UserVehicle>>() {
			@Override
			protected JsonListResponse<UserVehicle> doInBackground(Void... params) {
				return WebServices.getUserVehicles();
			}

			@Override
			protected void onPostExecute(JsonListResponse<UserVehicle> response) {
				if (getActivity() == null) {
					return;
				}
				mProgressBar.setVisibility(View.GONE);
				if (response.isSuccessful()) {
					List<UserVehicle> cars = response.getList();
					mEmptyText.setVisibility(MiscUtils.isEmpty(cars) ? View.VISIBLE : View.GONE);
					// A reload stays on the car that was shown.
					int position = mViewPager.getCurrentItem();
					String pushItem = getActivity().getIntent().getStringExtra(IntentExtra.ITEM_IDENTIFIER);
					if (pushItem != null && pushItem.contains("|")) {
						getActivity().getIntent().removeExtra(IntentExtra.ITEM_IDENTIFIER);
						String[] ids = pushItem.split("\\|");
						for (int i = 0; cars != null && i < cars.size(); i++) {
							if (cars.get(i).getId().equals(ids[0])) {
								position = mPushPosition = i;
								mPushInvoiceId = ids[1];
							}
						}
					}
					// A vehicle push ("veh/<vehicle id>") names the car as a number.
					String pushCarId = String.valueOf(takePushItemId());
					for (int i = 0; cars != null && i < cars.size(); i++) {
						if (cars.get(i).getId().equals(pushCarId)) {
							position = i;
						}
					}
					mAdapter = new CarsPagerAdapter(cars);
					mViewPager.setAdapter(mAdapter);
					mViewPager.setCurrentItem(position, false);
				}
				else {
					showToast(response.getErrorMessage());
				}
				getActivity().invalidateOptionsMenu();
			}
		}.execute(true);
	}

	@Override
	public String getScreenName() {
		return "My Cars";
	}

	/**
	 * One page per car, the ends without their outer arrow; keeps the live pages by position.
	 */
	private class CarsPagerAdapter extends FragmentStatePagerAdapter {

		private final List<UserVehicle> mCars;

		private final SparseArray<MyCarsPageFragment> mPages = new SparseArray<>();

		CarsPagerAdapter(List<UserVehicle> cars) {
			super(getChildFragmentManager());
			mCars = cars;
		}

		@Override
		public Fragment getItem(int position) {
			String pushInvoiceId = null;
			if (position == mPushPosition) {
				pushInvoiceId = mPushInvoiceId;
				mPushPosition = -1;
			}
			MyCarsPageFragment page = MyCarsPageFragment.newInstance(mCars.get(position), mCars.size(), pushInvoiceId);
			if (position == 0) {
				page.hideLeftArrow();
			}
			if (position == mCars.size() - 1) {
				page.hideRightArrow();
			}
			return page;
		}

		@Override
		public int getCount() {
			return mCars == null ? 0 : mCars.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			MyCarsPageFragment page = (MyCarsPageFragment) super.instantiateItem(container, position);
			mPages.put(position, page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			mPages.remove(position);
			super.destroyItem(container, position, object);
		}
	}
}
