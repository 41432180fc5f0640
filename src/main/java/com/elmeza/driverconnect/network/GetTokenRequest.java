package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.GrantType;

/**
 * Login token request: username and password for the password grant, or the access code of an
 * outside login (Facebook, AutoNation).
 */
public class GetTokenRequest extends TokenRequest {

    public GetTokenRequest(GrantType grantType) {
        super(grantType);
    }

    public void setUsername(String username) {
        putField("username", username);
    }

    public void setPassword(String password) {
        putField("password", password);
    }

    public void setAccessCode(String accessCode) {
        putField("access_code", accessCode);
    }
}
