package com.elmeza.driverconnect.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.constants.Ids;
import com.elmeza.driverconnect.domainobjects.Link;
import com.elmeza.driverconnect.domainobjects.ServiceStatus;
import com.elmeza.driverconnect.domainobjects.Store;
import com.elmeza.driverconnect.domainobjects.UserVehicle;
import com.elmeza.driverconnect.domainobjects.legacy.Recall;
import com.elmeza.driverconnect.domainobjects.legacy.ServicePlanSummary;
import com.elmeza.driverconnect.network.RequestMethod;
import com.elmeza.driverconnect.network.UserVehicleDetailsResponse;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.network.legacy.LegacyBaseResponse;
import com.elmeza.driverconnect.network.legacy.LegacyWebServices;
import com.elmeza.driverconnect.network.legacy.RecallsResponse;
import com.elmeza.driverconnect.network.legacy.ServicePlanSummaryRequest;
import com.elmeza.driverconnect.network.legacy.ServicePlanSummaryResponse;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.activity.InvoiceActivity;
import com.elmeza.driverconnect.ui.activity.PrepaidMaintenanceActivity;
import com.elmeza.driverconnect.ui.activity.RecallsActivity;
import com.elmeza.driverconnect.ui.activity.VehicleServiceActivity;
import com.elmeza.driverconnect.utils.ImageUtils;
import com.elmeza.driverconnect.utils.IntentHelper;
import com.elmeza.driverconnect.utils.MiscUtils;
import com.elmeza.driverconnect.views.CarServiceBadge;
import com.imobile3.toolkit.utils.iM3FileHelper;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that contains the vehicle detail: Image, Details, and Buttons.
 * Consists or 3 components: Left Arrow Button, content section (Model, VIN, etc.), and the RIGHT Arrow Button.
 * 
 */
public class MyCarsPageFragment extends BaseFragment implements OnClickListener {

	private static final String ACCOUNT_CAR_KEY = "accountCar";

	private static final String NUM_ACCOUNT_CARS_KEY = "numAccountCars";

	private static final String PUSH_INVOICE_ID_KEY = "pushInvoiceId";

	private View mView;

	private LinearLayout mDetailsTable;

	private ImageView mCarImage;

	private Button mBtnViewInvoice;

	private Button mBtnCallAdvisor;

	private Button mBtnCallShuttle;

	private UserVehicle mCar;

	private boolean mHideLeftArrowBtn;

	private boolean mHideRightArrowBtn;

	private boolean mIsCustomImageSet;

	private ProgressBar mProgressBar;

	private boolean mAreDetailsLoaded;

	private List<Recall> mRecalls;

	private List<ServicePlanSummary> mServicePlans;

	/**
	 * Creates a new instance of MyCarsPageFragment.
	 * 
	 * @param car
	 *            the UserVehicle object to display.
	 * @param numAccountCars
	 *            the number of vehicles associated with the account.
	 * @return the new fragment.
	 */
	public static MyCarsPageFragment newInstance(UserVehicle car, int numAccountCars, String pushInvoiceId) {
		MyCarsPageFragment fragment = new MyCarsPageFragment();

		// Set the car and total car count as arguments
		Bundle args = new Bundle();
		args.putParcelable(ACCOUNT_CAR_KEY, car);
		args.putInt(NUM_ACCOUNT_CARS_KEY, numAccountCars);

		// The key is left out entirely for a null id, because onPostExecute uses containsKey to
		// decide whether this page was opened from a push notification.
		if (pushInvoiceId != null) {
			args.putString(PUSH_INVOICE_ID_KEY, pushInvoiceId);
		}

		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Creates a new instance of MyCarsPageFragment.
	 * 
	 * @param car
	 *            the UserVehicle object to display.
	 * @param numAccountCars
	 *            the number of vehicles associated with the account.
	 * @return the new fragment.
	 */
	public static MyCarsPageFragment newInstance(UserVehicle car, int numAccountCars) {
		return newInstance(car, numAccountCars, null);
	}

	// -------------------------------------------------------------------------
	// Lifecycle Methods
	// -------------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments must come from newInstance, otherwise getArguments is null and this throws.
		mCar = getArguments().getParcelable(ACCOUNT_CAR_KEY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is not attached here, because the fragment manager adds the returned view to
		// the container itself.
		mView = inflater.inflate(R.layout.my_cars_page_fragment, container, false);

		// Initialize member variables
		mProgressBar = (ProgressBar) mView.findViewById(R.id.progress_bar);
		mDetailsTable = (LinearLayout) mView.findViewById(R.id.car_details_table);
		mCarImage = (ImageView) mView.findViewById(R.id.car_image);
		mBtnViewInvoice = (Button) mView.findViewById(R.id.btn_view_invoice);
		mBtnCallAdvisor = (Button) mView.findViewById(R.id.btn_call_advisor);
		mBtnCallShuttle = (Button) mView.findViewById(R.id.btn_call_shuttle);

		// Add click listeners for buttons
		mBtnViewInvoice.setOnClickListener(this);
		mBtnCallAdvisor.setOnClickListener(this);
		mBtnCallShuttle.setOnClickListener(this);

		// Long-pressing the image area opens the delete context menu.
		registerForContextMenu(mView.findViewById(R.id.image_container));

		// Display car name
		TextView tvCarName = (TextView) mView.findViewById(R.id.car_name);
		tvCarName.setText(mCar.getName());

		// Click listeners for the left and right arrow buttons
		initArrowButtons();

		// Check car service status
		refreshServiceStatusUi();

		(new LoadCarDetailsTask()).execute(true);

		(new LoadCarImageTask()).execute(true);

		return mView;
	}

	// -------------------------------------------------------------------------
	// Event Handlers
	// -------------------------------------------------------------------------

	/**
	 * Event handler for button clicks
	 */
	@Override
	public void onClick(View view) {
		if (view == mBtnViewInvoice) {
			// Show dialog to allow user to choose actual invoice if there is more than one.
			List<Link> invoiceLinks = mCar.getInvoiceLinks();
			// With two or more links the user picks one in a dialog. With zero or one link,
			// InvoiceActivity opens directly with only the vehicle.
			if (!MiscUtils.isEmpty(invoiceLinks) && invoiceLinks.size() > 1) {
				showSelectInvoiceDialog(invoiceLinks);
			}
			else {
				Intent intent = new Intent(getActivity(), InvoiceActivity.class);
				intent.putExtra("vehicle", mCar);
				startActivity(intent);
			}
		}
		else if (view == mBtnCallAdvisor) {
			// This button is made visible only when the store is non-null and has an advisor
			// phone, so a click implies both.
			IntentHelper.launchDialerIntent(getActivity(), mCar.getStore().getAdvisorPhone());
		}
		else if (view == mBtnCallShuttle) {
			IntentHelper.launchDialerIntent(getActivity(), mCar.getStore().getShuttlePhone());
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu cm, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(cm, v, menuInfo);
		MenuInflater inflater = getActivity().getMenuInflater();
		inflater.inflate(R.menu.common_context_delete, cm);
	}

	// -------------------------------------------------------------------------
	// public methods
	// -------------------------------------------------------------------------

	/**
	 * Gets the Car that this fragment is displaying.
	 * 
	 * @return the UserVehicle that this fragment is responsible for displaying.
	 */
	public UserVehicle getCar() {
		return mCar;
	}

	/**
	 * Gets a value indicating whether or not the car image is set.
	 * 
	 * @return true if a custom car image is set; otherwise false.
	 */
	public boolean isCustomImageSet() {
		return mIsCustomImageSet;
	}

	/**
	 * Sets a value indicating whether or not a custom car image is set.
	 * 
	 * @param isCustomImageSet
	 *            true if a custom car image is set; otherwise false.
	 */
	public void setCustomImageSet(boolean isCustomImageSet) {
		mIsCustomImageSet = isCustomImageSet;
	}

	/**
	 * Sets the left arrow button's visibility to GONE. This method is mainly used
	 * by the parent fragment to hide arrow buttons at the ends of the page (eg. hide
	 * the left arrow button on the first car page fragment).
	 * Note: This method can be called from the parent fragment before the onCreateView method is called,
	 * so this method should NOT be based on the actual Button member variables.
	 */
	public void hideLeftArrow() {
		// This only sets a flag, which initArrowButtons reads during onCreateView. Calling it
		// after the view exists has no effect until the view is recreated.
		mHideLeftArrowBtn = true;
	}

	/**
	 * Sets the right arrow button's visibility to GONE. This method is mainly used
	 * by the parent fragment to hide arrow buttons at the ends of the page (eg. hide
	 * the right arrow button on the last car page fragment).
	 * Note: This method can be called from the parent fragment before the onCreateView method is called,
	 * so this method should NOT be based on the actual Button member variables.
	 */
	public void hideRightArrow() {
		mHideRightArrowBtn = true;
	}

	public void goToVehicleServiceActivity() {
		if (mCar != null && mAreDetailsLoaded) {
			Intent intent = new Intent(getActivity(), VehicleServiceActivity.class);
			intent.putExtra("car", mCar);
			// The result is requested through the parent fragment, so ADD_VEHICLE_HISTORY is
			// delivered to the parent's onActivityResult, not to this page. Nothing happens until
			// the details have loaded successfully.
			getParentFragment().startActivityForResult(intent, Ids.Request.ADD_VEHICLE_HISTORY);
		}
	}

	// -------------------------------------------------------------------------
	// Helper methods
	// -------------------------------------------------------------------------

	/**
	 * Initializes the click listeners for the left and right arrow buttons.
	 */
	private void initArrowButtons() {
		final ImageButton btnLeftArrow = (ImageButton) mView.findViewById(R.id.left_arrow);
		final ImageButton btnRightArrow = (ImageButton) mView.findViewById(R.id.right_arrow);

		View.OnClickListener btnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The parent must be a MyCarsFragment, or the cast throws when an arrow is tapped.
				if (view == btnLeftArrow) {
					((MyCarsFragment) getParentFragment()).goToPrevPage();
				}
				else if (view == btnRightArrow) {
					((MyCarsFragment) getParentFragment()).goToNextPage();
				}
			}
		};

		// If there are multiple cars, allow the user to page through them
		int numAccountCars = getArguments().getInt(NUM_ACCOUNT_CARS_KEY);
		// Arrows get a listener and VISIBLE only for accounts with two or more cars. A missing
		// count reads as 0, so the arrows are then left as the layout defines them.
		if (numAccountCars > 1) {
			// Show/hide the arrow buttons
			if (!mHideLeftArrowBtn) {
				btnLeftArrow.setVisibility(View.VISIBLE);
				btnLeftArrow.setOnClickListener(btnClickListener);
			}
			if (!mHideRightArrowBtn) {
				btnRightArrow.setVisibility(View.VISIBLE);
				btnRightArrow.setOnClickListener(btnClickListener);
			}
		}
	}

	private void refreshServiceStatusUi() {
		ServiceStatus serviceStatus = mCar.getServiceStatus();
		if (serviceStatus != null) {
			CarServiceBadge serviceBadge = (CarServiceBadge) mView.findViewById(R.id.service_status_badge);
			serviceBadge.setServiceStatus(serviceStatus);

			// Buttons appear only in READY and only when their data exists (an invoice link, or a
			// non-empty store phone). Every other status hides all three. A null status leaves the
			// buttons untouched.
			if (serviceStatus == ServiceStatus.READY) {
				if (mCar.getInvoiceLink() != null) {
					mBtnViewInvoice.setVisibility(View.VISIBLE);
				}

				Store store = mCar.getStore();
				if (store != null && !TextUtils.isEmpty(store.getAdvisorPhone())) {
					mBtnCallAdvisor.setVisibility(View.VISIBLE);
				}
				if (store != null && !TextUtils.isEmpty(store.getShuttlePhone())) {
					mBtnCallShuttle.setVisibility(View.VISIBLE);
				}
			}
			else {
				mBtnViewInvoice.setVisibility(View.GONE);
				mBtnCallAdvisor.setVisibility(View.GONE);
				mBtnCallShuttle.setVisibility(View.GONE);
			}
		}
	}

	private void showSelectInvoiceDialog(List<Link> invoiceLinks) {
		// The cast requires getInvoiceLinks to return an ArrayList. Any other List type throws
		// ClassCastException here.
		SelectInvoiceDialog dialog = SelectInvoiceDialog.newInstance((ArrayList<Link>) invoiceLinks, mCar);
		dialog.show(getChildFragmentManager(), SelectInvoiceDialog.TAG);
	}

	/**
	 * Sets the car image to the one selected by the user.
	 * 
	 * @param bitmap
	 *            A bitmap representing the custom car image selected by the user.
	 */
	public void setCustomCarImage(Bitmap bitmap) {
		mCarImage.setImageBitmap(bitmap);
		setCustomImageSet(true);
		// The options menu is rebuilt so it can reflect the new isCustomImageSet value.
		getActivity().invalidateOptionsMenu();
	}

	/**
	 * Clears the custom car image that was set and shows the placeholder car image instead.
	 */
	public void clearCustomCarImage() {
		mCarImage.setImageResource(R.drawable.large_placeholder_car);
		setCustomImageSet(false);
		getActivity().invalidateOptionsMenu();
	}

	/**
	 * Gets the height of the Car Image View.
	 * 
	 * @return the height of the car image view.
	 */
	public int getCarImageHeight() {
		// This is 0 until the image view has been laid out.
		return mCarImage.getHeight();
	}

	/**
	 * Gets the widthof the Car Image View.
	 * 
	 * @return the width of the car image view.
	 */
	public int getCarImageWidth() {
		return mCarImage.getWidth();
	}

	private class LoadCarDetailsTask extends BaseAsyncTask<Void, Void, Void> {

		private UserVehicleDetailsResponse mCarDetailsResponse;
		private RecallsResponse mRecallsResponse;
		private ServicePlanSummaryResponse mServicePlanSummaryResponse;

		@Override
		protected void onPreExecute() {
			mProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) {

			mCarDetailsResponse = UserVehicleDetailsResponse
					.create(WebServices.followLink(RequestMethod.GET, mCar.getDetailsLink()));

			if (mCarDetailsResponse.isSuccessful()) {
				// The argument car is replaced by the freshly loaded one on the background thread,
				// so every later step (extra data, details table, push invoice) uses the refreshed
				// vehicle. If the call fails, the argument car stays and mAreDetailsLoaded stays
				// false.
				mCar = mCarDetailsResponse.getUserVehicle();
				mAreDetailsLoaded = true;
			}

			// Recalls and service plans are fetched even when the details call fails, using the
			// account vehicle id of whichever car mCar holds at that point.
			loadAdditionalData();

			return null;
		}

		private void loadAdditionalData() {

			// Recalls
			mRecallsResponse = LegacyWebServices.getRecalls(mCar.getAccountVehicleId());
			if (mRecallsResponse.getResponseStatus() == LegacyBaseResponse.ResponseStatus.OK) {
				// On any status other than OK, mRecalls keeps its previous value, which is null on
				// the first load.
				mRecalls = mRecallsResponse.getRecallsList();
			}

			// Service plan summary
			mServicePlanSummaryResponse = LegacyWebServices.getServicePlanSummary(new ServicePlanSummaryRequest(mCar.getAccountVehicleId()));
			// Unlike recalls, the plan list is taken without checking the response status. Rows
			// are built only when the list is non-empty.
			mServicePlans = mServicePlanSummaryResponse.getList();
		}

		@Override
		protected void onPostExecute(Void response) {
			// The task can finish after the fragment is detached. Without an activity, getString,
			// inflation and startActivity would fail, so all UI work is skipped.
			if (getActivity() != null) {

				if (mCarDetailsResponse.isSuccessful()) {
					refreshServiceStatusUi();
				}
				else {
					showToast(mCarDetailsResponse.getErrorMessage());
				}

				mProgressBar.setVisibility(View.GONE);

				// Rows are appended to mDetailsTable. The table comes from the layout inflated in
				// onCreateView, so it starts empty for each new view.
				createDetailsTable();

				// Launch invoice if from a push notification tap
				if (getArguments().containsKey(PUSH_INVOICE_ID_KEY)) {
					launchInvoice(mCar, getArguments().getString(PUSH_INVOICE_ID_KEY));
					getArguments().remove(PUSH_INVOICE_ID_KEY);
				}
			}
		}
	}

	private void createDetailsTable() {

		// Model
		if (!TextUtils.isEmpty(mCar.getModel())) {
			addDetailItem(R.drawable.ic_car_model, getString(R.string.common_model_label), mCar.getModel());
		}

		// VIN
		if (!TextUtils.isEmpty(mCar.getVin())) {
			addDetailItem(R.drawable.ic_vin, getString(R.string.my_cars_vin), mCar.getVin());
		}

		// Recalls
		if (APP.displayRecalls()) {
			addRecallsSection();
		}

		// Estimated Mileage
		if (mCar.getSystemEstimatedMileage() > 0) {
			addDetailItem(R.drawable.ic_mileage, getString(R.string.my_cars_est_mileage),
					NumberFormat.getInstance().format(mCar.getSystemEstimatedMileage()));
		}
		else {
			addDetailItem(R.drawable.ic_mileage, getString(R.string.my_cars_est_mileage),
					getString(R.string.my_cars_no_mileage));
		}

		if (mCar.isSyncRequired()) {
			addDetailItem(R.drawable.ic_syncing, getString(R.string.my_cars_syncing), null);
		}

		// "Last Service" date
		addServiceItem(R.string.my_cars_last_service_label, mCar.getLastServiceVisitDate(),
				mCar.getLastServiceVisitMileage());

		// "Next Service" date
		addServiceItem(R.string.my_cars_next_service_label, mCar.getNextServiceVisitDate(),
				mCar.getNextServiceVisitMileage());

		// Prepaid Maintenance section
		addPrepaidMaintenanceSection();
	}

	private void addServiceItem(int labelResId, String date, int mileage) {
		// The icon follows the row, last or next service, whether or not it has a date.
		int iconResId = labelResId == R.string.my_cars_last_service_label ? R.drawable.ic_last_service : R.drawable.ic_next_service;

		if (!TextUtils.isEmpty(date)) {
			// The value is the date followed by the locale-formatted mileage, using the
			// my_cars_service_date_mileage format string.
			addDetailItem(iconResId, getString(labelResId),
					String.format(getString(R.string.my_cars_service_date_mileage),
							date, NumberFormat.getInstance().format(mileage)));
		}
		else {
			addDetailItem(iconResId, getString(labelResId),
					getString(R.string.my_cars_service_not_available));
		}
	}

	private View addDetailItem(int iconResId, String title, String value) {
		return addDetailItem(iconResId, title, value, null);
	}

	private View addDetailItem(int iconResId, String title, String value, OnClickListener onClickListener) {

		View detailView = buildDetailRow(iconResId, title, value,
				R.drawable.list_item_caret_right);

		// Add onclick, clickable, and right caret icon if there is an onClick listener set.
		if (onClickListener != null) {
			detailView.setClickable(true);
			detailView.setOnClickListener(onClickListener);
			// Every row gets the caret image, but only rows with a listener are made clickable and
			// have the caret set visible.
			detailView.findViewById(R.id.icon_right).setVisibility(View.VISIBLE);
		}

		// Add to table
		mDetailsTable.addView(detailView);
		addTableDivider();

		return detailView;
	}

	private View addDetailItem(int iconResId, String title, String value, int badgeValue, OnClickListener onClickListener) {

		View detailView = buildDetailRow(iconResId, title, value,
				R.drawable.list_item_caret_right);

		// Add onclick, clickable, and right caret icon if there is an onClick listener set.
		if (onClickListener != null) {
			detailView.setClickable(true);
			detailView.setOnClickListener(onClickListener);
			detailView.findViewById(R.id.icon_right).setVisibility(View.VISIBLE);
		}

		// Add the badge value
		TextView tvCount = (TextView) detailView.findViewById(R.id.badge);
		// The badge always shows the given count, including 0.
		tvCount.setText(Integer.toString(badgeValue));
		tvCount.setVisibility(View.VISIBLE);

		// Add to table
		mDetailsTable.addView(detailView);
		addTableDivider();

		return detailView;
	}

	@SuppressLint("InflateParams")
	private View buildDetailRow(int leftIconResId, String title, String value, int rightIconResId) {

		// The row is inflated without a parent and attached later by addDetailItem, which is why
		// the InflateParams lint warning is suppressed.
		View row = getActivity().getLayoutInflater().inflate(R.layout.car_detail_list_item, null);

		// Set the left icon.
		if (leftIconResId > 0) {
			((ImageView) row.findViewById(R.id.icon_left)).setImageResource(leftIconResId);
		}
		else {
			row.findViewById(R.id.icon).setVisibility(View.INVISIBLE);
		}

		// Set the title text.
		if (title != null) {
			((TextView) row.findViewById(R.id.title)).setText(title);
		}
		else {
			row.findViewById(R.id.title).setVisibility(View.GONE);
		}

		// Set the value text.
		if (value != null) {
			((TextView) row.findViewById(R.id.value)).setText(value);
		}
		else {
			row.findViewById(R.id.value).setVisibility(View.GONE);
		}

		// Set the right icon.
		((ImageView) row.findViewById(R.id.icon_right)).setImageResource(rightIconResId);

		return row;
	}

	private void addTableDivider() {
		// Inflating with the table as root attaches the divider directly after the last row.
		getActivity().getLayoutInflater().inflate(R.layout.horizontal_gray_divider, mDetailsTable);
	}

	private void addRecallsSection() {
		OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), RecallsActivity.class);
				intent.putExtra("carId", mCar.getAccountVehicleId());
				// A null mRecalls is passed through as a null extra. A non-null list must be an
				// ArrayList, or the cast throws.
				intent.putExtra("recallList", (ArrayList<Recall>) mRecalls);
				startActivity(intent);
			}
		};

		// "No recalls" is shown only when the count is zero or less and the list is empty. If
		// either one has data, a clickable row shows the count, followed by the disclaimer row.
		if (mCar.getRecallsCount() <= 0 && MiscUtils.isEmpty(mRecalls)) {
			addDetailItem(R.drawable.ic_recalls, getString(R.string.my_cars_recalls),
					getString(R.string.my_cars_no_recalls));
		}
		else {
			addDetailItem(R.drawable.ic_recalls, getString(R.string.my_cars_recalls),
					NumberFormat.getInstance().format(mCar.getRecallsCount()),
					onClickListener);

			// The disclaimer is attached straight to the table, after the recall row and its
			// divider.
			getActivity().getLayoutInflater().inflate(R.layout.recall_disclaimer_row, mDetailsTable);
		}
	}

	private void addPrepaidMaintenanceSection() {
		if (!MiscUtils.isEmpty(mServicePlans)) {
			for (final ServicePlanSummary plan : mServicePlans) {
				OnClickListener onClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(getActivity(), PrepaidMaintenanceActivity.class);
						intent.putExtra("servicePlanId", plan.getId());
						intent.putExtra("carId", mCar.getAccountVehicleId());
						startActivity(intent);
					}
				};

				View row;
				// Show the available services count unless this is an inactive plan.
				if (plan.getAvailableServicesCount() == 0 || !plan.isActive()) {
					row = addDetailItem(R.drawable.ic_prepaid_maintenance_plan,
							getString(R.string.prepaid_maint_title),
							plan.getName(), onClickListener);
				}
				else {
					row = addDetailItem(R.drawable.ic_prepaid_maintenance_plan,
							getString(R.string.prepaid_maint_title),
							plan.getName(),
							plan.getAvailableServicesCount(),
							onClickListener);
				}

				// Inactive plans stay clickable but are drawn in disabled colors.
				if (!plan.isActive()) {
					row.findViewById(R.id.icon_left).setBackgroundColor(getResources().getColor(R.color.icon_disabled));
					((TextView) row.findViewById(R.id.title)).setTextColor(getResources().getColor(R.color.disabled_text));
					((TextView) row.findViewById(R.id.value)).setTextColor(getResources().getColor(R.color.disabled_text));
				}
			}
		}
	}

	private void launchInvoice(UserVehicle car, String invoiceId) {
		Intent intent = new Intent(getActivity(), InvoiceActivity.class);
		intent.putExtra("vehicle", car);
		if (invoiceId != null) {
			intent.putExtra("invoiceId", invoiceId);
		}
		startActivity(intent);
	}

	private class LoadCarImageTask extends BaseAsyncTask<Void, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(Void... params) {

			Bitmap bitmap = null;
			// The custom image file is keyed by account id and car id. With no file, the bitmap
			// stays null and the placeholder is kept.
			String carImageFilePath = ImageUtils.getCarImageFilePath(APP, APP.getAccountId(), mCar.getId());
			File carImageFile = new File(carImageFilePath);
			if (carImageFile.exists()) {
				bitmap = iM3FileHelper.loadBitmap(APP, carImageFilePath);
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A null bitmap leaves the current image and mIsCustomImageSet unchanged.
			if (getActivity() != null && bitmap != null) {
				mCarImage.setImageBitmap(bitmap);
				setCustomImageSet(true);
				getActivity().invalidateOptionsMenu();
			}
		}
	}

	@Override
	public String getScreenName() {
		return "My Cars - Vehicle Page";
	}

}
