package com.elmeza.driverconnect.network.legacy;

import com.elmeza.driverconnect.network.BaseResponseCompat;
import com.google.gson.annotations.SerializedName;
import com.imobile3.toolkit.network.iM3HttpResponse;

/**
 * Whether the privacy policy is accepted for the account, or for the device when logged out.
 */
public class PrivacyAccountInfoResponse extends BaseResponseCompat {

    @SerializedName("IsAccepted")
    private boolean mIsAccepted;

    public boolean isAccepted() {
        return mIsAccepted;
    }

    public static PrivacyAccountInfoResponse create(iM3HttpResponse httpResponse) {
        return create(httpResponse, PrivacyAccountInfoResponse.class);
    }
}
