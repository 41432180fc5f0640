/*
 * Drives a three-level drill-down with one fragment class, and the arguments decide the level. No
 * make means the counts level, a make and model mean that model's stock, and a VIN alone means one
 * car. onCreate reads the arguments and starts LoadInventoryTask, which picks the web call by the
 * same checks and hands the response to showResult on the main thread. showResult fills mCars or
 * mCar and sets an adapter to match. A row tap either pushes a new instance one level down, or, on
 * the details level, opens a dialog.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.constants.Defaults;
import com.elmeza.driverconnect.domainobjects.legacy.CarCondition;
import com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar;
import com.elmeza.driverconnect.network.legacy.GetInventoryDetailResponse;
import com.elmeza.driverconnect.network.legacy.GetInventoryItemResponse;
import com.elmeza.driverconnect.network.legacy.InventoryCountsResponse;
import com.elmeza.driverconnect.network.legacy.LegacyBaseResponse2;
import com.elmeza.driverconnect.network.legacy.LegacyWebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.ListItem;
import com.elmeza.driverconnect.ui.ShowroomDetailsAdapter;
import com.elmeza.driverconnect.utils.FormatHelper;
import com.elmeza.driverconnect.utils.SortHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The preferred store's showroom in three levels, each an instance of this fragment on the back
 * stack: the makes and models in stock with their counts, the cars of one make and model in the
 * default sort order, and one car's details through ShowroomDetailsAdapter.
 */
public class ShowroomFragment extends ListFragment {

	private static final String MAKE_KEY = "make";
	private static final String MODEL_KEY = "model";
	private static final String CONDITION_KEY = "condition";
	private static final String VIN_KEY = "vin";

	/**
	 * These are set from the arguments in onCreate and never changed afterward. Which of them are
	 * null selects the level in LoadInventoryTask, getLabel and getScreenName.
	 */
	private String mMake;
	private String mModel;
	private CarCondition mCondition;
	private String mVin;
	/**
	 * The rows of the counts or cars level; the car of the details level.
	 */
	private List<ShowroomCar> mCars = new ArrayList<>();
	/**
	 * Becomes non-null only when a GetInventoryItemResponse with a car arrives. onListItemClick
	 * uses that to send taps to onDetailsRowClick instead of indexing mCars.
	 */
	private ShowroomCar mCar;

	public static ShowroomFragment newInstance() {
		// The top level starts from empty arguments, so make, model, condition and VIN all read
		// back as null.
		return newInstance(new Bundle());
	}

	private static ShowroomFragment newInstance(Bundle args) {
		ShowroomFragment instance = new ShowroomFragment();
		instance.setArguments(args);
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		mMake = args.getString(MAKE_KEY);
		mModel = args.getString(MODEL_KEY);
		mCondition = (CarCondition) args.getSerializable(CONDITION_KEY);
		mVin = args.getString(VIN_KEY);
		// Shown while loading; showResult replaces it once the response arrives.
		setEmptyText(getString(R.string.showroom_loading));
		new LoadInventoryTask(APP.getPreferredStoreId()).execute(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.common_list_fragment, container, false);
	}

	/**
	 * Sorts the cars by the given order, reversed for a descending direction.
	 */
	static void sortCars(List<ShowroomCar> cars, ShowroomCar.SortOrder order, SortHelper.SortDirection direction) {
		Comparator<ShowroomCar> comparator;
		// Any order other than DISTANCE or ALPHABETICAL falls to the default branch and sorts by
		// price.
		switch (order) {
			case DISTANCE:
				comparator = new ShowroomCar.DistanceComparator();
				break;
			case ALPHABETICAL:
				comparator = new ShowroomCar.NameComparator();
				break;
			default:
				comparator = new ShowroomCar.PriceComparator();
				break;
		}
		// reverseOrder flips the chosen comparator. Collections.sort is stable, so cars the
		// comparator ranks equal keep their received order in either direction.
		Collections.sort(cars, direction == SortHelper.SortDirection.DESCENDING
				? Collections.reverseOrder(comparator) : comparator);
	}

	private void showResult(LegacyBaseResponse2 response) {
		// A null response, meaning no store, or a successful one shows the normal empty text. A
		// failed response shows the server's error message as the empty text instead.
		setEmptyText(response == null || response.isSuccessful()
				? getString(R.string.showroom_empty_text) : response.getErrorMessage());
		// A details response without a car falls through to the list branch. On this level mCars
		// is still empty there, so the empty or error text shows.
		if (response instanceof GetInventoryItemResponse && ((GetInventoryItemResponse) response).getCar() != null) {
			mCar = ((GetInventoryItemResponse) response).getCar();
			ShowroomDetailsAdapter adapter = new ShowroomDetailsAdapter(getActivity());
			adapter.setData(mCar);
			setListAdapter(adapter);
			return;
		}
		List<ShowroomCar> cars = null;
		if (response instanceof InventoryCountsResponse) {
			cars = ((InventoryCountsResponse) response).getVehicles();
		} else if (response instanceof GetInventoryDetailResponse) {
			cars = ((GetInventoryDetailResponse) response).getInventory();
		}
		// A response of another type, or with a null list, keeps the previous mCars, and the
		// labels are built from that.
		if (cars != null) {
			mCars = cars;
		}
		List<String> labels = new ArrayList<>();
		for (ShowroomCar car : mCars) {
			labels.add(getLabel(car));
		}
		setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, labels));
	}

	private String getLabel(ShowroomCar car) {
		// No make means the counts level, where each row shows condition, make, model and count.
		if (mMake == null) {
			return getString(R.string.showroom_model_count, car.getCondition(), car.getMake(), car.getModel(),
					car.getVehicleCount());
		}
		String label = getString(R.string.showroom_car_label, car.getYear(), car.getMake(), car.getModel(),
				car.getExteriorColor());
		// A missing price is NaN, and a store may hide its prices.
		if (APP.getPreferredStore().displayInventoryPrice() && !Double.isNaN(car.getPrice())) {
			// The price is formatted with zero decimals, and "*" is appended when the car asks for
			// the pricing disclaimer.
			label += "  " + FormatHelper.formatCurrency(car.getPrice(), 0)
					+ (car.displayPricingDisclaimerAsterisk() ? "*" : "");
		}
		return label;
	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		// On the details level the rows are ShowroomDetailsAdapter items, not cars, so position
		// must not index mCars.
		if (mCar != null) {
			onDetailsRowClick(position);
			return;
		}
		ShowroomCar car = mCars.get(position);
		Bundle args = new Bundle();
		// From the counts level the next level needs make, model and condition. From the car list
		// it needs only the VIN, so on the details level mMake is null.
		if (mMake == null) {
			args.putString(MAKE_KEY, car.getMake());
			args.putString(MODEL_KEY, car.getModel());
			args.putSerializable(CONDITION_KEY, car.getCondition());
		} else {
			args.putString(VIN_KEY, car.getVin());
		}
		// The next level replaces this one in the same container and tag, so back returns here.
		getFragmentManager().beginTransaction().replace(getId(), newInstance(args), getTag())
				.addToBackStack(null).commit();
	}

	/**
	 * Only the image gallery, MPG rows with a disclaimer and the mechanical disclaimer reach here;
	 * price rows expand themselves.
	 */
	private void onDetailsRowClick(int position) {
		ListItem item = ((ShowroomDetailsAdapter) getListAdapter()).getItem(position);
		Object data = item.getData();
		// Non-clickable rows return first. Because of this order, the DetailRow cast in the third
		// branch is only reached for clickable rows that are not disclaimer rows.
		if (!item.isClickable()) {
			return;
		} else if (data instanceof ShowroomDetailsAdapter.DisclaimerRow) {
			ShowroomDetailsAdapter.DisclaimerRow row = (ShowroomDetailsAdapter.DisclaimerRow) data;
			showAlertDialog(row.getTitle(), row.getValue());
		} else if (((ShowroomDetailsAdapter.DetailRow) data).getLeftIconResId() == R.drawable.ic_image_gallery) {
			showImageGallery();
		} else {
			showAlertDialog(getString(R.string.showroom_details_mpg_disclaimer), mCar.getMpgDisclaimer());
		}
	}

	private void showImageGallery() {
		// Each image gets its own ImageView in a vertical layout inside a ScrollView, so a long
		// gallery can scroll. adjustViewBounds keeps each image's aspect ratio as it scales, and
		// ImageLoader fills the views as the images load.
		LinearLayout gallery = new LinearLayout(getActivity());
		gallery.setOrientation(LinearLayout.VERTICAL);
		for (String url : mCar.getImageUrlList()) {
			ImageView image = new ImageView(getActivity());
			image.setAdjustViewBounds(true);
			gallery.addView(image);
			ImageLoader.getInstance().displayImage(url, image);
		}
		ScrollView scrollView = new ScrollView(getActivity());
		scrollView.addView(gallery);
		new AlertDialog.Builder(getActivity()).setTitle(R.string.showroom_details_image_gallery)
				.setView(scrollView).setPositiveButton(android.R.string.ok, null).show();
	}

	@Override
	public String getScreenName() {
		// mVin marks the details level before mCar arrives, so the screen name is correct from the
		// start.
		return mCar != null || mVin != null ? "Showroom - Details" : (mMake != null ? "Showroom - Inventory" : "Showroom");
	}

	/**
	 * Loads this level's data; with no preferred store there is none and the empty state shows.
	 */
	private class LoadInventoryTask extends BaseAsyncTask<Void, Void, LegacyBaseResponse2> {

		private final String mStoreId;

		LoadInventoryTask(String storeId) {
			mStoreId = storeId;
		}

		@Override
		protected LegacyBaseResponse2 doInBackground(Void... params) {
			// With no preferred store, null is returned; showResult then shows the normal empty
			// text.
			if (mStoreId == null) {
				return null;
			} else if (mVin != null) {
				return LegacyWebServices.getInventoryItem(mStoreId, mVin);
			} else if (mMake != null) {
				GetInventoryDetailResponse response = LegacyWebServices.getInventoryDetail(mStoreId, mMake, mModel,
						mCondition);
				// Sorting happens here on the background thread, before showResult builds the
				// labels, so each list position matches the sorted mCars.
				if (response.getInventory() != null) {
					sortCars(response.getInventory(), Defaults.SHOWROOM_SORT_ORDER, Defaults.SHOWROOM_SORT_DIRECTION);
				}
				return response;
			}
			return LegacyWebServices.getInventoryCounts(mStoreId);
		}

		@Override
		protected void onPostExecute(LegacyBaseResponse2 response) {
			// The result is dropped when the fragment has been detached in the meantime.
			if (isAdded()) {
				showResult(response);
			}
		}
	}
}
