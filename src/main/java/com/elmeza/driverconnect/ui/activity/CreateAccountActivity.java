/*
 * A sign-up screen that collects an email and a password entered twice, validates them, and
 * creates the account through a loader. The loader's String result is null on success; otherwise
 * it is an error message, with an empty message replaced by a generic one. On success the login
 * type is set to classic, a result code is returned to the caller, the device update service is
 * started with the push channel id, and the additional-info step follows. That step is a dialog
 * fragment on tablets, or a separate activity on phones that replaces this one. onCreate
 * re-attaches a loader that already exists, so a request still delivers its result after the
 * activity is recreated.
 */
package com.elmeza.driverconnect.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.elmeza.driverconnect.AnalyticsTracking;
import com.elmeza.driverconnect.BuildConfig;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.SessionManager;
import com.elmeza.driverconnect.constants.Ids;
import com.elmeza.driverconnect.domainobjects.AuthenticationOption;
import com.elmeza.driverconnect.services.CreateAccountLoader;
import com.elmeza.driverconnect.ui.form.EmailValidator;
import com.elmeza.driverconnect.ui.form.NotEmptyValidator;
import com.elmeza.driverconnect.ui.fragment.AdditionalUserInfoFragment;
import com.elmeza.driverconnect.views.ProgressDialog;
import com.imobile3.toolkit.ui.form.iM3Form;
import com.imobile3.toolkit.ui.form.iM3FormEditText;
import com.imobile3.toolkit.ui.form.iM3FormValidator;
import com.urbanairship.UAirship;

/**
 * Activity for first time users to create an account
 */
public class CreateAccountActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, AdditionalUserInfoFragment.VehiclePrepopHost, AnalyticsTracking {
	
	private iM3FormEditText mEmailField;
	private iM3FormEditText mPasswordField;
	private iM3FormEditText mConfirmPasswordField;
	private iM3Form mForm = new iM3Form();
	/**
	 * The comparison reads the password field at validation time, so changing the password after
	 * confirming fails the next validateAll.
	 */
	private iM3FormValidator mConfirmPasswordValidator = new iM3FormValidator() {
		@Override
		public boolean isValid(String value) {
			// Confirm password field value must match the password field's value.
			return value.equals(mPasswordField.getValue());
		}

		@Override
		public String getMessage() {
			return getString(R.string.login_error_password_do_not_match);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_account_activity);
		setActionBarTitle(getString(R.string.create_account_title));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		initViews();
		initForm();
		populateFields();
		
		//If the loader was previously started, re-connect it now.
		if (getSupportLoaderManager().getLoader(Ids.CREATE_ACCOUNT_LOADER) != null) {
			getSupportLoaderManager().initLoader(Ids.CREATE_ACCOUNT_LOADER, null, mLoaderCallbacks);
		}
	}

	private void initViews() {
		mEmailField = (iM3FormEditText) findViewById(R.id.email_field);
		mPasswordField = (iM3FormEditText) findViewById(R.id.password_field);
		mConfirmPasswordField = (iM3FormEditText) findViewById(R.id.confirm_password_field);
		// The Done key is labelled as create; onEditorAction treats it like the create button.
		mConfirmPasswordField.setImeActionLabel(getString(R.string.common_create), EditorInfo.IME_ACTION_DONE);
		mConfirmPasswordField.setOnEditorActionListener(this);
		findViewById(R.id.btn_create_account).setOnClickListener(this);
		
		TextView passwordComplexity = (TextView) findViewById(R.id.password_complexity);
		// The complexity hint is shown only when the app supplies non-empty text; otherwise the
		// view is hidden.
		if (!TextUtils.isEmpty(APP.getPasswordComplexity())) {
			passwordComplexity.setText(APP.getPasswordComplexity());
		} 
		else {
			passwordComplexity.setVisibility(View.GONE);
		}
	}

	private void initForm() {
		//Setup for form for validation and submission.
		mForm.addItem(mEmailField, new NotEmptyValidator(), new EmailValidator());
		mForm.addItem(mPasswordField, new NotEmptyValidator());
		mForm.addItem(mConfirmPasswordField, new NotEmptyValidator(), mConfirmPasswordValidator);
	}
	
	private void populateFields() {
		mEmailField.setText(getIntent().getStringExtra("accountEmail"));
		mPasswordField.setText(BuildConfig.TEST_ACCOUNT_PASSWORD);
		mConfirmPasswordField.setText(BuildConfig.TEST_ACCOUNT_PASSWORD);
	}

	//*****************************************************
	// Button Click Handling.
	//*****************************************************

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_create_account:
				handleCreateClick();
				break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the Done action submits. Returning false leaves the event to the default handling.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			handleCreateClick();
		}
		return false;
	}

	private void handleCreateClick() {
		if (mForm.validateAll()) {
			// restartLoader discards any earlier loader under this id, so each valid submit sends
			// the fields' current values.
			getSupportLoaderManager().restartLoader(Ids.CREATE_ACCOUNT_LOADER, null, mLoaderCallbacks);
		}
	}

	//*****************************************************
	// Data Loading Handling.
	//*****************************************************

	private LoaderManager.LoaderCallbacks<String> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<String>() {

		@Override
		public Loader<String> onCreateLoader(int id, Bundle args) {
			// The progress dialog opens when a loader is created and is dismissed in
			// onLoadFinished.
			ProgressDialog.show(CreateAccountActivity.this, R.string.create_account_creating_account);
			return new CreateAccountLoader(CreateAccountActivity.this, 
					mEmailField.getValue(), 
					mPasswordField.getValue());
		}

		@Override
		public void onLoadFinished(Loader<String> loader, String result) {
			ProgressDialog.dismiss(CreateAccountActivity.this);
			// A non-null result is an error message, while null means the account was created.
			if (result != null) {
				showErrorMessage(result);
			} 
			else {
				//Notify Calling Activity for success.
				SessionManager.getInstance().setLoginType(AuthenticationOption.Name.CLASSIC);
				// Tells the calling activity that an account now exists.
				setResult(Ids.Result.ACCOUNT_CREATED);
				showAdditionalInfoScreen();
				
				// Registers this device's push channel id for the new account.
				APP.startDeviceUpdateService(UAirship.shared().getPushManager().getChannelId());
			}
		}

		@Override
		public void onLoaderReset(Loader<String> loader) {
			//no-op
		}
		
		private void showErrorMessage(String message) {
			// Falls back to a generic creation error when the loader returned an empty message.
			if (TextUtils.isEmpty(message)) {
				showAlertDialog(getString(R.string.common_error), getString(R.string.create_account_error_creating_account));
			} 
			else {
				showAlertDialog(getString(R.string.common_error), message);
			}
		}
	};
	
	private void showAdditionalInfoScreen() {
		// On tablets the info step is a dialog over this activity; on phones this activity is
		// replaced.
		if (isTablet()) {
			AdditionalUserInfoFragment fragment = AdditionalUserInfoFragment.newInstance();
			fragment.show(getSupportFragmentManager(), "AdditionalUserInfoFragment", true);
		}
		else {
			startActivity(new Intent(this, AdditionalUserInfoActivity.class));
			finish();
		}
	}

	@Override
	public void onVehiclePrepopCanceled() {
		finish();
	}

	@Override
	public String getScreenName() {
		return "Account - Creation";
	}
}
