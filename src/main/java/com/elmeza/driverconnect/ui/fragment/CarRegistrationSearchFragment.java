/*
 * Starts the search as soon as the fragment is created, before any view exists, and keeps the
 * results in mCars. onCreateView draws them if the search has already finished; otherwise
 * SearchTask's onPostExecute draws them. Submit collects the vehicle keys of the checked rows and
 * sends them together with the original CarRegistrationData. A successful submit either dismisses
 * the dialog or opens the main activity's History module. While a request runs the progress bar
 * shows; showCars and a failed submit hide it and enable the button again.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.CarRegistrationData;
import com.elmeza.driverconnect.domainobjects.legacy.Car;
import com.elmeza.driverconnect.network.BaseResponse;
import com.elmeza.driverconnect.network.CarRegistrationSearchRequest;
import com.elmeza.driverconnect.network.CarRegistrationSubmitRequest;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.network.legacy.CarRegistrationSearchResponse;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.utils.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the dealer records for the vehicles matching the CarRegistrationData of its arguments,
 * lists them to be checked and submits the checked ones; with none checked the submit adds the
 * vehicle as entered (year, make and model). Runs embedded or as a dialog. The header, the title
 * and the cancel button stay hidden here; the prepop subclass shows them.
 */
public class CarRegistrationSearchFragment extends BaseDialogFragment {
	public static final String TAG = CarRegistrationSearchFragment.class.getSimpleName();
	private static final String ARG_CAR_REGISTRATION_DATA = "carRegistrationData";

	/**
	 * Read from the arguments in onCreate and reused unchanged for both the search request and the
	 * submit request.
	 */
	private CarRegistrationData mData;
	/**
	 * Null until the search succeeds.
	 */
	private List<Car> mCars;
	private ListView mListView;
	private View mProgressBar;
	private View mEmptyView;
	private View mSubmitButton;

	public CarRegistrationSearchFragment() {
	}

	public static CarRegistrationSearchFragment newInstance(CarRegistrationData carRegistrationData) {
		CarRegistrationSearchFragment f = new CarRegistrationSearchFragment();
		// Going through initArguments puts the data in the arguments Bundle, so it is still there
		// when the framework recreates the fragment.
		f.initArguments(carRegistrationData);
		return f;
	}

	/**
	 * Replaces any arguments set before with a Bundle holding only the registration data.
	 */
	public void initArguments(CarRegistrationData carRegistrationData) {
		Bundle args = new Bundle();
		args.putParcelable(ARG_CAR_REGISTRATION_DATA, carRegistrationData);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout carries its own title.
		setStyle(STYLE_NO_TITLE, 0);
		// Needs arguments to be set. An instance created without newInstance or initArguments gets
		// a null Bundle here.
		mData = getArguments().getParcelable(ARG_CAR_REGISTRATION_DATA);
		// Starting the search in onCreate means it does not run again when only the view is
		// rebuilt.
		new SearchTask().execute(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.car_registration_search_fragment, container, false);
		mListView = (ListView) view.findViewById(R.id.list);
		mProgressBar = view.findViewById(R.id.progress_bar);
		mEmptyView = view.findViewById(R.id.empty);
		mSubmitButton = view.findViewById(R.id.btn_submit);
		mSubmitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		if (mCars != null) {
			showCars();
		}
		return view;
	}

	private void showCars() {
		mProgressBar.setVisibility(View.GONE);
		mSubmitButton.setEnabled(true);
		List<String> names = new ArrayList<>();
		for (Car car : mCars) {
			names.add(car.getName() + " " + car.getTrimLevel() + "\n" + car.getVin());
		}
		// Rows follow mCars order, so row i is mCars.get(i) when submit reads the checked
		// positions.
		mListView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_multiple_choice, names));
	}

	/**
	 * Shows that nothing matched; Submit then adds the vehicle as entered.
	 */
	protected void onNoResultsFound() {
		mEmptyView.setVisibility(View.VISIBLE);
	}

	private void submit() {
		List<Integer> vehicleWks = new ArrayList<>();
		SparseBooleanArray checked = mListView.getCheckedItemPositions();
		// With rows 0 and 2 of three checked, the list holds the keys of cars 0 and 2, in that
		// order. A null checked array collects nothing.
		for (int i = 0; checked != null && i < mCars.size(); i++) {
			if (checked.get(i)) {
				vehicleWks.add(mCars.get(i).getVehicleRegistrationVehicleWk());
			}
		}
		// The button is disabled so the same selection cannot be sent twice; a failed SubmitTask
		// enables it again.
		mSubmitButton.setEnabled(false);
		mProgressBar.setVisibility(View.VISIBLE);
		new SubmitTask(vehicleWks).execute(true);
	}

	/**
	 * A dialog is dismissed; an embedded fragment takes the user to My Cars, which shows the added car.
	 */
	private void onSubmitted() {
		showToast(R.string.car_registration_vehicle_added);
		if (getShowsDialog()) {
			dismiss();
		} else {
			ActivityHelper.startMainActivity(getActivity(), "History");
		}
	}

	@Override
	public String getScreenName() {
		return "My Cars - Add Vehicle Results";
	}

	private class SearchTask extends BaseAsyncTask<Void, Void, CarRegistrationSearchResponse> {

		@Override
		protected CarRegistrationSearchResponse doInBackground(Void... params) {
			return WebServices.carRegistrationSearch(new CarRegistrationSearchRequest(mData));
		}

		@Override
		protected void onPostExecute(CarRegistrationSearchResponse response) {
			// The task can outlive the fragment; once it is detached, the views and getString are
			// left alone.
			if (!isAdded()) {
				return;
			}
			// A null vehicle list is a failure. A refusal shows the server's message, while a
			// successful response with no vehicles shows the generic search error.
			if (response.getVehicles() == null) {
				mProgressBar.setVisibility(View.GONE);
				ActivityHelper.showToast(response.isSuccessful() ? getString(R.string.car_registration_error_searching)
						: response.getErrorMessage(), Toast.LENGTH_SHORT);
				return;
			}
			mCars = response.getVehicles();
			// An empty list still passes through showCars, which hides the progress bar and
			// enables Submit, before the empty view appears.
			showCars();
			if (mCars.isEmpty()) {
				onNoResultsFound();
			}
		}
	}

	private class SubmitTask extends BaseAsyncTask<Void, Void, BaseResponse> {

		private final List<Integer> mVehicleWks;

		SubmitTask(List<Integer> vehicleWks) {
			mVehicleWks = vehicleWks;
		}

		@Override
		protected BaseResponse doInBackground(Void... params) {
			return WebServices.submitCarRegistration(new CarRegistrationSubmitRequest(mData, mVehicleWks));
		}

		@Override
		protected void onPostExecute(BaseResponse response) {
			if (!isAdded()) {
				return;
			}
			if (response.isSuccessful()) {
				onSubmitted();
			} else {
				mProgressBar.setVisibility(View.GONE);
				mSubmitButton.setEnabled(true);
				ActivityHelper.showToast(response.getErrorMessage(), Toast.LENGTH_SHORT);
			}
		}
	}
}
