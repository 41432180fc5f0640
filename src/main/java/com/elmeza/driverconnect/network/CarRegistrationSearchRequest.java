package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.CarRegistrationData;
import com.google.gson.Gson;

/**
 * Searches the dealer records for the user's vehicles. The body is the Gson form of the search
 * data, null fields left out.
 */
public class CarRegistrationSearchRequest extends BaseRequest {

    private transient CarRegistrationData mData;

    public CarRegistrationSearchRequest(CarRegistrationData data) {
        mData = data;
    }

    @Override
    public String getBody() {
        return new Gson().toJson(mData);
    }
}
