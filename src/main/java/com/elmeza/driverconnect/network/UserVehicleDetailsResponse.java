package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.UserVehicle;
import com.elmeza.driverconnect.utils.JsonHelper;
import com.google.gson.JsonParseException;
import com.imobile3.toolkit.network.iM3HttpResponse;
import com.imobile3.toolkit.utils.iM3Logger;

/**
 * One user vehicle fetched through its detail link; the whole body is the UserVehicle object.
 */
public class UserVehicleDetailsResponse extends BaseResponse {

    private transient UserVehicle mUserVehicle;

    /**
     * Null unless the call succeeded.
     */
    public UserVehicle getUserVehicle() {
        return mUserVehicle;
    }

    /**
     * A null response (no link to follow) gives an unsuccessful response.
     */
    public static UserVehicleDetailsResponse create(iM3HttpResponse httpResponse) {
        UserVehicleDetailsResponse response = create(httpResponse, UserVehicleDetailsResponse.class);
        if (response.isSuccessful()) {
            try {
                response.mUserVehicle = JsonHelper.deserialize(httpResponse.getBody(), UserVehicle.class);
            } catch (JsonParseException e) {
                iM3Logger.w(e);
            }
        }
        return response;
    }
}
