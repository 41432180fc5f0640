/*
 * Builds the form's fields and validators for each new view, and loads the user from the server
 * only once per fragment. After that, the user kept in mUser is shown again. update() writes the
 * fields back into that same user object, sends it, and on success hands it to the app, which is
 * how the account screen and the app's user stay in step.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.constants.Constants;
import com.elmeza.driverconnect.domainobjects.legacy.User;
import com.elmeza.driverconnect.network.legacy.LegacyWebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.form.EmailValidator;
import com.elmeza.driverconnect.ui.form.NotEmptyValidator;
import com.elmeza.driverconnect.ui.form.ZipCodeValidator;
import com.elmeza.driverconnect.views.ProgressDialog;
import com.imobile3.toolkit.ui.form.iM3Form;
import com.imobile3.toolkit.ui.form.iM3FormEditText;
import com.imobile3.toolkit.ui.form.iM3FormValidator;

/**
 * My Account's "My Info" page: the user's details from the server in a form. update() validates
 * the form, saves it on the server and then keeps the saved user in the app.
 */
public class AccountInfoFragment extends BaseFragment {

	/**
	 * Rebuilt in each onCreateView, so it always refers to the fields of the current view.
	 */
	private iM3Form mForm;

	private iM3FormEditText mFirstNameField;
	private iM3FormEditText mLastNameField;
	private iM3FormEditText mEmailField;
	private iM3FormEditText mMobilePhoneField;
	private iM3FormEditText mStreetField;
	private iM3FormEditText mCityField;
	private iM3FormEditText mStateField;
	private iM3FormEditText mZipCodeField;

	/** The user as last read from the server; null until loaded. */
	private User mUser;

	/**
	 * Accepts exactly the values that getStateAbbreviation can map, so update() always gets a
	 * non-null abbreviation.
	 */
	private iM3FormValidator mStateValidator = new iM3FormValidator() {
		@Override
		public boolean isValid(String value) {
			return getStateAbbreviation(value) != null;
		}

		@Override
		public String getMessage() {
			return getString(R.string.my_account_error_invalid_state);
		}
	};

	public static AccountInfoFragment newInstance() {
		return new AccountInfoFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.account_info_fragment, container, false);
		mFirstNameField = (iM3FormEditText) view.findViewById(R.id.first_name_field);
		mLastNameField = (iM3FormEditText) view.findViewById(R.id.last_name_field);
		mEmailField = (iM3FormEditText) view.findViewById(R.id.email_field);
		mMobilePhoneField = (iM3FormEditText) view.findViewById(R.id.mobile_phone_field);
		mStreetField = (iM3FormEditText) view.findViewById(R.id.street_field);
		mCityField = (iM3FormEditText) view.findViewById(R.id.city_field);
		mStateField = (iM3FormEditText) view.findViewById(R.id.state_field);
		mZipCodeField = (iM3FormEditText) view.findViewById(R.id.zip_code_field);

		// A new form for each view, so fields of a destroyed view are not validated.
		mForm = new iM3Form();
		mForm.addItem(mFirstNameField, new NotEmptyValidator());
		mForm.addItem(mLastNameField, new NotEmptyValidator());
		// The email field has two checks: it must not be blank, and it must match the address
		// pattern. Phone, street and city have no validators.
		mForm.addItem(mEmailField, new NotEmptyValidator(), new EmailValidator());
		mForm.addItem(mStateField, mStateValidator);
		mForm.addItem(mZipCodeField, new ZipCodeValidator());

		// mUser outlives the view, so a recreated view shows the loaded user without another
		// request.
		if (mUser == null)
			loadUser();
		else
			showUser();

		return view;
	}

	private void loadUser() {
		ProgressDialog.show(getActivity(), R.string.my_account_loading);
		new BaseAsyncTask<Void, Void, User>() {
			@Override
			protected User doInBackground(Void... params) {
				return LegacyWebServices.getUserInfo(APP.getAccountId());
			}

			@Override
			protected void onPostExecute(User user) {
				// Returns before dismissing when the fragment is no longer attached, because there
				// is no activity to dismiss the dialog from.
				if (getActivity() == null)
					return;
				ProgressDialog.dismiss(getActivity());
				if (user == null) {
					showToast(R.string.my_account_error_loading);
					return;
				}
				// The server's account info has no loyalty flag; the login's one is kept.
				if (APP.getLoggedInUser() != null)
					user.setHasLoyalty(APP.getLoggedInUser().hasLoyalty());
				mUser = user;
				// The user is kept even when the view is gone, so the next onCreateView shows it.
				if (getView() != null)
					showUser();
			}
		}.execute(true);
	}

	/**
	 * Needs mUser to be non-null and the fields to be bound, which both callers ensure.
	 */
	private void showUser() {
		mFirstNameField.setValue(mUser.getFirstName());
		mLastNameField.setValue(mUser.getLastName());
		mEmailField.setValue(mUser.getEmail());
		mMobilePhoneField.setValue(mUser.getMobilePhone());
		mStreetField.setValue(mUser.getStreet());
		mCityField.setValue(mUser.getCity());
		mStateField.setValue(mUser.getState());
		mZipCodeField.setValue(mUser.getZipCode());
	}

	/**
	 * Called by MyAccountFragment's Update button. Does nothing but show the field errors when the
	 * form is not valid.
	 */
	public void update() {
		// Update is refused until the user has loaded, because there is no object yet to write the
		// fields into.
		if (mUser == null) {
			showToast(R.string.my_account_error_loading);
			return;
		}
		if (!mForm.validateAll())
			return;
		hideSoftKeyboard(getView());

		// This is the same object as mUser, so the edits land on the cached user itself.
		final User user = mUser;
		user.setFirstName(mFirstNameField.getValue().trim());
		user.setLastName(mLastNameField.getValue().trim());
		user.setEmail(mEmailField.getValue().trim());
		user.setMobilePhone(mMobilePhoneField.getValue());
		user.setStreet(mStreetField.getValue().trim());
		user.setCity(mCityField.getValue().trim());
		// The state is stored as an abbreviation, even when the user typed the full name.
		user.setState(getStateAbbreviation(mStateField.getValue()));
		user.setZipCode(mZipCodeField.getValue().trim());

		ProgressDialog.show(getActivity(), R.string.my_account_updating);
		new BaseAsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				return LegacyWebServices.updateUser(user);
			}

			@Override
			protected void onPostExecute(Boolean updated) {
				// The app's user is updated before the attachment check, so a successful save is
				// kept even if the fragment has left.
				if (updated)
					APP.setUser(user);
				if (getActivity() == null)
					return;
				ProgressDialog.dismiss(getActivity());
				showToast(updated ? R.string.my_account_update_successful : R.string.my_account_error_updating);
			}
		}.execute(true);
	}

	/**
	 * @return the abbreviation of a state given by abbreviation or full name (any case), or null
	 *         when the value names no state.
	 */
	private static String getStateAbbreviation(String value) {
		// A null value becomes empty text so the comparisons below can run. Surrounding spaces are
		// dropped, so " tx " is compared as "tx".
		String state = value == null ? "" : value.trim();
		// The two lists are read in parallel: a match on the full name at index i returns the
		// abbreviation at that same index.
		for (int i = 0; i < Constants.ABBREVIATED_STATE_NAMES.size(); i++) {
			if (state.equalsIgnoreCase(Constants.ABBREVIATED_STATE_NAMES.get(i))
					|| state.equalsIgnoreCase(Constants.STATE_NAMES.get(i)))
				return Constants.ABBREVIATED_STATE_NAMES.get(i);
		}
		return null;
	}

	@Override
	public String getScreenName() {
		// This page returns no screen name.
		return null;
	}
}
