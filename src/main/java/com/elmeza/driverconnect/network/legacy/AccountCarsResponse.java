/*
 * Turns an OK response body into a list of cars by reading the "VehicleList" array and converting
 * each element with Car.fromJson. A JSON parse failure downgrades the response status to ERROR, so
 * callers should check the status before trusting getVehicleList.
 */
package com.elmeza.driverconnect.network.legacy;

import com.elmeza.driverconnect.domainobjects.legacy.Car;
import com.imobile3.toolkit.utils.iM3Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountCarsResponse extends DriverConnectResponse {

    private static final String LIST_KEY = "VehicleList";
    /**
     * Stays null when the response is not OK, when the key is missing or JSON null, or when the
     * array is empty, so callers must handle null rather than an empty list.
     */
    private List<Car> mVehicleList;

    public List<Car> getVehicleList() {
        return mVehicleList;
    }

    @Override
    public void handleResponse(HttpResponse response) {
        super.handleResponse(response);
        if (getResponseStatus() == ResponseStatus.OK) {
            try {
                JSONObject json = new JSONObject(getData());
                if (!json.isNull(LIST_KEY)) {
                    JSONArray array = json.optJSONArray(LIST_KEY);
                    if (array != null && array.length() > 0) {
                        // Assigned before the loop, so an exception on a later element leaves a
                        // partly filled list next to the ERROR status.
                        mVehicleList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            mVehicleList.add(Car.fromJson(array.getJSONObject(i)));
                        }
                    }
                }
            } catch (JSONException e) {
                setResponseStatus(ResponseStatus.ERROR);
                iM3Logger.w(e);
            }
        }
    }
}
