/*
 * Builds an inventory list from a JSON body: each element of "inventoryList" becomes a ShowroomCar
 * holding colour, make, model, year, VIN, image, mileage, price and the disclaimer-asterisk flag.
 * The static fromJson always returns a response object; a null or empty string or a parse error
 * only logs a warning and leaves the inventory null.
 */
package com.elmeza.driverconnect.network.legacy;

import android.text.TextUtils;

import com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar;
import com.elmeza.driverconnect.utils.JsonHelper;
import com.imobile3.toolkit.utils.iM3Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetInventoryDetailResponse extends LegacyBaseResponse2 {

    private List<ShowroomCar> mInventory;

    public List<ShowroomCar> getInventory() {
        return mInventory;
    }

    public void setInventory(List<ShowroomCar> inventory) {
        mInventory = inventory;
    }

    public static GetInventoryDetailResponse fromJson(String jsonString) {
        GetInventoryDetailResponse response = new GetInventoryDetailResponse();
        if (TextUtils.isEmpty(jsonString)) {
            iM3Logger.w("Error (" + response.getClass().getSimpleName() + "): JSON String is null/empty.");
        } else {
            try {
                JSONObject responseBody = new JSONObject(jsonString);
                // Called before the list is parsed, so whatever it records is kept even when a
                // later element fails.
                response.setStatusMessage(responseBody);
                // has is true even when the value is JSON null or not an array, and both cases
                // yield an empty list, so a null inventory means the key was absent or parsing
                // failed.
                if (responseBody.has("inventoryList")) {
                    List<ShowroomCar> inventory = new ArrayList<>();
                    JSONArray jsonArray = responseBody.optJSONArray("inventoryList");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            ShowroomCar car = new ShowroomCar();
                            car.setExteriorColor(JsonHelper.getString(item, "ExteriorColor"));
                            car.setMake(JsonHelper.getString(item, "Make"));
                            car.setModel(JsonHelper.getString(item, "Model"));
                            car.setYear(JsonHelper.getString(item, "ModelYear"));
                            car.setVin(JsonHelper.getString(item, "VIN"));
                            car.setImageUrl(JsonHelper.getString(item, "VehicleImageUrl"));
                            // optInt and optDouble give 0 and NaN for a missing or unparseable
                            // value and optBoolean gives false, so a missing price reaches the car
                            // as NaN, not 0.
                            car.setMileage(item.optInt("Odometer"));
                            car.setPrice(item.optDouble("Price"));
                            car.setDisplayPricingDisclaimerAsterisk(item.optBoolean("DisplayPricingDisclaimerAsterisk"));
                            inventory.add(car);
                        }
                    }
                    response.setInventory(inventory);
                }
            } catch (JSONException e) {
                iM3Logger.w(e);
            }
        }

        return response;
    }
}
