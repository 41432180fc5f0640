/*
 * Keeps the signed-in session's data in preferences through PrefHelper: the access token, refresh
 * token, login type, authentication options and OAuth token endpoint URL. The access token and the
 * options are also cached in memory. Callers share one instance from getInstance. Getters for the
 * cached items read and deserialize from preferences only while their field is null, and setters
 * write the field and the preference together so the two stay in step. checkSessionValidity sends
 * the stored refresh token in a background request and calls back only when the answer is
 * invalid_grant. logOutUser clears the user, login type and tokens, then opens a main screen.
 */
package com.elmeza.driverconnect;

import android.app.Activity;

import com.elmeza.driverconnect.constants.Keys;
import com.elmeza.driverconnect.domainobjects.AccessToken;
import com.elmeza.driverconnect.domainobjects.AuthenticationOption;
import com.elmeza.driverconnect.domainobjects.GrantType;
import com.elmeza.driverconnect.network.AccessTokenResponse;
import com.elmeza.driverconnect.network.RefreshTokenRequest;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.utils.ActivityHelper;
import com.elmeza.driverconnect.utils.JsonHelper;
import com.elmeza.driverconnect.utils.PrefHelper;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Singleton for handling (and storing) items related to the active session.
 */
public final class SessionManager {

    public static final String ACTION_CHECK_SESSION_VALIDITY = "intent.action.CHECK_SESSION_VALID";
    /**
     * Created lazily by getInstance; the private constructor leaves that method as the only way to
     * get an instance.
     */
    private static SessionManager sInstance;
    /**
     * In-memory copy of the stored token; while it is null, each getAccessToken call reads
     * preferences again.
     */
    private AccessToken mAccessToken;
    /**
     * Cached options list, loaded the same way as mAccessToken: a null value means the next getter
     * call reads preferences.
     */
    private List<AuthenticationOption> mAuthenticationOptions;

    private SessionManager() {

    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static SessionManager getInstance() {
        if (sInstance == null) {
            sInstance = new SessionManager();
        }

        return sInstance;
    }

    /**
     * Get or retrieve the currently stored access token.
     */
    public AccessToken getAccessToken() {
        // If deserialization yields null, the field stays null, so later calls retry the
        // preference read.
        if (mAccessToken == null) {
            String accessTokenJson = PrefHelper.getString(Keys.Preference.ACCESS_TOKEN, null);
            mAccessToken = JsonHelper.deserialize(accessTokenJson, AccessToken.class);
        }

        return mAccessToken;
    }

    /**
     * Save an access token.
     */
    public void setAccessToken(AccessToken accessToken) {
        // The cache is set first, so the next getAccessToken returns this object without
        // deserializing.
        mAccessToken = accessToken;

        // A null token removes the key instead of storing serialized null, so a later read finds
        // nothing under it.
        if (accessToken == null) {
            PrefHelper.remove(Keys.Preference.ACCESS_TOKEN);
        } else {
            String accessTokenJson = JsonHelper.serialize(mAccessToken);
            PrefHelper.putString(Keys.Preference.ACCESS_TOKEN, accessTokenJson);
        }
    }

    /**
     * Get or retrieve the currently stored refresh token.
     */
    public String getRefreshToken() {
        // Not cached; each call reads the preference again.
        return PrefHelper.getString(Keys.Preference.REFRESH_TOKEN, null);
    }

    /**
     * Save a refresh token.
     */
    public void setRefreshToken(String refreshToken) {
        // No null branch here: a null argument goes to putString as is, unlike the other setters,
        // which remove the key.
        PrefHelper.putString(Keys.Preference.REFRESH_TOKEN, refreshToken);
    }

    /**
     * Get or retrieve the currently stored logged in user type on the device.
     */
    public AuthenticationOption.Name getLoginType() {
        // The stored text comes from toString in setLoginType; valueOf needs it to equal a
        // constant's name, or it throws IllegalArgumentException.
        if (PrefHelper.contains(Keys.Preference.LOGIN_TYPE)) {
            return AuthenticationOption.Name.valueOf(PrefHelper.getString(Keys.Preference.LOGIN_TYPE, null));
        }

        // Returned when the key is absent, for example after logOutUser has called
        // setLoginType(null).
        return null;
    }

    /**
     * Store the current user type.
     */
    public void setLoginType(AuthenticationOption.Name loginType) {
        if (loginType == null) {
            PrefHelper.remove(Keys.Preference.LOGIN_TYPE);
        } else {
            PrefHelper.putString(Keys.Preference.LOGIN_TYPE, loginType.toString());
        }
    }

    /**
     * Retrieve the stored list of additional authentication options.
     */
    public List<AuthenticationOption> getAuthenticationOptions() {
        if (mAuthenticationOptions == null) {
            String authOptionsJson = PrefHelper.getString(Keys.Preference.AUTHENTICATION_OPTIONS, null);
            // The anonymous TypeToken subclass keeps the generic type List<AuthenticationOption>,
            // which erasure would otherwise drop from a plain class literal.
            mAuthenticationOptions = JsonHelper.deserializeList(authOptionsJson,
                    new TypeToken<List<AuthenticationOption>>(){}.getType());
        }

        return mAuthenticationOptions;
    }

    /**
     * Update the stored authentication options.
     */
    public void setAuthenticationOptions(List<AuthenticationOption> authOptions) {
        mAuthenticationOptions = authOptions;

        // Mirrors setAccessToken: null removes the key, and anything else is stored as a JSON
        // list.
        if (authOptions == null) {
            PrefHelper.remove(Keys.Preference.AUTHENTICATION_OPTIONS);
        } else {
            String additionalAuthOptionsJson = JsonHelper.serializeList(authOptions);
            PrefHelper.putString(Keys.Preference.AUTHENTICATION_OPTIONS, additionalAuthOptionsJson);
        }
    }

    /**
     * Get the OAuth token endpoint URL.
     */
    public String getOAuthTokenEndpointUrl() {
        return PrefHelper.getString(Keys.Preference.OAUTH_TOKEN_ENDPOINT_URL, null);
    }

    /**
     * Save the OAuth token endpoint URL to storage.
     */
    public void setOAuthTokenEndpointUrl(String oAuthTokenEndpointUrl) {
        PrefHelper.putString(Keys.Preference.OAUTH_TOKEN_ENDPOINT_URL, oAuthTokenEndpointUrl);
    }

    /**
     * Check if the user's logged in session is still valid by refreshing their token.
     */
    public void checkSessionValidity(final SessionEventCallback callback) {
        // When no user is logged in, no request is made and the callback is never called.
        if (MainApp.getInstance().isLoggedIn()) {
            new BaseAsyncTask<Void, Void, AccessTokenResponse>() {
                @Override
                protected AccessTokenResponse doInBackground(Void... params) {
                    // Builds a refresh-token grant carrying the stored refresh token and sends it
                    // from doInBackground, off the calling thread.
                    RefreshTokenRequest refreshTokenRequest = new RefreshTokenRequest(GrantType.REFRESH_TOKEN);
                    refreshTokenRequest.setRefreshToken(getRefreshToken());
                    return WebServices.getAccessToken(refreshTokenRequest);
                }

                @Override
                protected void onPostExecute(AccessTokenResponse accessTokenResponse) {
                    // Only the "invalid_grant" error counts as expiry; success or any other error
                    // calls nothing. Calling equals on the literal also copes with a null error.
                    if ("invalid_grant".equals(accessTokenResponse.getError())) {
                        callback.onSessionExpired();
                    }
                }
            }.execute(true);
        }
    }

    public void logOutUser(Activity activity) {
        // Logout the user
        MainApp.getInstance().setUser(null);
        // Clearing the login type makes getLoginType return null from now on.
        setLoginType(null);

        // Clear out authentication data
        setAccessToken(null);
        // The refresh token is passed as null to putString rather than removed, since
        // setRefreshToken has no null branch.
        setRefreshToken(null);

        // Send the user to Showroom if available; History otherwise
        if (MainApp.getInstance().getMainModule() != null
                && MainApp.getInstance().getMainModule().containsSubModule("Showroom")) {
            // Showroom is used only when a main module exists and lists that submodule; otherwise
            // the History screen opens.
            ActivityHelper.startMainActivity(activity, "Showroom", true);
        } else {
            ActivityHelper.startMainActivity(activity, "History", true);
        }
    }

    /**
     * Implemented by callers of checkSessionValidity; onSessionExpired is invoked from
     * onPostExecute after the refresh request answers invalid_grant.
     */
    public interface SessionEventCallback {
        public void onSessionExpired();
    }
}
