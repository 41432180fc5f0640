/*
 * Parses a JSON inventory-count payload into up to four lists of ShowroomCar: all vehicles, new,
 * new preferred, and preferred. fromJson builds the response, hands the parsed object to the
 * inherited setStatusMessage, then fills each list from its own JSON array key, using
 * createShowroomCar to map each element. A list field stays null when its key is missing or JSON
 * null. A list is empty when its key holds something other than an array. Parse errors are logged
 * rather than thrown, so callers always get a response object back, possibly only partly filled.
 */
package com.elmeza.driverconnect.network.legacy;

import android.text.TextUtils;

import com.elmeza.driverconnect.domainobjects.legacy.CarCondition;
import com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar;
import com.elmeza.driverconnect.utils.JsonHelper;
import com.imobile3.toolkit.utils.iM3Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each list field is set only through fromJson or the setters. Callers must null-check each list
 * separately, because any of the four may be absent.
 */
public class InventoryCountsResponse extends LegacyBaseResponse2 {
    private List<ShowroomCar> mVehicles;
    private List<ShowroomCar> mNewVehicles;
    private List<ShowroomCar> mNewPreferredVehicles;
    private List<ShowroomCar> mPreferredVehicles;

    public List<ShowroomCar> getVehicles() {
        return mVehicles;
    }

    public void setVehicles(List<ShowroomCar> vehicles) {
        this.mVehicles = vehicles;
    }

    public List<ShowroomCar> getNewVehicles() {
        return mNewVehicles;
    }

    public void setNewVehicles(List<ShowroomCar> newVehicles) {
        this.mNewVehicles = newVehicles;
    }

    public List<ShowroomCar> getNewPreferredVehicles() {
        return mNewPreferredVehicles;
    }

    public void setNewPreferredVehicles(List<ShowroomCar> newPreferredVehicles) {
        this.mNewPreferredVehicles = newPreferredVehicles;
    }

    public List<ShowroomCar> getPreferredVehicles() {
        return mPreferredVehicles;
    }

    public void setPreferredVehicle(List<ShowroomCar> preferredVehicles) {
        this.mPreferredVehicles = preferredVehicles;
    }

    /**
     * Never returns null. On empty input, every list stays null. On a JSON error, the lists filled
     * before the failure keep their cars, and the remaining lists stay null or partly built.
     */
    public static InventoryCountsResponse fromJson(String jsonString) {
        InventoryCountsResponse response = new InventoryCountsResponse();

        // TextUtils.isEmpty is true for both null and "", so either one only logs a warning and
        // skips all parsing.
        if (TextUtils.isEmpty(jsonString)) {
            iM3Logger.w("Error (" + response.getClass().getSimpleName() + "): JSON String is null/empty.");
        } else {
            try {
                JSONObject json = new JSONObject(jsonString);

                // The status message is set before any list is parsed, so it survives a later
                // failure inside a vehicle array.
                response.setStatusMessage(json);

                // isNull is true for a missing key as well as for an explicit JSON null. Only a
                // present, non-null value creates the list.
                if (!json.isNull("VehicleList")) {
                    response.setVehicles(new ArrayList<ShowroomCar>());
                    // optJSONArray returns null when the value is not an array, for example a
                    // string. The list created above then stays empty instead of null.
                    final JSONArray vehicleList = json.optJSONArray("VehicleList");
                    if (vehicleList != null) {
                        for (int i = 0; i < vehicleList.length(); i++) {
                            // getJSONObject throws if an element is not an object. That ends all
                            // parsing at the catch below, leaving this list partly filled.
                            JSONObject vehicle = vehicleList.getJSONObject(i);
                            ShowroomCar car = createShowroomCar(vehicle);
                            response.getVehicles().add(car);
                        }
                    }
                }

                // Same pattern as VehicleList, targeting the new-vehicle list.
                if (!json.isNull("VehicleNewList")) {
                    response.setNewVehicles(new ArrayList<ShowroomCar>());
                    final JSONArray vehicleList = json.optJSONArray("VehicleNewList");
                    if (vehicleList != null) {
                        for (int i = 0; i < vehicleList.length(); i++) {
                            JSONObject vehicle = vehicleList.getJSONObject(i);
                            ShowroomCar car = createShowroomCar(vehicle);
                            response.getNewVehicles().add(car);
                        }
                    }
                }

                // Same pattern, targeting the new preferred list.
                if (!json.isNull("VehicleNewPreferredList")) {
                    response.setNewPreferredVehicles(new ArrayList<ShowroomCar>());
                    final JSONArray vehicleList = json.optJSONArray("VehicleNewPreferredList");
                    if (vehicleList != null) {
                        for (int i = 0; i < vehicleList.length(); i++) {
                            JSONObject vehicle = vehicleList.getJSONObject(i);
                            ShowroomCar car = createShowroomCar(vehicle);
                            response.getNewPreferredVehicles().add(car);
                        }
                    }
                }

                // Same pattern, targeting the preferred list through setPreferredVehicle.
                if (!json.isNull("VehiclePreferredList")) {
                    response.setPreferredVehicle(new ArrayList<ShowroomCar>());
                    final JSONArray vehicleList = json.optJSONArray("VehiclePreferredList");
                    if (vehicleList != null) {
                        for (int i = 0; i < vehicleList.length(); i++) {
                            JSONObject vehicle = vehicleList.getJSONObject(i);
                            ShowroomCar car = createShowroomCar(vehicle);
                            response.getPreferredVehicles().add(car);
                        }
                    }
                }
            } catch (JSONException e) {
                iM3Logger.w(e);
            }
        }

        return response;
    }

    /**
     * Maps one vehicle object to a ShowroomCar. Only VehicleCount and NewUsed are required: getInt
     * and getString throw JSONException when either is missing. The other keys fall back to
     * defaults.
     */
    private static ShowroomCar createShowroomCar(JSONObject vehicle) throws JSONException {
        ShowroomCar car = new ShowroomCar();
        car.setImageUrl(JsonHelper.getString(vehicle, "ImageUrl"));
        car.setMake(JsonHelper.getString(vehicle, "Make"));
        car.setModel(JsonHelper.getString(vehicle, "Model"));

        // optInt gives 0 and optBoolean gives false when the key is absent or not convertible.
        car.setMinPrice(vehicle.optInt("MinPrice"));
        car.setIsPrimaryMake(vehicle.optBoolean("PrimaryMakeCount"));
        car.setVehicleCount(vehicle.getInt("VehicleCount"));
        car.setSortOrder(vehicle.optInt("SortOrder"));

        // The comparison is exact and case-sensitive. "New" maps to NEW and "Certified Used" to
        // CERTIFIED_USED. Anything else, such as "Used", "new" or "", becomes USED.
        if (vehicle.getString("NewUsed").equals("New")) {
            car.setCondition(CarCondition.NEW);
        } else if (vehicle.getString("NewUsed").equals("Certified Used")) {
            car.setCondition(CarCondition.CERTIFIED_USED);
        } else {
            car.setCondition(CarCondition.USED);
        }
        return car;
    }

}
