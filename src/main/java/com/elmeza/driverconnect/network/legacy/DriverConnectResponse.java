package com.elmeza.driverconnect.network.legacy;

import com.elmeza.driverconnect.domainobjects.legacy.StatusMessage;
import com.imobile3.toolkit.utils.iM3Logger;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply whose body is a JSON object with a StatusMessage. It is OK only when the base check passes,
 * the body is an object and StatusMessage does not report failure (Status 1); no StatusMessage
 * counts as no failure.
 */
public class DriverConnectResponse extends LegacyBaseResponse {

    public DriverConnectResponse() {
    }

    @Override
    public void handleResponse(HttpResponse response) {
        super.handleResponse(response);
        if (getResponseStatus() == ResponseStatus.OK) {
            try {
                JSONObject status = new JSONObject(getData()).optJSONObject("StatusMessage");
                if (status != null && StatusMessage.fromJson(status.toString()).getStatus() == 1) { // failure
                    setResponseStatus(ResponseStatus.ERROR);
                }
            } catch (JSONException e) {
                iM3Logger.w(e);
                setResponseStatus(ResponseStatus.ERROR);
            }
        }
    }
}
