/*
 * Adapts responses whose JSON carries a StatusMessage object to the error accessors of
 * BaseResponse, with Gson filling the field by its serialized name.
 */
package com.elmeza.driverconnect.network;

import android.content.Context;
import android.text.TextUtils;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.StatusMessage;
import com.google.gson.annotations.SerializedName;

public class BaseResponseCompat extends BaseResponse {

    @SerializedName("StatusMessage")
    private StatusMessage mStatusMessage;

    public StatusMessage getStatusMessage() {
        return mStatusMessage;
    }

    /**
     * Reports an error only when the status equals 1; any other status, or a missing
     * StatusMessage, yields null.
     */
    @Override public String getError() {
        if (null != mStatusMessage && mStatusMessage.getStatus() == 1) { // failure
            return mStatusMessage.getMessage();
        }
        return null;
    }

    /**
     * Returns the message whatever the status, unlike getError.
     */
    @Override public String getErrorDescription() {
        return null != mStatusMessage ? mStatusMessage.getMessage() : null;
    }

    /**
     * Prefers the status message text. When that is empty, it falls back to the
     * network-unavailable string if connectionError() is true, and otherwise to the unknown-error
     * string.
     */
    @Override public String getErrorMessage() {
        Context context = MainApp.getInstance();

        return !TextUtils.isEmpty(getErrorDescription()) ? getErrorDescription() : connectionError() ? context.getString(R.string.error_network_unavailable) : context.getString(R.string.error_unknown);
    }
}
