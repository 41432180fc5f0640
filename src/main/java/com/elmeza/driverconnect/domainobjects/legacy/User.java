/*
 * Plain profile bean that Gson fills from, and writes back to, the server's account keys named in
 * the SerializedName annotations. Renaming a Java field is harmless, but changing an annotation
 * changes the key that is read and stored. Every field has a plain getter and setter, with no
 * checks and no derived values. When the JSON lacks a key, string fields stay null and primitive
 * fields stay 0 or false.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import com.google.gson.annotations.SerializedName;

/**
 * Profile of the logged-in user. The key is the numeric AccountWk, the account id identifies the
 * session's account. Stored with Gson in prefs "user" under the server's account keys.
 */
public class User {
    /**
     * Held as a String. Gson accepts a JSON number here and keeps its digits as text, so this
     * class never parses or checks the value as a number.
     */
    @SerializedName("AccountWk")
    private String mKey;
    @SerializedName("AccountId")
    private String mAccountId;
    /**
     * UserName and EmailAddress are separate keys, and nothing here keeps them in step.
     */
    @SerializedName("UserName")
    private String mUsername;
    @SerializedName("EmailAddress")
    private String mEmail;
    @SerializedName("FirstName")
    private String mFirstName;
    @SerializedName("MiddleName")
    private String mMiddleName;
    @SerializedName("LastName")
    private String mLastName;
    /**
     * Maps only the server's Address1 key; no second address line is held.
     */
    @SerializedName("Address1")
    private String mStreet;
    @SerializedName("City")
    private String mCity;
    @SerializedName("State")
    private String mState;
    @SerializedName("ZipCode")
    private String mZipCode;
    /**
     * Latitude and longitude stay strings as sent; nothing here parses them or checks their range.
     */
    @SerializedName("Latitude")
    private String mLatitude;
    @SerializedName("Longitude")
    private String mLongitude;
    @SerializedName("HomePhone")
    private String mHomePhone;
    @SerializedName("WorkPhone")
    private String mWorkPhone;
    @SerializedName("MobilePhone")
    private String mMobilePhone;
    /**
     * Both terms-acceptance fields are kept as raw text, with no date or address format check.
     */
    @SerializedName("AcceptedTermsOfServiceDate")
    private String mTermsAcceptanceDate;
    @SerializedName("AcceptedTermsOfServiceSourceIpAddress")
    private String mTermsAcceptanceIpAddress;
    /**
     * Related record keys held as ints. A key missing from the JSON leaves 0, which cannot be told
     * apart from a real 0.
     */
    @SerializedName("AppSettingsWk")
    private int mAppSettings;
    @SerializedName("PartnerOrgWk")
    private int mPartnerOrg;
    @SerializedName("PreferredStoreId")
    private String mPreferredStoreId;
    /**
     * Gson reads fields directly, so the hasLoyalty accessor name has no effect on the mapping.
     * The value is false when the key is missing.
     */
    @SerializedName("HasLoyalty")
    private boolean mHasLoyalty;

    /**
     * Gson uses this constructor when it builds a User, so any field initializers added later
     * would apply to parsed instances.
     */
    public User() {
    }

    /**
     * Returns the same value Gson writes back under AccountWk when the object is stored.
     */
    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public void setAccountId(String accountId) {
        mAccountId = accountId;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getMiddleName() {
        return mMiddleName;
    }

    public void setMiddleName(String middleName) {
        mMiddleName = middleName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getStreet() {
        return mStreet;
    }

    public void setStreet(String street) {
        mStreet = street;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getState() {
        return mState;
    }

    public void setState(String state) {
        mState = state;
    }

    public String getZipCode() {
        return mZipCode;
    }

    public void setZipCode(String zipCode) {
        mZipCode = zipCode;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String latitude) {
        mLatitude = latitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String longitude) {
        mLongitude = longitude;
    }

    public String getHomePhone() {
        return mHomePhone;
    }

    public void setHomePhone(String homePhone) {
        mHomePhone = homePhone;
    }

    public String getWorkPhone() {
        return mWorkPhone;
    }

    public void setWorkPhone(String workPhone) {
        mWorkPhone = workPhone;
    }

    public String getMobilePhone() {
        return mMobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        mMobilePhone = mobilePhone;
    }

    public String getTermsAcceptanceDate() {
        return mTermsAcceptanceDate;
    }

    public void setTermsAcceptanceDate(String termsAcceptanceDate) {
        mTermsAcceptanceDate = termsAcceptanceDate;
    }

    public String getTermsAcceptanceIpAddress() {
        return mTermsAcceptanceIpAddress;
    }

    public void setTermsAcceptanceIpAddress(String termsAcceptanceIpAddress) {
        mTermsAcceptanceIpAddress = termsAcceptanceIpAddress;
    }

    public int getAppSettings() {
        return mAppSettings;
    }

    public void setAppSettings(int appSettings) {
        mAppSettings = appSettings;
    }

    public int getPartnerOrg() {
        return mPartnerOrg;
    }

    public void setPartnerOrg(int partnerOrg) {
        mPartnerOrg = partnerOrg;
    }

    public String getPreferredStoreId() {
        return mPreferredStoreId;
    }

    public void setPreferredStoreId(String preferredStoreId) {
        mPreferredStoreId = preferredStoreId;
    }

    public boolean hasLoyalty() {
        return mHasLoyalty;
    }

    public void setHasLoyalty(boolean hasLoyalty) {
        mHasLoyalty = hasLoyalty;
    }
}
