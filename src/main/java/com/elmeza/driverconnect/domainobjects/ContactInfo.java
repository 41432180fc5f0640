/*
 * Holds a store's corporate contact as Gson reads it and carries it across Parcels. The getters
 * return the raw strings, except getAddress, which joins four fields into two display lines.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Corporate contact information of a store, kept with the store details. Parcelled in field order.
 */
public class ContactInfo implements Parcelable {

    @SerializedName("Name")
    private String mName;
    @SerializedName("Phone")
    private String mPhone;
    @SerializedName("Email")
    private String mEmail;
    /**
     * The Address1 key holds only the street line; city, state and zip arrive as separate keys and
     * are put back together in getAddress.
     */
    @SerializedName("Address1")
    private String mAddress;
    @SerializedName("City")
    private String mCity;
    @SerializedName("State")
    private String mState;
    @SerializedName("ZipCode")
    private String mZipCode;

    public ContactInfo() {
    }

    /**
     * Reads the seven strings in the same order writeToParcel writes them.
     */
    private ContactInfo(Parcel in) {
        mName = in.readString();
        mPhone = in.readString();
        mEmail = in.readString();
        mAddress = in.readString();
        mCity = in.readString();
        mState = in.readString();
        mZipCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mPhone);
        dest.writeString(mEmail);
        dest.writeString(mAddress);
        dest.writeString(mCity);
        dest.writeString(mState);
        dest.writeString(mZipCode);
    }

    public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel source) {
            return new ContactInfo(source);
        }

        @Override
        public ContactInfo[] newArray(int size) {
            return new ContactInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return mName;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getEmail() {
        return mEmail;
    }

    /**
     * The street, then "City, State ZipCode" on a second line.
     */
    public String getAddress() {
        // String concatenation prints a null part as "null", so street "1 Main St", city "Miami",
        // state "FL" and a null zip give "1 Main St\nMiami, FL null".
        return mAddress + "\n" + mCity + ", " + mState + " " + mZipCode;
    }
}
