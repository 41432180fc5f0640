package com.elmeza.driverconnect.domainobjects.legacy;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the privacy policy link shows on the screen with this key ("MY_ACCOUNT",
 * "ADD_VEHICLE_BY_NAME"). Stored with Gson in prefs "privacyPolicyPages".
 */
public class PageOption {

    @SerializedName("Key")
    private String mKey;
    @SerializedName("Show")
    private boolean mShow;

    public String getKey() {
        return mKey;
    }

    public boolean show() {
        return mShow;
    }
}
