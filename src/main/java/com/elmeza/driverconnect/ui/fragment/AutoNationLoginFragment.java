/*
 * Runs the external login flow. A login click opens AutoNationLoginDialog with the option from
 * this fragment's arguments, the dialog hands an access code back through requestAccessToken, and
 * a login loader exchanges that code for tokens. The loader's request uses the DSF grant type with
 * the code as its access code. When loading finishes, the response's access and refresh tokens are
 * stored in the SessionManager singleton. onStart reconnects to a loader already running, so a
 * result still arrives after the fragment is recreated.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.Loader;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.SessionManager;
import com.elmeza.driverconnect.constants.Ids;
import com.elmeza.driverconnect.domainobjects.AuthenticationOption;
import com.elmeza.driverconnect.domainobjects.GrantType;
import com.elmeza.driverconnect.network.AccessTokenResponse;
import com.elmeza.driverconnect.network.GetTokenRequest;
import com.elmeza.driverconnect.services.LoginLoader;

public class AutoNationLoginFragment extends ExternalLoginFragment {

    private static final String AUTHENTICATION_OPTION_KEY = "authenticationOption";
    private static final String AUTONATION_ACCESS_CODE_KEY = "autoNationAccessCode";

    public static AutoNationLoginFragment newInstance(AuthenticationOption authOption) {
        AutoNationLoginFragment f = new AutoNationLoginFragment();

        Bundle args = new Bundle();
        args.putParcelable(AUTHENTICATION_OPTION_KEY, authOption);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reconnects only to an existing loader, so starting the fragment never begins a new token
        // request on its own.
        Loader<?> autoNationLogin = getLoaderManager().getLoader(Ids.LOGIN_LOADER);
        if (autoNationLogin != null) {
            getLoaderManager().initLoader(Ids.LOGIN_LOADER, null, mLoginLoaderClient);
        }
    }

    @Override
    protected int getLogoResId() {
        return R.drawable.ic_corporate_large;
    }

    @Override
    protected int getMessageResId() {
        return R.string.login_with_autonation;
    }

    @Override
    protected void onLoginClick() {
        AuthenticationOption authOption = getArguments().getParcelable(
                AUTHENTICATION_OPTION_KEY);
        AutoNationLoginDialog dialog = AutoNationLoginDialog.newInstance(authOption);
        // Makes this fragment the target, so the dialog can call requestAccessToken on it when the
        // login succeeds.
        dialog.setTargetFragment(this, 0);
        dialog.show(getActivity().getSupportFragmentManager(), AutoNationLoginDialog.TAG);
    }

    protected void requestAccessToken(String autoNationAccessCode) {
        Bundle args = new Bundle();
        args.putString(AUTONATION_ACCESS_CODE_KEY, autoNationAccessCode);

        // restartLoader drops any earlier login load, so each access code gets a fresh token
        // request built by createLoader below.
        getLoaderManager().restartLoader(Ids.LOGIN_LOADER, args, mLoginLoaderClient);
    }

    private LoginLoader.Callbacks mLoginLoaderClient = new LoginLoader.Callbacks(
            AuthenticationOption.Name.AUTONATION) {
        @Override
        protected Loader<AccessTokenResponse> createLoader(@NonNull Bundle args) {
            // The code is taken from the bundle that requestAccessToken put under this key.
            String autoNationAccessCode = args.getString(AUTONATION_ACCESS_CODE_KEY);
            GetTokenRequest request = new GetTokenRequest(GrantType.AUTONATION_DSF);
            request.setAccessCode(autoNationAccessCode);
            return new LoginLoader(getActivity(), request);
        }

        @Override
        protected FragmentActivity getHostActivity() {
            return getActivity();
        }

        @Override
        public void onLoadFinished(Loader<AccessTokenResponse> loader,
                AccessTokenResponse response) {
            // The base callback runs first; then the token built from the response and its refresh
            // token are saved to the session.
            super.onLoadFinished(loader, response);
            SessionManager sessionManager = SessionManager.getInstance();
            sessionManager.setAccessToken(response.constructAccessToken());
            sessionManager.setRefreshToken(response.getRefreshToken());
        }
    };

    @Override
    public String getScreenName() {
        return "Login - AutoNation DSF";
    }
}
