/*
 * Reads the "AppointmentWk" integer from an OK response body; a malformed body switches the status
 * to ERROR.
 */
package com.elmeza.driverconnect.network.legacy;

import com.imobile3.toolkit.utils.iM3Logger;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentResponse extends DriverConnectResponse {

    /**
     * Keeps the int default 0 when the key is missing or JSON null, or when the response is not
     * OK.
     */
    private int mAppointmentWk;

    public int getAppointmentWk() {
        return mAppointmentWk;
    }

    @Override
    public void handleResponse(HttpResponse response) {
        super.handleResponse(response);

        if (getResponseStatus() == ResponseStatus.OK) {
            try {
                JSONObject json = new JSONObject(getData());
                if (!json.isNull("AppointmentWk")) {
                    // getInt throws when the value cannot be read as an int, which lands in the
                    // ERROR branch below.
                    mAppointmentWk = json.getInt("AppointmentWk");
                }
            } catch (JSONException e) {
                iM3Logger.w(e);
                setResponseStatus(ResponseStatus.ERROR);
            }
        }
    }
}
