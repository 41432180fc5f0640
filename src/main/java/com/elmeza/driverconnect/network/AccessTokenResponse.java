package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.AccessToken;
import com.google.gson.annotations.SerializedName;
import com.imobile3.toolkit.network.iM3HttpResponse;

import java.util.Calendar;
import java.util.Locale;

/**
 * Reply of the OAuth token endpoint: the access and refresh tokens and the id of their user.
 */
public class AccessTokenResponse extends BaseResponse {

    @SerializedName("access_token")
    private String mAccessToken;

    @SerializedName("token_type")
    private String mTokenType;

    /**
     * Lifetime of the access token, in seconds.
     */
    @SerializedName("expires_in")
    private long mExpiresIn;

    @SerializedName("refresh_token")
    private String mRefreshToken;

    @SerializedName("user_id")
    private String mUserId;

    public static AccessTokenResponse create(iM3HttpResponse httpResponse) {
        return create(httpResponse, AccessTokenResponse.class);
    }

    public String getUserId() {
        return mUserId;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    /**
     * Issued now and expiring expires_in seconds later. Null when the reply holds no access token.
     */
    public AccessToken constructAccessToken() {
        if (mAccessToken == null) {
            return null;
        }
        AccessToken accessToken = new AccessToken();
        accessToken.setValue(mAccessToken);
        accessToken.setType(mTokenType);
        accessToken.setExpiresIn(mExpiresIn);

        Calendar issued = Calendar.getInstance(Locale.US);
        Calendar expires = (Calendar) issued.clone();
        expires.add(Calendar.SECOND, (int) mExpiresIn);
        accessToken.setIssued(issued);
        accessToken.setExpires(expires);
        return accessToken;
    }
}
