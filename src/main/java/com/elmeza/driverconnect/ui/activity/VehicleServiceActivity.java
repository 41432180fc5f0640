/*
 * Loads the car's past services into a list. Tapping one copies its date, mileage and description
 * into the form and marks it as edited, so Save updates it instead of creating a new one. Save
 * checks the date, fills the service object from the three fields, and sends either an update or a
 * create request depending on whether a service is being edited.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.elmeza.driverconnect.AnalyticsTracking;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.UserVehicle;
import com.elmeza.driverconnect.domainobjects.VehicleService;
import com.elmeza.driverconnect.network.BaseResponse;
import com.elmeza.driverconnect.network.JsonListResponse;
import com.elmeza.driverconnect.network.VehicleServiceRequest;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a service to the "car" extra's history, or updates one of its past services picked from the
 * list below the form. Save sends it and, when the server accepts it, finishes with RESULT_OK so
 * that MyCarsFragment reloads the cars.
 */
public class VehicleServiceActivity extends BaseActivity implements AnalyticsTracking {

	/**
	 * Read from the "car" extra and sent with the load request and with every save.
	 */
	private UserVehicle mCar;

	private EditText mServiceDate;

	private EditText mMileage;

	private EditText mDescription;

	/**
	 * Replaced by the loaded list, in the same order as the rows, so a tapped position indexes it
	 * directly.
	 */
	private List<VehicleService> mServices = new ArrayList<>();

	/**
	 * The past service being edited; null while adding a new one.
	 */
	private VehicleService mEditedService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_service_activity);
		setActionBarTitle(getString(R.string.vehicle_service_title));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mCar = getIntent().getParcelableExtra("car");
		mServiceDate = (EditText) findViewById(R.id.service_date);
		mMileage = (EditText) findViewById(R.id.mileage);
		mDescription = (EditText) findViewById(R.id.description);
		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSaveClick();
			}
		});
		ListView list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// From this tap on, Save updates this same object instead of a new one.
				mEditedService = mServices.get(position);
				mServiceDate.setText(mEditedService.getServiceDate());
				mMileage.setText(String.valueOf(mEditedService.getMileage()));
				mDescription.setText(mEditedService.getDescription());
			}
		});
		new LoadServicesTask(list).execute(true);
	}

	private void onSaveClick() {
		// The date is the only required field; mileage and description may stay empty.
		if (TextUtils.isEmpty(mServiceDate.getText())) {
			mServiceDate.setError(getString(R.string.common_required_hint));
			return;
		}
		final VehicleService service = mEditedService != null ? mEditedService : new VehicleService();
		service.setServiceDate(mServiceDate.getText().toString());
		// Empty mileage is saved as 0, while "45000" is saved as 45000.
		service.setMileage(TextUtils.isEmpty(mMileage.getText()) ? 0 : Integer.parseInt(mMileage.getText().toString()));
		service.setDescription(mDescription.getText().toString());
		new BaseAsyncTask<Void, Void, BaseResponse>() {
			@Override
			protected BaseResponse doInBackground(Void... params) {
				VehicleServiceRequest request = new VehicleServiceRequest(mCar, service);
				// Checks the same field that chose the object above, so an edited service goes
				// through the update call.
				return mEditedService != null ? WebServices.updateVehicleService(request) : WebServices.createVehicleService(request);
			}

			@Override
			protected void onPostExecute(BaseResponse response) {
				if (response.isSuccessful()) {
					// RESULT_OK is set only when the server accepts the service, so the caller
					// reloads only after a real change.
					setResult(RESULT_OK);
					finish();
				}
				else {
					showToast(response.getErrorMessage());
				}
			}
		}.execute(true);
	}

	private class LoadServicesTask extends BaseAsyncTask<Void, Void, JsonListResponse<VehicleService>> {

		private final ListView mList;

		LoadServicesTask(ListView list) {
			mList = list;
		}

		@Override
		protected JsonListResponse<VehicleService> doInBackground(Void... params) {
			return WebServices.getVehicleServices(mCar);
		}

		@Override
		protected void onPostExecute(JsonListResponse<VehicleService> response) {
			// A null list leaves the rows empty and shows no error.
			if (response.getList() == null) {
				return;
			}
			mServices = response.getList();
			List<String> rows = new ArrayList<>();
			for (VehicleService service : mServices) {
				// Each row is the formatted date and mileage, with the description on a second
				// line when there is one. For example, a description of "Oil change" gives "<date
				// and mileage>\nOil change", and an empty description gives just the first line.
				rows.add(getString(R.string.my_cars_service_date_mileage, service.getServiceDate(), service.getMileage())
						+ (TextUtils.isEmpty(service.getDescription()) ? "" : "\n" + service.getDescription()));
			}
			mList.setAdapter(new ArrayAdapter<>(VehicleServiceActivity.this, android.R.layout.simple_list_item_1, rows));
		}
	}

	@Override
	public String getScreenName() {
		// A fixed screen name returned through AnalyticsTracking.
		return "My Cars - Vehicle Service";
	}
}
