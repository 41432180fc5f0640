package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.CarRegistrationData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Adds vehicles to the account: the picked search results by their VehicleRegistrationVehicleWk,
 * or, with none picked, a vehicle built from the data's year, make and model. The body is the
 * data's Gson form plus "VehicleRegistrationVehicleWks".
 */
public class CarRegistrationSubmitRequest extends BaseRequest {

    private transient CarRegistrationData mData;
    private transient List<Integer> mVehicleWks;

    /**
     * Either argument may be null.
     */
    public CarRegistrationSubmitRequest(CarRegistrationData data, List<Integer> vehicleWks) {
        mData = data;
        mVehicleWks = vehicleWks;
    }

    @Override
    public String getBody() {
        Gson gson = new Gson();
        JsonObject body = mData != null ? gson.toJsonTree(mData).getAsJsonObject() : new JsonObject();
        if (mVehicleWks != null) {
            body.add("VehicleRegistrationVehicleWks", gson.toJsonTree(mVehicleWks));
        }
        return body.toString();
    }
}
