/*
 * Validates the three password fields through one iM3Form and sends a change request from
 * update(). onCreateView must run before update(), because it wires the fields into the form and
 * the confirm validator reads mNewPasswordField. update() reads the username and field values on
 * the UI thread, shows a progress dialog and calls changePassword in the background. Back on the
 * UI thread, a null return counts as success and any string is shown as the server's refusal.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.network.legacy.LegacyWebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.form.NotEmptyValidator;
import com.elmeza.driverconnect.views.ProgressDialog;
import com.imobile3.toolkit.ui.form.iM3Form;
import com.imobile3.toolkit.ui.form.iM3FormEditText;
import com.imobile3.toolkit.ui.form.iM3FormValidator;

/**
 * My Account's password page: current, new and confirmed password, with the server's password
 * complexity rule. update() changes the password on the server.
 */
public class AccountPasswordFragment extends BaseFragment {

	private iM3Form mForm;

	private iM3FormEditText mCurrentPasswordField;
	private iM3FormEditText mNewPasswordField;
	private iM3FormEditText mConfirmPasswordField;

	/**
	 * Passes only when the confirm value equals the new password exactly (String.equals,
	 * case-sensitive). For example, "abc1" against "Abc1" fails with the do-not-match message.
	 */
	private iM3FormValidator mConfirmPasswordValidator = new iM3FormValidator() {
		@Override
		public boolean isValid(String value) {
			return value.equals(mNewPasswordField.getValue());
		}

		@Override
		public String getMessage() {
			return getString(R.string.login_error_password_do_not_match);
		}
	};

	public static AccountPasswordFragment newInstance() {
		return new AccountPasswordFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.account_password_fragment, container, false);
		mCurrentPasswordField = (iM3FormEditText) view.findViewById(R.id.current_password_field);
		mNewPasswordField = (iM3FormEditText) view.findViewById(R.id.new_password_field);
		mConfirmPasswordField = (iM3FormEditText) view.findViewById(R.id.confirm_password_field);
		((TextView) view.findViewById(R.id.password_complexity)).setText(APP.getPasswordComplexity());

		mForm = new iM3Form();
		mForm.addItem(mCurrentPasswordField, new NotEmptyValidator());
		mForm.addItem(mNewPasswordField, new NotEmptyValidator());
		// The confirm field must be non-empty and must also match the new password.
		mForm.addItem(mConfirmPasswordField, new NotEmptyValidator(), mConfirmPasswordValidator);
		return view;
	}

	/**
	 * Called by MyAccountFragment's Update button. On success the fields are cleared; a refusal
	 * shows the server's message.
	 */
	public void update() {
		// Returns silently, with no dialog or request, when any field fails validation or nobody
		// is logged in.
		if (!mForm.validateAll() || APP.getLoggedInUser() == null)
			return;
		hideSoftKeyboard(getView());

		// Values are read here, before the task starts, so doInBackground never touches the views
		// off the UI thread.
		final String username = APP.getLoggedInUser().getUsername();
		final String currentPassword = mCurrentPasswordField.getValue();
		final String newPassword = mNewPasswordField.getValue();
		ProgressDialog.show(getActivity(), R.string.my_account_updating);
		new BaseAsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return LegacyWebServices.changePassword(username, currentPassword, newPassword);
			}

			@Override
			protected void onPostExecute(String errorMessage) {
				// When the fragment has left its activity, the progress dialog is not dismissed
				// here and nothing is shown.
				if (getActivity() == null)
					return;
				ProgressDialog.dismiss(getActivity());
				// Clearing all three fields on success means a second Update fails validation
				// until every field is typed again.
				if (errorMessage == null) {
					mCurrentPasswordField.setValue("");
					mNewPasswordField.setValue("");
					mConfirmPasswordField.setValue("");
					showToast(R.string.my_account_password_changed);
				} else {
					showAlertDialog(getString(R.string.common_error), errorMessage);
				}
			}
		}.execute(true);
	}

	@Override
	public String getScreenName() {
		return null;
	}
}
