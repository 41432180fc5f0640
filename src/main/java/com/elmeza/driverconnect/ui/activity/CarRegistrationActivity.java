/*
 * Collects the identifiers needed to look up a vehicle and hands them to the registration search
 * screen. On create, a background task fetches the registration options while a progress bar is
 * shown. Each returned option adds a VIN, plate or invoice row, and then a required last-name row
 * and a year/make/model view are always added. Text fields are found by a tag equal to their label
 * string id. Continue validates the whole form and builds CarRegistrationData from those fields
 * plus the logged-in user's profile. A full VIN, typed or scanned, presets the year and later the
 * make, and the last-touched spinner state decides which spinner opens next.
 */
package com.elmeza.driverconnect.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.elmeza.driverconnect.AnalyticsTracking;
import com.elmeza.driverconnect.PrivacyPolicyManager;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.CarRegistrationData;
import com.elmeza.driverconnect.domainobjects.legacy.CarRegistrationOption;
import com.elmeza.driverconnect.network.legacy.LegacyWebServices;
import com.elmeza.driverconnect.ui.form.Form;
import com.elmeza.driverconnect.ui.form.NotEmptyValidator;
import com.elmeza.driverconnect.ui.form.YearMakeModelFormView;
import com.elmeza.driverconnect.utils.ActivityHelper;
import com.elmeza.driverconnect.utils.VinHelper;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.imobile3.toolkit.threading.iM3AsyncTask;
import com.imobile3.toolkit.ui.form.iM3FormEditText;

import java.util.List;

public class CarRegistrationActivity extends BaseActivity implements AnalyticsTracking {

	/**
	 * These label ids also serve as the tags of the matching fields, which is how getField locates
	 * a row.
	 */
	private static final int LAST_NAME_LABEL = R.string.account_last_name;
	private static final int VIN_LABEL = R.string.my_cars_vin;
	private static final int LICENSE_PLATE_LABEL = R.string.car_registration_license_plate_label;
	private static final int INVOICE_NUMBER_LABEL = R.string.car_registration_invoice_number_label;

	private Form mForm = new Form();
	private LinearLayout mContentContainer;
	private YearMakeModelFormView mYearMakeModelForm;
	/**
	 * When any text field gains focus, the spinner tracking is cleared. onMakesLoaded then no
	 * longer sees the year spinner as last touched, so it will not open the make spinner while the
	 * user is typing.
	 */
	private View.OnFocusChangeListener mFocusableFieldFocusChangedListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				mYearMakeModelForm.setLastTouchedSpinner(null);
				mYearMakeModelForm.setLastAutoSetSpinner(null);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_registration_activity);
		setActionBarTitle(getString(R.string.car_registration_title));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		View.OnClickListener buttonClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.btn_continue:
						onContinueClick();
						break;
					case R.id.btn_cancel:
						finish();
						break;
				}
			}
		};
		
		mContentContainer = (LinearLayout) findViewById(R.id.content_container);
		findViewById(R.id.btn_cancel).setOnClickListener(buttonClickListener);
		findViewById(R.id.btn_continue).setOnClickListener(buttonClickListener);

		// Screens reached after prepopulation pass this extra to swap in different instructions.
		if (getIntent().getBooleanExtra("isFromPrepop", false)) {
			TextView instructions = (TextView) findViewById(R.id.instructions);
			instructions.setText(R.string.car_registration_post_prepop_instructions);
		}

		if (PrivacyPolicyManager.getInstance().showLink("ADD_VEHICLE_BY_NAME")) {
			PrivacyPolicyManager.setupLink(this, findViewById(R.id.privacy_policy_link));
		}

		// No form rows exist until this task delivers options; until then the content container
		// stays hidden behind the progress bar.
		new GetRegistrationOptionsTask(this).execute();
	}

	private void onContinueClick() {
		// The form holds every text field plus the year/make/model items, so one failing validator
		// blocks navigation.
		if (mForm.validateAll()) {
			Intent intent = new Intent(this, CarRegistrationSearchActivity.class);
			intent.putExtra("carRegistrationData", buildRegistrationData());
			startActivity(intent);
		}
	}
	
	/**
	 * Contact and address fields always come from the logged-in user. Only the last name, VIN,
	 * plate, invoice and year/make/model come from this screen.
	 */
	private CarRegistrationData buildRegistrationData() {
		CarRegistrationData data = new CarRegistrationData();
		data.setEmail(APP.getLoggedInUser().getEmail());
		data.setLastName(getFieldValue(LAST_NAME_LABEL));
		data.setHomePhone(APP.getLoggedInUser().getHomePhone());
		data.setMobilePhone(APP.getLoggedInUser().getMobilePhone());
		data.setWorkPhone(APP.getLoggedInUser().getWorkPhone());
		data.setStreet(APP.getLoggedInUser().getStreet());
		data.setCity(APP.getLoggedInUser().getCity());
		data.setState(APP.getLoggedInUser().getState());
		data.setZip(APP.getLoggedInUser().getZipCode());
		data.setVin(getFieldValue(VIN_LABEL));
		data.setLicensePlate(getFieldValue(LICENSE_PLATE_LABEL));
		data.setInvoiceNumber(getFieldValue(INVOICE_NUMBER_LABEL));
		data.setYear(mYearMakeModelForm.getSelectedYear());
		data.setMake(mYearMakeModelForm.getSelectedMake());
		data.setModel(mYearMakeModelForm.getSelectedModel());
		return data;
	}
	
	/**
	 * Returns null both when the row was never added, because the server did not offer that
	 * option, and when the field is blank. Either way, absent identifiers are sent as null rather
	 * than "".
	 */
	private String getFieldValue(int fieldLabel) {
		iM3FormEditText field = getField(fieldLabel);
		if (field != null && !TextUtils.isEmpty(field.getValue())) {
			return field.getValue();
		}
		return null;
	}
	
	private iM3FormEditText getField(int fieldLabel) {
		// findViewWithTag compares tags with equals, so the int here, autoboxed, matches the
		// Integer tag set on the field.
		return (iM3FormEditText) mContentContainer.findViewWithTag(fieldLabel);
	}
	
	/**
	 * Works in tandem with showRegistrationOptions, which reverses both visibilities.
	 */
	private void showProgressBar() {
		findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
		mContentContainer.setVisibility(View.GONE);
	}

	private void showRegistrationOptions(List<CarRegistrationOption> registrationOptions) {
		findViewById(R.id.progress_bar).setVisibility(View.GONE);
		mContentContainer.setVisibility(View.VISIBLE);
		
		// Keys outside these three cases add nothing. Each offered key appends one row, in the
		// order the list gives.
		for (CarRegistrationOption option : registrationOptions) {
			switch (option.getKey()) {
				case VIN:
					addVinOption();
					break;
				case LICENSE_PLATE:
					addEditTextRow(R.string.car_registration_license_plate_label, false);
					break;
				case INVOICE_NUMBER:
					addEditTextRow(R.string.car_registration_invoice_number_label, false);
					break;
			}
		}
		// Added after the loop, so the last name and year/make/model always follow the identifier
		// rows.
		addEditTextRow(R.string.account_last_name, true);
		addYearMakeModelOption();

		// The Next action on the last name hides the keyboard and opens the year spinner. It marks
		// that spinner as last touched, so that once makes load with a full VIN present, the make
		// spinner opens automatically.
		getField(R.string.account_last_name).setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					ActivityHelper.hideSoftKeyboard(CarRegistrationActivity.this, v);
					mYearMakeModelForm.setLastTouchedSpinner(mYearMakeModelForm.getYearSpinner());
					mYearMakeModelForm.getYearSpinner().performClick();
					return true;
				}
				return false;
			}
		});
		
		// The field is prefilled with the user's last name only after its row and listener exist.
		getField(R.string.account_last_name).setValue(APP.getLoggedInUser().getLastName());
	}

	/**
	 * Required rows get a hint and a NotEmptyValidator; optional rows have no validator, so
	 * leaving them empty still passes validateAll.
	 */
	private void addEditTextRow(int labelId, boolean required) {  
		LayoutInflater inflater = getLayoutInflater();
		View editTextRow = inflater.inflate(R.layout.form_edittext_list_item, mContentContainer, false);

		//Label
		TextView label = (TextView) editTextRow.findViewById(R.id.label);
		label.setText(labelId);  

		//Setup EditText field.
		iM3FormEditText field = (iM3FormEditText) editTextRow.findViewById(R.id.field);
		// This tag is the key that getField and getFieldValue look up.
		field.setTag(labelId);
		if (required) {
			field.setHint(R.string.common_required_hint);
			field.addValidator(new NotEmptyValidator());
		}
		field.setOnFocusChangeListener(mFocusableFieldFocusChangedListener);
		mForm.addItem(field);

		//Add EditText view and a divider to the end of the list.
		mContentContainer.addView(editTextRow, getRowInsertionIndex());
		addDivider();
	}	

	private void addVinOption() {
		LayoutInflater inflater = getLayoutInflater();
		View vinRow = inflater.inflate(R.layout.vin_entry_list_item, mContentContainer, false);

		//Setup VIN EditText field.
		iM3FormEditText field = (iM3FormEditText) vinRow.findViewById(R.id.vin_field);
		field.setTag(R.string.my_cars_vin);
		// No validator is attached, so the VIN may be left empty.
		mForm.addItem(field);
		field.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Only input of at least VIN_LENGTH characters sets the year from the VIN; shorter
				// input leaves the year spinner untouched.
				if (s.length() >= VinHelper.VIN_LENGTH) {
					mYearMakeModelForm.setSelectedYear(VinHelper.getModelYear(s.toString()));
				}
			}
		});
		field.setOnFocusChangeListener(mFocusableFieldFocusChangedListener);
		
		//Setup the VIN Scanner button.
		vinRow.findViewById(R.id.btn_scanner).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentIntegrator scanIntegrator = new IntentIntegrator(CarRegistrationActivity.this);
				// Scans one-dimensional barcodes only; the decoded text comes back through
				// onActivityResult.
				scanIntegrator.initiateScan(IntentIntegrator.ONE_D_CODE_TYPES);
			}
		});

		//Add EditText view and a divider to the end of the list.
		mContentContainer.addView(vinRow, getRowInsertionIndex());
		addDivider(); 
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// parseActivityResult gives null for results that did not come from the scanner, so other
		// results are ignored. Setting the text fires the VIN TextWatcher, so a full scanned VIN
		// also sets the year.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_CANCELED && scanResult != null) {
			String vinValue = scanResult.getContents();
			EditText vinField = (EditText) mContentContainer.findViewWithTag(R.string.my_cars_vin);
			// The VIN row exists only when the server offered that option.
			if(vinField != null) {
				vinField.setText(vinValue);
			}
		}
	}

	private void addYearMakeModelOption() {
		// Created in the same pass that builds the rows. The focus listener, buildRegistrationData
		// and the last-name Next action all dereference it.
		mYearMakeModelForm = new YearMakeModelFormView(this);
		mYearMakeModelForm.setBackgroundColor(getResources().getColor(R.color.gray_bg_normal));
		mContentContainer.addView(mYearMakeModelForm, getRowInsertionIndex());
		// The year/make/model items join mForm, so their validators also run on Continue.
		mForm.addItems(mYearMakeModelForm.getItems());
		mYearMakeModelForm.setCallbacks(new YearMakeModelFormView.Callbacks() {
			@Override
			public void onMakesLoaded() {
				String vin = getFieldValue(VIN_LABEL);
				if (vin != null && vin.length() >= VinHelper.VIN_LENGTH) {
					mYearMakeModelForm.setSelectedMake(VinHelper.getMake(vin));
					if (mYearMakeModelForm.getLastTouchedSpinner() == mYearMakeModelForm.getYearSpinner()) {
						mYearMakeModelForm.setLastTouchedSpinner(mYearMakeModelForm.getMakeSpinner());
						mYearMakeModelForm.setLastAutoSetSpinner(null);
						mYearMakeModelForm.getMakeSpinner().performClick();
					}
				}
			}
		});
		// Clears text focus and the keyboard, records the spinner as last touched, and opens it
		// directly. Returning true consumes the touch, so the spinner does not also handle it.
		View.OnTouchListener spinnerTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getCurrentFocus() != null) {
					hideFocus();
				}
				mYearMakeModelForm.setLastTouchedSpinner((Spinner) v);
				mYearMakeModelForm.setLastAutoSetSpinner(null);
				v.performClick();
				return true;
			}
		};
		mYearMakeModelForm.getYearSpinner().setOnTouchListener(spinnerTouchListener);
		mYearMakeModelForm.getMakeSpinner().setOnTouchListener(spinnerTouchListener);
		mYearMakeModelForm.getModelSpinner().setOnTouchListener(spinnerTouchListener);
		mYearMakeModelForm.setOnSpinnerItemSelectedListener(new YearMakeModelFormView.OnSpinnerItemSelectedListener() {
			@Override
			public void onSpinnerItemSelected() {
				// Any spinner selection drops text focus and hides the keyboard.
				hideFocus();
			}
		});
	}

	private void addDivider() {
		View divider = getLayoutInflater().inflate(R.layout.horizontal_gray_divider, mContentContainer, false);
		mContentContainer.addView(divider, getRowInsertionIndex());
	}

	/**
	 * Adding a child at the spacer's index places it just before the spacer and pushes the spacer
	 * down. If the spacer is missing, -1 makes addView append to the end.
	 */
	private int getRowInsertionIndex() {
		return mContentContainer.indexOfChild(findViewById(R.id.spacer));
	}
	
	@Override
	public String getScreenName() {
		return "My Cars - Add Vehicle";
	}

	private void hideFocus() {
		if (getCurrentFocus() != null) {
			ActivityHelper.hideSoftKeyboard(this, getCurrentFocus());
			getCurrentFocus().clearFocus();
		}
	}

	/**
	 * Reaches the activity through the base task's getActivity, cast to this screen's type, to
	 * show progress and then the rows or an error.
	 */
	private static class GetRegistrationOptionsTask extends iM3AsyncTask<Void, Void, List<CarRegistrationOption>> {

		public GetRegistrationOptionsTask(FragmentActivity activity) {
			super(activity, GetRegistrationOptionsTask.class.getSimpleName());
		}

		@Override
		public CarRegistrationActivity getActivity() {
			return (CarRegistrationActivity) super.getActivity();
		}

		@Override
		protected void onPreExecute() {
			getActivity().showProgressBar();
		}

		@Override
		protected List<CarRegistrationOption> doInBackground(Void... params) {
			// The network fetch runs off the UI thread.
			return LegacyWebServices.getCarRegistrationOptions();
		}

		@Override
		protected void onPostExecute(List<CarRegistrationOption> result) {
			// Only a null result is treated as a load failure. An empty, non-null list still shows
			// the last-name and year/make/model rows.
			if (result != null) {
				getActivity().showRegistrationOptions(result);
			}
			else {
				// A failed load shows a toast and closes the screen, since no form can be built.
				getActivity().showToast(R.string.car_registration_error_loading_options);
				getActivity().finish();
			}
		}
	}
}
