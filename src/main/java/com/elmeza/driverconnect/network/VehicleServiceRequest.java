package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.UserVehicle;
import com.elmeza.driverconnect.domainobjects.VehicleService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Creates a service record under a vehicle (POST to the vehicle's self link + "/services") or
 * updates one (PUT to the record's self link). The body is the record's Gson form without its
 * links.
 */
public class VehicleServiceRequest extends BaseRequest {

    private transient UserVehicle mVehicle;
    private transient VehicleService mVehicleService;

    /**
     * @param vehicle needed to create a record; may be null for an update.
     */
    public VehicleServiceRequest(UserVehicle vehicle, VehicleService vehicleService) {
        mVehicle = vehicle;
        mVehicleService = vehicleService;
    }

    public UserVehicle getVehicle() {
        return mVehicle;
    }

    public VehicleService getVehicleService() {
        return mVehicleService;
    }

    @Override
    public String getBody() {
        JsonObject body = new Gson().toJsonTree(mVehicleService).getAsJsonObject();
        body.remove("Links");
        return body.toString();
    }
}
