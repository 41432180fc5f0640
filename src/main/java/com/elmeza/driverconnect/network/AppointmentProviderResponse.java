/*
 * Reads the same body twice. BaseResponse.create first sets the HTTP state and error fields, and
 * on success the body is read again as an AppointmentProvider.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.AppointmentProvider;
import com.elmeza.driverconnect.utils.JsonHelper;
import com.google.gson.JsonParseException;
import com.imobile3.toolkit.network.iM3HttpResponse;
import com.imobile3.toolkit.utils.iM3Logger;

/**
 * A store's appointment provider; the whole body is the AppointmentProvider object, read only when
 * the call succeeded.
 */
public class AppointmentProviderResponse extends BaseResponse {

    /**
     * Transient, so the first Gson pass into this class skips it; only the second pass in create
     * sets it.
     */
    private transient AppointmentProvider mAppointmentProvider;

    /**
     * Null unless the call succeeded.
     */
    public AppointmentProvider getAppointmentProvider() {
        return mAppointmentProvider;
    }

    public static AppointmentProviderResponse create(iM3HttpResponse httpResponse) {
        AppointmentProviderResponse response = create(httpResponse, AppointmentProviderResponse.class);
        if (response.isSuccessful()) {
            try {
                response.mAppointmentProvider = JsonHelper.deserialize(httpResponse.getBody(), AppointmentProvider.class);
            } catch (JsonParseException e) {
                // A malformed body is only logged, so isSuccessful can be true while the provider
                // is null.
                iM3Logger.w(e);
            }
        }
        return response;
    }
}
