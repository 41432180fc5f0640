/*
 * Holds the filters for an inventory search as strings already prepared for the server. Each
 * setter runs its value through performServerEncoding, so the getters return the encoded form
 * rather than the raw input. Color is the exception: the "any" label and null are both replaced
 * with the "all" label. Fields whose setter is never called stay null.
 */
package com.elmeza.driverconnect.network.legacy;

import android.text.TextUtils;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.constants.Constants;
import com.elmeza.driverconnect.network.BaseRequest;

public class SearchInventoryRequest extends BaseRequest {

    /**
     * The fields are written only by the setters below. They store the already-encoded values.
     */
    private String mStoreId;

    private String mDistance;
    private String mLatitude;
    private String mLongitude;

    private String mMake;
    private String mModel;

    private String mMinYear;
    private String mMaxYear;

    private String mMinPrice;
    private String mMaxPrice;

    private String mColor;

    private String mCondition;

    public String getStoreId() {
        return mStoreId;
    }

    public void setStoreId(String storeId) {
        mStoreId = performServerEncoding(storeId);
    }

    public String getDistance() {
        return mDistance;
    }

    public void setDistance(String distance) {
        mDistance = performServerEncoding(distance);
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String latitude) {
        mLatitude = performServerEncoding(latitude);
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String longitude) {
        mLongitude = performServerEncoding(longitude);
    }

    public String getMake() {
        return mMake;
    }

    public void setMake(String make) {
        mMake = performServerEncoding(make);
    }

    public String getModel() {
        return mModel;
    }

    public void setModel(String model) {
        mModel = performServerEncoding(model);
    }

    public String getMinYear() {
        return mMinYear;
    }

    public void setMinYear(String minYear) {
        mMinYear = performServerEncoding(minYear);
    }

    public String getMaxYear() {
        return mMaxYear;
    }

    public void setMaxYear(String maxYear) {
        mMaxYear = performServerEncoding(maxYear);
    }

    public String getMinPrice() {
        return mMinPrice;
    }

    public void setMinPrice(String minPrice) {
        mMinPrice = performServerEncoding(minPrice);
    }

    public String getMaxPrice() {
        return mMaxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        mMaxPrice = performServerEncoding(maxPrice);
    }

    public String getColor() {
        return mColor;
    }

    /**
     * A null color, or one equal to the localized "any" label, is stored as the localized "all"
     * label without encoding. Any other value, including an empty string, goes through
     * performServerEncoding.
     */
    public void setColor(String color) {
        if (color != null && !MainApp.getInstance().getString(R.string.showroom_search_any_label).equals(color)) {
            mColor = performServerEncoding(color);
        } else {
            mColor = MainApp.getInstance().getString(R.string.showroom_search_all_label);
        }
    }

    public String getCondition() {
        return mCondition;
    }

    public void setCondition(String condition) {
        mCondition = performServerEncoding(condition);
    }

    // Encodes spaces for the request; empty values are sent as "-1"
    private String performServerEncoding(String value) {
        // Only literal spaces are replaced; other characters pass through unchanged. For example,
        // "Grand Cherokee" becomes "Grand%20Cherokee", while null and "" become the string form of
        // Constants.NUMBER_NO_VALUE.
        return !TextUtils.isEmpty(value) ? value.replaceAll(" ", "%20") : Integer.toString(Constants.NUMBER_NO_VALUE);
    }



}
