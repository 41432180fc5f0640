package com.elmeza.driverconnect.network.legacy;

import android.text.TextUtils;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.StatusMessage;

import org.json.JSONObject;

/**
 * Status of an inventory call, read from the body's StatusMessage object.
 */
public class LegacyBaseResponse2 {

    private StatusMessage mStatusMessage;

    public LegacyBaseResponse2() {
    }

    /**
     * Takes the whole reply body; without a StatusMessage object the status stays unset.
     */
    public void setStatusMessage(JSONObject body) {
        JSONObject statusMessage = body.optJSONObject("StatusMessage");
        mStatusMessage = statusMessage != null ? StatusMessage.fromJson(statusMessage.toString()) : null;
    }

    /**
     * True when the server reported Status 0.
     */
    public boolean isSuccessful() {
        return mStatusMessage != null && mStatusMessage.getStatus() == 0;
    }

    /**
     * The server's message, else the generic error text.
     */
    public String getErrorMessage() {
        return mStatusMessage != null && !TextUtils.isEmpty(mStatusMessage.getMessage()) ? mStatusMessage.getMessage() : MainApp.getInstance().getString(R.string.error_unknown);
    }
}
