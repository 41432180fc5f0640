/*
 * Parses one vehicle's detail JSON into a single ShowroomCar: strings go through JsonHelper,
 * numbers and flags through the org.json opt getters, three arrays become string lists, the
 * "NewUsed" text selects a CarCondition and the nested "pricing" object goes to Pricing.fromJson.
 * fromJson always returns a response; the car is attached only at the end, so any JSONException
 * along the way leaves getCar null while the status message read first is kept.
 */
package com.elmeza.driverconnect.network.legacy;

import android.text.TextUtils;

import com.elmeza.driverconnect.domainobjects.legacy.CarCondition;
import com.elmeza.driverconnect.domainobjects.legacy.Pricing;
import com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar;
import com.elmeza.driverconnect.utils.JsonHelper;
import com.imobile3.toolkit.utils.iM3Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetInventoryItemResponse extends LegacyBaseResponse2 {

    private ShowroomCar mCar;

    public ShowroomCar getCar() {
        return mCar;
    }

    public void setCar(ShowroomCar car) {
        mCar = car;
    }

    public static GetInventoryItemResponse fromJson(String jsonString) {
        GetInventoryItemResponse response = new GetInventoryItemResponse();
        if (TextUtils.isEmpty(jsonString)) {
            iM3Logger.w("Error (" + response.getClass().getSimpleName() + "): JSON String is null/empty.");
        } else {
            try {
                JSONObject responseBody = new JSONObject(jsonString);
                response.setStatusMessage(responseBody);
                ShowroomCar car = new ShowroomCar();
                car.setDriveTrain(JsonHelper.getString(responseBody, "DriveTrain"));
                car.setEngine(JsonHelper.getString(responseBody, "Engine"));
                car.setEngineSize(JsonHelper.getString(responseBody, "EngineSize"));
                car.setExteriorColor(JsonHelper.getString(responseBody, "ExteriorColor"));
                car.setInteriorColor(JsonHelper.getString(responseBody, "InteriorColor"));
                // optInt returns 0 for a missing or non-numeric value, so 0 for MPG, mileage or
                // door count can mean the value was not supplied.
                car.setMpgCity(responseBody.optInt("MPG_City"));
                car.setMpgHighway(responseBody.optInt("MPG_Highway"));
                car.setMake(JsonHelper.getString(responseBody, "Make"));
                car.setModel(JsonHelper.getString(responseBody, "Model"));
                car.setYear(JsonHelper.getString(responseBody, "ModelYear"));
                car.setMileage(responseBody.optInt("Odometer"));
                // optDouble yields NaN, not 0, when "Price" is missing.
                car.setPrice(responseBody.optDouble("Price"));
                car.setStockNumber(JsonHelper.getString(responseBody, "Stock"));
                car.setTransmission(JsonHelper.getString(responseBody, "Transmission"));
                car.setTrimLevel(JsonHelper.getString(responseBody, "TrimLevel"));
                car.setImageUrl(JsonHelper.getString(responseBody, "VehicleImageUrl"));
                car.setCertifiedUsedImageUrl(JsonHelper.getString(responseBody, "VehicleImageUrl2"));
                car.setInventoryDisclaimerUrl(JsonHelper.getString(responseBody, "InventoryDisclaimerUrl"));
                car.setTagline(JsonHelper.getString(responseBody, "Tagline"));
                car.setSubTrimLevel(JsonHelper.getString(responseBody, "SubTrimLevel"));
                car.setPayloadCapacity(JsonHelper.getString(responseBody, "PayLoadCapacity"));
                car.setSeatingCapacity(JsonHelper.getString(responseBody, "SeatingCapacity"));
                car.setWheelBase(JsonHelper.getString(responseBody, "WheelBase"));
                car.setBodyDescription(JsonHelper.getString(responseBody, "BodyDescription"));
                car.setDoorCount(responseBody.optInt("DoorCount"));
                car.setEngineDescription(JsonHelper.getString(responseBody, "EngineDescription"));
                car.setTransmissionDesc(JsonHelper.getString(responseBody, "TransmissionDescription"));
                car.setTransmissionType(JsonHelper.getString(responseBody, "TransmissionType"));
                car.setInteriorDescription(JsonHelper.getString(responseBody, "InteriorDescription"));
                car.setVin(JsonHelper.getString(responseBody, "VIN"));
                // Two separate flags, one for the disclaimer text and one for the asterisk; each
                // is false when its key is absent.
                car.setDisplayPricingDisclaimer(responseBody.optBoolean("DisplayPricingDisclaimer"));
                car.setDisplayPricingDisclaimerAsterisk(responseBody.optBoolean("DisplayPricingDisclaimerAsterisk"));
                car.setPricingDisclaimer(JsonHelper.getString(responseBody, "PricingDisclaimer"));
                car.setMpgDisclaimer(JsonHelper.getString(responseBody, "MPGDisclaimer"));
                car.setMechanicalDescription(JsonHelper.getString(responseBody, "MechanicalDescription"));

                // An absent or non-array value leaves the feature list unset instead of empty, so
                // callers may see null here.
                JSONArray standardFeaturesArray = responseBody.optJSONArray("StandardFeatures");
                if (standardFeaturesArray != null) {
                    List<String> standardFeatures = new ArrayList<>();
                    for (int i = 0; i < standardFeaturesArray.length(); i++) {
                        standardFeatures.add(standardFeaturesArray.getString(i));
                    }
                    car.setStandardFeatures(standardFeatures);
                }

                JSONArray dealerFeaturesArray = responseBody.optJSONArray("DealerAddedFeatures");
                if (dealerFeaturesArray != null) {
                    List<String> dealerFeatures = new ArrayList<>();
                    for (int i = 0; i < dealerFeaturesArray.length(); i++) {
                        dealerFeatures.add(dealerFeaturesArray.getString(i));
                    }
                    car.setDealerAddedFeatures(dealerFeatures);
                }

                // "NewUsed" is required: getString throws when it is missing, which aborts the
                // whole parse and leaves the car unset. The comparison is exact and
                // case-sensitive, so "new" or "Certified used" falls through to USED, as does any
                // other text.
                if (responseBody.getString("NewUsed").equals("New")) {
                    car.setCondition(CarCondition.NEW);
                } else if (responseBody.getString("NewUsed").equals("Certified Used")) {
                    car.setCondition(CarCondition.CERTIFIED_USED);
                } else {
                    car.setCondition(CarCondition.USED);
                }

                // Each image entry must be an object with a "VehicleImageUrl" string; an entry
                // lacking it throws and discards the whole car, not just that image.
                JSONArray imagesJsonArray = responseBody.optJSONArray("VehicleImages");
                if (imagesJsonArray != null) {
                    List<String> imagesList = new ArrayList<>();
                    for (int i = 0; i < imagesJsonArray.length(); i++) {
                        imagesList.add(imagesJsonArray.getJSONObject(i).getString("VehicleImageUrl"));
                    }
                    car.setImageUrlList(imagesList);
                }

                // optJSONObject gives null when "pricing" is missing or not an object, so
                // Pricing.fromJson receives null in that case.
                car.setPricing(Pricing.fromJson(responseBody.optJSONObject("pricing")));
                // Set only after every field has parsed, so callers never receive a half-filled
                // car.
                response.setCar(car);
            } catch (JSONException e) {
                iM3Logger.w(e);
            }
        }

        return response;
    }
}
