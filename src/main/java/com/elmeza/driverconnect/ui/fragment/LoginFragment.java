/*
 * Hosts one child login form at a time inside login_fragment_container and lets the user switch
 * forms through a spinner of authentication options held by SessionManager. A classic form is
 * shown at once in onCreateView. The spinner is filled either then, if APP is already initialized,
 * or later when the parent activity calls onAppInitializationComplete. showLoginOption keeps each
 * form in the child fragment manager under its option name as tag, attaching the chosen one and
 * detaching the previous one. mDisplayedLoginFragment records the current form, so the
 * create-account button can prefill the email and activity results can be routed to the Facebook
 * form.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.SessionManager;
import com.elmeza.driverconnect.constants.Ids;
import com.elmeza.driverconnect.domainobjects.AuthenticationOption;
import com.elmeza.driverconnect.services.LoginLoader;
import com.elmeza.driverconnect.ui.activity.CreateAccountActivity;

import java.util.List;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Child form currently attached; null until the first showLoginOption call, and read by
	 * onClick and onActivityResult.
	 */
	private Fragment mDisplayedLoginFragment;

	public static LoginFragment newInstance() {
		return (new LoginFragment());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login_fragment, container, false);
		view.findViewById(R.id.btn_create_account).setOnClickListener(this);
		view.findViewById(R.id.question_icon).setOnClickListener(this);

		// display the "classic" fragment until the APP loads and we have the list of available authentication options
		AuthenticationOption defaultAuthOption = new AuthenticationOption();
		defaultAuthOption.setName(AuthenticationOption.Name.CLASSIC);
		// Because the tag is the option's name, a later spinner pick named CLASSIC finds and
		// reuses this same child instead of adding a second one.
		showLoginOption(defaultAuthOption);

		// When APP is not ready yet, the spinner has no adapter until onAppInitializationComplete
		// runs.
		if (APP.isInitialized())
			initOptionsSpinner(view);

		return (view);
	}

	@Override
	public void onStart() {
		super.onStart();
		setActionBarTitle(getString(R.string.login_title));
	}

	/**
	 * Fragment's parent activity must call this method when the APP has been initialized.
	 */
	public void onAppInitializationComplete() {
		// The view is null if initialization finishes before onCreateView or after the view is
		// gone; a later onCreateView then fills the spinner through its APP.isInitialized check.
		if (getView() != null)
			initOptionsSpinner(getView());
	}

	private void initOptionsSpinner(@NonNull View view) {
		Spinner optionsSpinner = (Spinner) view.findViewById(R.id.login_options_spinner);
		optionsSpinner.setAdapter(new LoginOptionsAdapter(getActivity()));
		// A Spinner reports its initial selection to this listener after layout, so the first
		// option in the adapter replaces the classic default once the spinner is filled.
		optionsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showLoginOption((AuthenticationOption) parent.getSelectedItem());
			}
		});
	}

	/**
	 * Attaches the fragment to represent for provided <code>AuthenticationOption</code>. If the fragment already
	 * exists, it gets attached to this fragment, else a new fragment gets attached.
	 */
	private void showLoginOption(AuthenticationOption option) {
		// The add or attach of the new form and the detach of the previous one are committed
		// together in this one transaction.
		FragmentTransaction fragTransaction = getChildFragmentManager().beginTransaction();

		// find the fragment to represent the authentication option
		Fragment loginFragmentToShow = getChildFragmentManager().findFragmentByTag(option.getName().asString());

		// no fragment exists representing this option? Create it!
		if (loginFragmentToShow == null) {
			loginFragmentToShow = getLoginFragmentForOption(option);
			fragTransaction.add(R.id.login_fragment_container, loginFragmentToShow, option.getName().asString());

		// exists. attach it to this fragment
		} else
			fragTransaction.attach(loginFragmentToShow);

		// detach the old fragment
		if (mDisplayedLoginFragment != null && !mDisplayedLoginFragment.getTag().equals(option.getName().asString()))
			fragTransaction.detach(mDisplayedLoginFragment);

		// Allowing state loss lets a late spinner or initialization callback switch forms even
		// after onSaveInstanceState, at the cost that such a switch may not be restored.
		// Reselecting the option already shown only attaches it again, because the tag check skips
		// the detach.
		fragTransaction.commitAllowingStateLoss();
		mDisplayedLoginFragment = loginFragmentToShow;
	}

	/**
	 * FACEBOOK and AUTONATION get their own forms, the latter receiving the whole option; every
	 * other name falls back to a new classic form.
	 */
	private Fragment getLoginFragmentForOption(AuthenticationOption option) {
		BaseFragment result;
		switch (option.getName()) {
			case FACEBOOK:
				result = FacebookLoginFragment.newInstance();
				break;
			case AUTONATION:
				result = AutoNationLoginFragment.newInstance(option);
				break;
			default:
				result = ClassicLoginFragment.newInstance();
		}

		return (result);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_create_account) {
			Intent intent = new Intent(getActivity(), CreateAccountActivity.class);

			// Only forms implementing LoginForm can supply an email; with any other form the
			// create-account screen opens without a prefilled value.
			if (mDisplayedLoginFragment instanceof LoginForm)
				intent.putExtra("accountEmail",
						((LoginForm) mDisplayedLoginFragment).getEmail());

			startActivityForResult(intent, Ids.Request.CREATE_ACCOUNT);
		} else if (v.getId() == R.id.question_icon)
			LoginOptionsDialog.newInstance().show(getFragmentManager(), LoginOptionsDialog.TAG);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A created account counts as a successful login, so the host activity must implement
		// LoginLoader.LoginHost for this cast. Other results are forwarded only when a
		// FacebookLoginFragment is displayed.
		if (requestCode == Ids.Request.CREATE_ACCOUNT && resultCode == Ids.Result.ACCOUNT_CREATED)
			((LoginLoader.LoginHost) getActivity()).onLoginSuccessful();

		// handle the result from Facebook sdk
		else if (mDisplayedLoginFragment instanceof FacebookLoginFragment)
			mDisplayedLoginFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public String getScreenName() {
		return null;
	}

	/**
	 * Implemented by child forms that have an email field, so onClick can pass its current text to
	 * CreateAccountActivity as the accountEmail extra.
	 */
	public interface LoginForm {
		/**
		 * Used to get the current state of "email" field for prefilling in the create account screen
		 */
		String getEmail();
	}

	/**
	 * Lists the options from SessionManager in the order returned; a null list leaves the spinner
	 * empty, and no classic entry is added here.
	 */
	private static class LoginOptionsAdapter extends ArrayAdapter<AuthenticationOption> {
		public LoginOptionsAdapter(Context context) {
			super(context, R.layout.login_options_selected_item);
			setDropDownViewResource(R.layout.login_options_dropdown_item);

			List<AuthenticationOption> additionalAuthOptions = SessionManager.getInstance().getAuthenticationOptions();

			if (additionalAuthOptions != null)
				for (AuthenticationOption option : additionalAuthOptions)
					add(option);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view = (TextView) super.getView(position, convertView, parent);
			// The closed spinner shows the option's name string rather than the item's toString;
			// the item layout's root must be a TextView for this cast.
			view.setText(getItem(position).getName().asString());
			return view;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			TextView view = (TextView) super.getDropDownView(position, convertView, parent);
			// The dropdown rows use the same name text, and the dropdown layout's root must also
			// be a TextView.
			view.setText(getItem(position).getName().asString());
			return view;
		}
	}
}
