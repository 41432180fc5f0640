package com.elmeza.driverconnect.network.legacy;

import com.elmeza.driverconnect.domainobjects.legacy.Car;
import com.elmeza.driverconnect.network.BaseResponse;
import com.imobile3.toolkit.network.iM3HttpResponse;
import com.imobile3.toolkit.utils.iM3Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Candidate vehicles of a registration search, from the "Vehicles" array. Each one is read by
 * Car.fromJson, plus its "VehicleRegistrationVehicleWk", the id a submit sends back.
 */
public class CarRegistrationSearchResponse extends BaseResponse {

    private transient List<Car> mVehicles;

    /**
     * The list is read only when the call succeeded; it is empty when nothing matched.
     */
    public static CarRegistrationSearchResponse create(iM3HttpResponse httpResponse) {
        CarRegistrationSearchResponse response = create(httpResponse, CarRegistrationSearchResponse.class);
        if (response.isSuccessful()) {
            try {
                JSONArray vehicles = new JSONObject(httpResponse.getBody()).optJSONArray("Vehicles");
                response.mVehicles = new ArrayList<>();
                for (int i = 0; vehicles != null && i < vehicles.length(); i++) {
                    JSONObject json = vehicles.getJSONObject(i);
                    Car car = Car.fromJson(json);
                    car.setVehicleRegistrationVehicleWk(json.optInt("VehicleRegistrationVehicleWk"));
                    response.mVehicles.add(car);
                }
            } catch (JSONException e) {
                response.mVehicles = null;
                iM3Logger.w(e);
            }
        }
        return response;
    }

    /**
     * Null when the call failed or its body could not be read.
     */
    public List<Car> getVehicles() {
        return mVehicles;
    }
}
