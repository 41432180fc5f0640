/*
 * Signs the user in with Facebook and then trades the Facebook token for an API token. A click
 * opens or reopens the active Facebook session. Once the session is opened, the status callback
 * packs its token and expiry into a Bundle and restarts the login loader. The loader callbacks
 * then build a token request from that Bundle and close the Facebook session. onActivityResult
 * passes the Facebook authorization result on to the session, and onStart reattaches to a loader
 * that is already running.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.Loader;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.constants.Ids;
import com.elmeza.driverconnect.domainobjects.AuthenticationOption;
import com.elmeza.driverconnect.domainobjects.GrantType;
import com.elmeza.driverconnect.domainobjects.legacy.FacebookAccessToken;
import com.elmeza.driverconnect.network.AccessTokenResponse;
import com.elmeza.driverconnect.network.GetTokenRequest;
import com.elmeza.driverconnect.services.LoginLoader;
import com.facebook.Session;
import com.facebook.SessionState;
import com.imobile3.toolkit.utils.iM3Logger;

import java.util.Arrays;

/**
 * Login via Facebook
 * <p/>
 * After successfully getting the Facebook access token, it is exchanged for an API access token
 * through a {@link LoginLoader}.
 */
public class FacebookLoginFragment extends ExternalLoginFragment {
    /**
     * Bundle key under which the status callback stores the Facebook token and createLoader reads
     * it back.
     */
    private static final String FACEBOOK_ACCESS_TOKEN_KEY = "facebookAccessToken";

    public static FacebookLoginFragment newInstance() {
        return new FacebookLoginFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reconnect to a running login loader (e.g. after rotation)
        if (getLoaderManager().getLoader(Ids.LOGIN_LOADER) != null) {
            // initLoader with null args reuses the existing loader with this id and does not
            // create a new one, so createLoader, which needs the token in its Bundle, is not
            // called from here.
            getLoaderManager().initLoader(Ids.LOGIN_LOADER, null, mLoginLoaderClient);
        }
    }

    @Override
    protected int getLogoResId() {
        return R.drawable.ic_facebook_large;
    }

    @Override
    protected int getMessageResId() {
        return R.string.login_with_facebook;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clear an active session that is neither opened nor closed
        Session session = Session.getActiveSession();
        if (session != null && !session.isClosed() && !session.isOpened()) {
            Session.setActiveSession(null);
        }
    }

    @Override
    protected void onLoginClick() {
        Session.StatusCallback statusCallback = new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                // The callback can fire after the fragment is detached; without an activity no
                // loader is started and nothing is logged.
                if (getActivity() != null) {
                    if (state.isOpened()) {
                        FacebookAccessToken accessToken = new FacebookAccessToken(session.getAccessToken(), session.getExpirationDate());

                        final Bundle arguments = new Bundle();
                        arguments.putParcelable(FACEBOOK_ACCESS_TOKEN_KEY, accessToken);

                        // restartLoader rather than initLoader, so each successful sign-in starts
                        // a fresh exchange with the new token and replaces any earlier loader.
                        getLoaderManager().restartLoader(Ids.LOGIN_LOADER, arguments, mLoginLoaderClient);
                    }

                    if (exception != null) {
                        iM3Logger.d(exception);
                    }
                }
            }
        };

        Session session = Session.getActiveSession();
        if (session == null) {
            session = new Session.Builder(getActivity()).build();
            Session.setActiveSession(session);
        }

        // A session that is neither opened nor closed has not been used yet, so it is opened here
        // with read permissions, and the open request is built on the parent fragment rather than
        // on this one.
        if (!session.isOpened() && !session.isClosed()) {
            final String[] PERMISSIONS = { "basic_info", "email" };

            final Session.OpenRequest openRequest = new Session.OpenRequest(getParentFragment())
                    .setPermissions(Arrays.asList(PERMISSIONS))
                    .setCallback(statusCallback);
            session.openForRead(openRequest);

        } else {
            // Otherwise the session is already opened or closed, and openActiveSession, with login
            // UI allowed, opens or reuses it and reports to the same callback.
            Session.openActiveSession(getActivity(), this, true, statusCallback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with this request code are handed to the active Facebook session, if any.
        if (requestCode == Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE && Session.getActiveSession() != null) {
            Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
        }
    }

    @Override
    public String getScreenName() {
        return "Login - Facebook";
    }

    /********************************************************************************
     * Loader Callback
     ********************************************************************************/
    /**
     * Loader callbacks for the external login
     */
    private LoginLoader.Callbacks mLoginLoaderClient = new LoginLoader.Callbacks(AuthenticationOption.Name.FACEBOOK) {
        @Override
        protected Loader<AccessTokenResponse> createLoader(@NonNull Bundle args) {
            // args is the Bundle built in the status callback, and the loader is only created
            // through restartLoader there, so the token is expected under this key.
            final FacebookAccessToken facebookToken = args.getParcelable(FACEBOOK_ACCESS_TOKEN_KEY);
            final GetTokenRequest request = new GetTokenRequest(GrantType.FACEBOOK);
            request.setAccessCode(facebookToken.getAccessToken());

            // Close the Facebook session and clear its token information
            Session.getActiveSession().closeAndClearTokenInformation();

            return new LoginLoader(getActivity(), request);
        }

        @Override
        protected FragmentActivity getHostActivity() {
            return getActivity();
        }

    };
}
