package com.elmeza.driverconnect.domainobjects;

import com.google.gson.annotations.SerializedName;

/**
 * OAuth grant of a token request and of a login option. Each constant carries its wire name, the
 * "grant_type" value the server expects; Gson maps the same names.
 */
public enum GrantType {
    @SerializedName("password")
    PASSWORD("password"),
    @SerializedName("refresh_token")
    REFRESH_TOKEN("refresh_token"),
    @SerializedName("facebook")
    FACEBOOK("facebook"),
    @SerializedName("autonation_dsf")
    AUTONATION_DSF("autonation_dsf");

    private final String mValue;

    GrantType(String value) {
        mValue = value;
    }

    public String asString() {
        return mValue;
    }

    /**
     * Matches asString exactly; a null or unknown value returns null.
     */
    public static GrantType fromString(String value) {
        for (GrantType grantType : values()) {
            if (grantType.mValue.equals(value)) {
                return grantType;
            }
        }
        return null;
    }
}
