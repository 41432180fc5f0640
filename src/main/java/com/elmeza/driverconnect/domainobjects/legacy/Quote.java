/*
 * Holds a quote request as fourteen string fields, each null until set; only the phone has a
 * setter here, and the others are only read through getters.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

/**
 * A vehicle quote request: the customer's contact, the store, and the car's details. Sent under
 * "quote" by LegacyWebServices.requestQuote.
 */
public class Quote {

    /**
     * The store the quote is for; like every field here, it stays null unless something assigns
     * it.
     */
    private String mStoreId;
    private String mFirstName;
    private String mLastName;
    private String mEmail;
    private String mPhone;
    /**
     * The car fields from here down are kept as text, including cylinder and engine size, so no
     * numeric parsing happens in this class.
     */
    private String mMake;
    private String mModel;
    private String mVin;
    private String mStockNumber;
    private String mExteriorColor;
    private String mInteriorColor;
    private String mCylinder;
    private String mEngineSize;
    private String mDriveTrain;

    public String getStoreId() {
        return mStoreId;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPhone() {
        return mPhone;
    }

    /**
     * Replaces the phone value as given, without formatting or validation.
     */
    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getMake() {
        return mMake;
    }

    public String getModel() {
        return mModel;
    }

    public String getVin() {
        return mVin;
    }

    public String getStockNumber() {
        return mStockNumber;
    }

    public String getExteriorColor() {
        return mExteriorColor;
    }

    public String getInteriorColor() {
        return mInteriorColor;
    }

    public String getCylinder() {
        return mCylinder;
    }

    public String getEngineSize() {
        return mEngineSize;
    }

    public String getDriveTrain() {
        return mDriveTrain;
    }
}
