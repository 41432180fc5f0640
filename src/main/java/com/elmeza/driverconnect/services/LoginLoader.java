/*
 * Signs a user in from a background loader and hands the outcome to UI callbacks. loadInBackground
 * exchanges the token request for an access token. When that succeeds with a user id, it loads the
 * user profile, preferred store and loyalty flag into the app before returning, so the UI sees
 * them once the loader finishes. The nested Callbacks class shows a progress dialog when the
 * loader is created and dismisses it when the load finishes. On success it saves the tokens into
 * the session, starts the device update and notifies the host activity.
 */
package com.elmeza.driverconnect.services;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.widget.Toast;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.SessionManager;
import com.elmeza.driverconnect.domainobjects.AuthenticationOption;
import com.elmeza.driverconnect.domainobjects.legacy.User;
import com.elmeza.driverconnect.network.AccessTokenResponse;
import com.elmeza.driverconnect.network.GetTokenRequest;
import com.elmeza.driverconnect.network.StoreDetailsResponse;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.network.legacy.AccountLoyaltyResponse;
import com.elmeza.driverconnect.network.legacy.LegacyWebServices;
import com.elmeza.driverconnect.utils.ActivityHelper;
import com.elmeza.driverconnect.views.ProgressDialog;
import com.urbanairship.UAirship;

public class LoginLoader extends AsyncTaskLoader<AccessTokenResponse> {
    private static final MainApp APP = MainApp.getInstance();

    private GetTokenRequest mGetTokenRequest;
    private AccessTokenResponse mAccessTokenResponse;

    public LoginLoader(Context context, GetTokenRequest getTokenRequest) {
        super(context);

        mGetTokenRequest = getTokenRequest;
    }

    @Override
    protected void onStartLoading() {
        // A cached response is redelivered on restart, and a new request runs only when nothing is
        // cached or content has changed.
        if (mAccessTokenResponse != null) {
            deliverResult(mAccessTokenResponse);
        }

        if (takeContentChanged() || mAccessTokenResponse == null) {
            forceLoad();
        }
    }

    @Override
    public AccessTokenResponse loadInBackground() {
        AccessTokenResponse response = WebServices.getAccessToken(mGetTokenRequest);

        // A successful response without a user id is returned unchanged, with no user data loaded.
        if (response.isSuccessful() && response.getUserId() != null) {
            loadUserData(response.getUserId());
        }

        return response;
    }

    protected void loadUserData(String userId) {
        User user = LegacyWebServices.getUserInfo(userId);
        // If user info cannot be fetched, the app's user and preferred store are left as they
        // were.
        if (user != null) {
            APP.setUser(user);
            // Clearing first stops a previous user's preferred store from carrying over; it is set
            // again only when the new user has a store id and the lookup succeeds.
            APP.clearPreferredStore();

            if (!TextUtils.isEmpty(user.getPreferredStoreId())) {
                StoreDetailsResponse storeDetailsResponse = WebServices.getStoreDetails(user.getPreferredStoreId());
                if (storeDetailsResponse.isSuccessful())
                    APP.setPreferredStore(storeDetailsResponse.getStoreDetails());
            }

            AccountLoyaltyResponse loyaltyResponse = LegacyWebServices.getLoyaltySummary();
            // hasLoyalty changes only when the loyalty call succeeds. Otherwise the user keeps its
            // current value. The user is stored again so the flag survives a restart.
            if(loyaltyResponse.isSuccessful())
            {
                user.setHasLoyalty(loyaltyResponse.hasLoyaltyData());
                APP.setUser(user);
            }
        }
    }

    @Override
    public void deliverResult(AccessTokenResponse response) {
        // Results that arrive after reset are dropped; while the loader is stopped, the response
        // is cached until the next start.
        if (!isReset()) {
            mAccessTokenResponse = response;

            if (isStarted()) {
                super.deliverResult(mAccessTokenResponse);
            }
        }
    }

    @Override
    protected void onReset() {
        onStopLoading();

        if (mAccessTokenResponse != null) {
            mAccessTokenResponse = null;
        }
    }

    /**
     * Subclasses supply the host activity and the concrete loader. The host must implement
     * LoginHost, because a successful login casts it to that type.
     */
    public abstract static class Callbacks implements LoaderManager.LoaderCallbacks<AccessTokenResponse> {
        private AuthenticationOption.Name mAuthOptionName;

        public Callbacks(AuthenticationOption.Name authenticationOptionName) {
            mAuthOptionName = authenticationOptionName;
        }

        @Override
        public Loader<AccessTokenResponse> onCreateLoader(int id, Bundle args) {

            if (getHostActivity() != null) {
                ProgressDialog.show(getHostActivity(), APP.getString(R.string.login_logging_in));
            }

            return createLoader(args);
        }

        protected abstract FragmentActivity getHostActivity();

        protected abstract Loader<AccessTokenResponse> createLoader(Bundle args);

        @Override
        public void onLoadFinished(Loader<AccessTokenResponse> loader, AccessTokenResponse response) {
            // If the host activity is gone by the time the load finishes, neither the dialog
            // dismissal nor the session setup happens.
            if (getHostActivity() != null) {
                ProgressDialog.dismiss(getHostActivity());
                onLoginComplete(response);
            }
        }

        @Override
        public void onLoaderReset(Loader<AccessTokenResponse> loader) {
        }


        private void onLoginComplete(AccessTokenResponse response) {
            if (!response.isSuccessful()) {
                // A failed login only shows the server's error message and leaves session state
                // untouched.
                ActivityHelper.showToast(response.getErrorMessage(), Toast.LENGTH_LONG);
            } else {
                createUserSession(response);
                // The tokens are stored in the session before the device update starts and before
                // the host is notified.
                APP.startDeviceUpdateService(UAirship.shared().getPushManager().getChannelId());
                ((LoginHost) getHostActivity()).onLoginSuccessful();
            }
        }

        private void createUserSession(AccessTokenResponse response) {
            SessionManager session = SessionManager.getInstance();
            // The login type recorded is the authentication option passed to the constructor, not
            // anything from the response.
            session.setLoginType(mAuthOptionName);
            session.setAccessToken(response.constructAccessToken());
            session.setRefreshToken(response.getRefreshToken());
        }
    }

    public interface LoginHost {
        void onLoginSuccessful();
    }
}
