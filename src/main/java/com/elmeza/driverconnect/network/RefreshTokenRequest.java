package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.GrantType;

/**
 * Token request that trades the stored refresh token for a new access token.
 */
public class RefreshTokenRequest extends TokenRequest {

    public RefreshTokenRequest(GrantType grantType) {
        super(grantType);
    }

    public void setRefreshToken(String refreshToken) {
        putField("refresh_token", refreshToken);
    }
}
