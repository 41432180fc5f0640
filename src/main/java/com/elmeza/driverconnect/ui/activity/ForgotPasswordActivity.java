/*
 * Checks the single email field through an iM3Form and, when every validator passes, runs
 * SendEmailTask with the entered address. The task shows a progress dialog and calls
 * sendForgotPasswordEmail on a background thread. It then passes the Boolean result to
 * onEmailSent, which either toasts and finishes or shows an alert. SendEmailTask is a static class
 * and reaches the screen only through iM3AsyncTask's getActivity, not through an outer-instance
 * reference.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.elmeza.driverconnect.AnalyticsTracking;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.network.legacy.LegacyWebServices;
import com.elmeza.driverconnect.ui.form.EmailValidator;
import com.elmeza.driverconnect.ui.form.NotEmptyValidator;
import com.elmeza.driverconnect.views.ProgressDialog;
import com.imobile3.toolkit.threading.iM3AsyncTask;
import com.imobile3.toolkit.ui.form.iM3Form;
import com.imobile3.toolkit.ui.form.iM3FormEditText;

/**
 * Sends a password reset email to the address entered, prefilled from the extra "accountEmail".
 * Success is toasted and closes the screen; a failure is shown in an alert.
 */
public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener, AnalyticsTracking {

	private iM3FormEditText mEmailField;
	private iM3Form mForm = new iM3Form();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password_activity);
		setActionBarTitle(getString(R.string.forgot_password_title));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mEmailField = (iM3FormEditText) findViewById(R.id.email_field);
		findViewById(R.id.btn_send_email).setOnClickListener(this);
		// The email field is checked twice: first that it is not empty, then that the text is in
		// email format.
		mForm.addItem(mEmailField, new NotEmptyValidator(), new EmailValidator());
		// Pre-filling only on first creation keeps a recreated screen from replacing what the user
		// typed.
		if (isInitActivityCreation()) {
			mEmailField.setValue(getIntent().getStringExtra("accountEmail"));
		}
	}

	@Override
	public void onClick(View v) {
		if (mForm.validateAll()) {
			// The entered address is the task's only parameter and is read as params[0] in
			// doInBackground.
			new SendEmailTask(this).execute(mEmailField.getValue());
		}
	}

	private void onEmailSent(boolean sent) {
		if (sent) {
			showToast(R.string.forgot_password_email_sent);
			finish();
		} else {
			showAlertDialog(getString(R.string.common_error), getString(R.string.forgot_password_error));
		}
	}

	@Override
	public String getScreenName() {
		return "Login - Forgot Password";
	}

	/**
	 * Calls the server off the main thread behind a progress dialog.
	 */
	private static class SendEmailTask extends iM3AsyncTask<String, Void, Boolean> {

		public SendEmailTask(FragmentActivity activity) {
			super(activity, SendEmailTask.class.getSimpleName());
		}

		@Override
		public ForgotPasswordActivity getActivity() {
			return (ForgotPasswordActivity) super.getActivity();
		}

		@Override
		protected void onPreExecute() {
			ProgressDialog.show(getActivity(), R.string.forgot_password_sending);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return LegacyWebServices.sendForgotPasswordEmail(params[0]);
		}

		@Override
		protected void onPostExecute(Boolean sent) {
			ProgressDialog.dismiss(getActivity());
			// A finishing activity gets no toast or alert, but the progress dialog above is still
			// dismissed.
			if (!getActivity().isFinishing()) {
				getActivity().onEmailSent(sent);
			}
		}
	}
}
