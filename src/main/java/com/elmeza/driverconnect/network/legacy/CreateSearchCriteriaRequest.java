/*
 * Holds the fields of an inventory search criteria as a mutable bean and serialises them to JSON
 * with Gson. Callers fill the fields through the setters and then call toJson to get the request
 * body; no value is validated on the way.
 */
package com.elmeza.driverconnect.network.legacy;

import android.annotation.SuppressLint;

import com.elmeza.driverconnect.network.BaseRequest;
import com.google.gson.Gson;

/**
 * The capitalised field names break Java naming convention, hence the lint suppression; Gson uses
 * the field names as JSON keys, so renaming a field changes the key that is sent.
 */
@SuppressLint("NamingConvention")
public class CreateSearchCriteriaRequest extends BaseRequest {

    /**
     * Prices, years, distance and coordinates are held as strings and passed through unchanged, so
     * any number formatting is up to the caller.
     */
    private String AccountId;
    private String Color;
    private String Distance;
    /**
     * A primitive int, so Gson always emits it, as 0 when never set, while String fields left null
     * are dropped under Gson's default settings.
     */
    private int InventorySearchCriteriaWk;
    private String Latitude;
    private String Longitude;
    private String MaxPrice;
    private String MaxYear;
    private String MinPrice;
    private String MinYear;
    private String NewUsed;
    private String SearchCriteriaName;
    private String StdMake;
    private String StdModel;
    /**
     * Like InventorySearchCriteriaWk, always serialised and 0 unless set.
     */
    private int StoreId;

    public String getAccountId() {
        return AccountId;
    }

    public void setAccountId(String accountId) {
        AccountId = accountId;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public int getInventorySearchCriteriaWk() {
        return InventorySearchCriteriaWk;
    }

    public void setInventorySearchCriteriaWk(int inventorySearchCriteriaWk) {
        InventorySearchCriteriaWk = inventorySearchCriteriaWk;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getMaxPrice() {
        return MaxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        MaxPrice = maxPrice;
    }

    public String getMaxYear() {
        return MaxYear;
    }

    public void setMaxYear(String maxYear) {
        MaxYear = maxYear;
    }

    public String getMinPrice() {
        return MinPrice;
    }

    public void setMinPrice(String minPrice) {
        MinPrice = minPrice;
    }

    public String getMinYear() {
        return MinYear;
    }

    public void setMinYear(String minYear) {
        MinYear = minYear;
    }

    public String getNewUsed() {
        return NewUsed;
    }

    public void setNewUsed(String newUsed) {
        NewUsed = newUsed;
    }

    public String getSearchCriteriaName() {
        return SearchCriteriaName;
    }

    public void setSearchCriteriaName(String searchCriteriaName) {
        SearchCriteriaName = searchCriteriaName;
    }

    public String getStdMake() {
        return StdMake;
    }

    public void setStdMake(String stdMake) {
        StdMake = stdMake;
    }

    public String getStdModel() {
        return StdModel;
    }

    public void setStdModel(String stdModel) {
        StdModel = stdModel;
    }

    public int getStoreId() {
        return StoreId;
    }

    public void setStoreId(int storeId) {
        StoreId = storeId;
    }

    /**
     * Serialises this object's fields by reflection, including non-transient fields declared in
     * BaseRequest, so fields added there also end up in the JSON.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
