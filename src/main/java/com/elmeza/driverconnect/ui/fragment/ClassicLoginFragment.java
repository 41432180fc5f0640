/*
 * Email and password login screen. onCreateView puts the fields into a validation form: the email
 * must be non-empty and a valid email address, and the password must be non-empty. The login
 * button or the keyboard's Go action runs the form and, if it passes, restarts the login loader.
 * The loader callbacks build a password-grant token request from the field values when the loader
 * is created. The fragment reconnects to a login loader that is already running when its view is
 * recreated. The forgot-password link opens that screen with the typed email. Taps on the button
 * or link only show a toast until the app reports it is initialized.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elmeza.driverconnect.BuildConfig;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.constants.Ids;
import com.elmeza.driverconnect.domainobjects.AuthenticationOption;
import com.elmeza.driverconnect.domainobjects.GrantType;
import com.elmeza.driverconnect.network.AccessTokenResponse;
import com.elmeza.driverconnect.network.GetTokenRequest;
import com.elmeza.driverconnect.services.LoginLoader;
import com.elmeza.driverconnect.ui.activity.ForgotPasswordActivity;
import com.elmeza.driverconnect.ui.form.EmailValidator;
import com.elmeza.driverconnect.ui.form.NotEmptyValidator;
import com.imobile3.toolkit.ui.form.iM3Form;
import com.imobile3.toolkit.ui.form.iM3FormEditText;

public class ClassicLoginFragment extends BaseFragment
        implements View.OnClickListener, TextView.OnEditorActionListener, LoginFragment.LoginForm {

    /**
     * Replaced in every onCreateView; this initial value only covers use before any view exists.
     */
    private iM3Form mForm = new iM3Form();

    private iM3FormEditText mEmailField;
    private iM3FormEditText mPasswordField;
    private Button mBtnLogin;
    private TextView mForgotPasswordLink;

    public static ClassicLoginFragment newInstance() {
        return new ClassicLoginFragment();
    }

    public ClassicLoginFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.classic_login_fragment, container, false);
        mEmailField = (iM3FormEditText) v.findViewById(R.id.email_field);
        mPasswordField = (iM3FormEditText) v.findViewById(R.id.password_field);
        mBtnLogin = (Button) v.findViewById(R.id.btn_login);
        mForgotPasswordLink = (TextView) v.findViewById(R.id.forgot_password_link);

        // Labels the keyboard action and sets it to Go, which is the action onEditorAction below
        // treats as a login.
        mPasswordField.setImeActionLabel(getString(R.string.common_log_in),
                EditorInfo.IME_ACTION_GO);
        mPasswordField.setOnEditorActionListener(this);
        mBtnLogin.setOnClickListener(this);
        mForgotPasswordLink.setOnClickListener(this);

        // Add this view's fields to a new form, so fields of an earlier, destroyed view are not
        // validated
        mForm = new iM3Form();
        mForm.addItem(mEmailField, new NotEmptyValidator(), new EmailValidator());
        mForm.addItem(mPasswordField, new NotEmptyValidator());

        // Reconnects only when a login loader already exists, so building the view never starts a
        // login, while a login in progress still reports to mLoginLoaderClient.
        Loader<?> classicLogin = getLoaderManager().getLoader(Ids.LOGIN_LOADER);
        if (classicLogin != null) {
            getLoaderManager().initLoader(Ids.LOGIN_LOADER, null, mLoginLoaderClient);
        }

        // Prefill the build's test account credentials
        mEmailField.setText(BuildConfig.TEST_ACCOUNT_EMAIL);
        mPasswordField.setText(BuildConfig.TEST_ACCOUNT_PASSWORD);

        return v;
    }

    private LoginLoader.Callbacks mLoginLoaderClient = new LoginLoader.Callbacks(
            AuthenticationOption.Name.CLASSIC) {

        @Override
        protected Loader<AccessTokenResponse> createLoader(Bundle args) {
            // The fields are read when the loader is created, that is, when handleLoginClick
            // restarts it after the form has passed.
            GetTokenRequest requestModel = new GetTokenRequest(GrantType.PASSWORD);
            requestModel.setUsername(getEmail());
            requestModel.setPassword(mPasswordField.getValue());

            return new LoginLoader(getActivity(), requestModel);
        }

        @Override
        protected FragmentActivity getHostActivity() {
            return getActivity();
        }
    };

    @Override
    public void onClick(View v) {
        // The initialization check comes first, so neither the login button nor the
        // forgot-password link works before the app is ready.
        if (!APP.isInitialized()) {
            showToast(R.string.error_app_not_initialized, Toast.LENGTH_LONG);
        } else if (v == mBtnLogin) {
            handleLoginClick();
        } else if (v == mForgotPasswordLink) {
            Intent intent = new Intent(getActivity(), ForgotPasswordActivity.class);
            // Passes the email field's current text, which may be empty, under "accountEmail".
            intent.putExtra("accountEmail", getEmail());
            startActivity(intent);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false still lets the editor run its default handling for the action after the
        // login attempt.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            handleLoginClick();
        }
        return false;
    }

    private void handleLoginClick() {
        // Nothing is sent unless the form passes. restartLoader drops any earlier login load, so
        // each valid tap sends a new token request.
        if (mForm.validateAll()) {
            getLoaderManager().restartLoader(Ids.LOGIN_LOADER, null, mLoginLoaderClient);
        }
    }

    @Override
    public String getEmail() {
        return mEmailField.getValue();
    }

    @Override
    public String getScreenName() {
        return "Login - Classic";
    }
}
