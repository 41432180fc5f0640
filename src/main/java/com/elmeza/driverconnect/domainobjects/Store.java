/*
 * Holds one dealer store: Gson fills the keyed fields, the app later stores a computed distance,
 * and NameComparator sorts stores by name. The Parcel format puts the distance between the shuttle
 * phone and the address, not in declaration order. The constructor is protected so that a subclass
 * can read these fields before its own. getAddress builds the two-line address on every call.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

/**
 * Dealer store of the v3.1 "Stores" list, filled by Gson from the keys below. The distance from the
 * user is set by the app, not sent. In a Parcel these fields come before those of StoreDetails.
 */
public class Store implements Parcelable {

    @SerializedName("StoreId")
    private String mId;
    @SerializedName("Name")
    private String mName;
    @SerializedName("Latitude")
    private double mLatitude;
    @SerializedName("Longitude")
    private double mLongitude;
    @SerializedName("AdvisorPhone")
    private String mAdvisorPhone;
    @SerializedName("ShuttlePhone")
    private String mShuttlePhone;
    @SerializedName("Address1")
    private String mAddress;
    @SerializedName("City")
    private String mCity;
    @SerializedName("State")
    private String mState;
    @SerializedName("ZipCode")
    private String mZipCode;
    /**
     * Because it is transient, Gson neither reads nor writes the distance, yet writeToParcel
     * includes it, so the value survives parcelling but not a JSON round trip.
     */
    private transient double mDistanceFromUser;

    public Store() {
    }

    /**
     * The read order here must match writeToParcel exactly, including the distance right after the
     * shuttle phone.
     */
    protected Store(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
        mAdvisorPhone = in.readString();
        mShuttlePhone = in.readString();
        // The distance sits here in the stream, out of field order; moving this line without
        // moving the matching writeDouble would misread every later string.
        mDistanceFromUser = in.readDouble();
        mAddress = in.readString();
        mCity = in.readString();
        mState = in.readString();
        mZipCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
        dest.writeString(mAdvisorPhone);
        dest.writeString(mShuttlePhone);
        // Writes 0.0 when setDistanceFromUser was never called.
        dest.writeDouble(mDistanceFromUser);
        dest.writeString(mAddress);
        dest.writeString(mCity);
        dest.writeString(mState);
        dest.writeString(mZipCode);
    }

    public static final Creator<Store> CREATOR = new Creator<Store>() {
        @Override
        public Store createFromParcel(Parcel source) {
            return new Store(source);
        }

        @Override
        public Store[] newArray(int size) {
            return new Store[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getAdvisorPhone() {
        return mAdvisorPhone;
    }

    public String getShuttlePhone() {
        return mShuttlePhone;
    }

    /**
     * The street, then "City, State ZipCode" on a second line.
     */
    public String getAddress() {
        // A null part prints as "null"; for example, a null zip code makes the second line end in
        // " null".
        return mAddress + "\n" + mCity + ", " + mState + " " + mZipCode;
    }

    public double getDistanceFromUser() {
        return mDistanceFromUser;
    }

    /**
     * No unit or sign is checked; the value is stored as given.
     */
    public void setDistanceFromUser(double distanceFromUser) {
        mDistanceFromUser = distanceFromUser;
    }

    /**
     * Orders stores by name, ignoring case; a store without a name sorts as "".
     */
    public static class NameComparator implements Comparator<Store> {

        @Override
        public int compare(Store lhs, Store rhs) {
            // Null names become "", so they sort before any non-empty name; for example, null,
            // "bay" and "Acme" sort as null, "Acme", "bay".
            String lhsName = lhs.getName() != null ? lhs.getName() : "";
            String rhsName = rhs.getName() != null ? rhs.getName() : "";
            return lhsName.compareToIgnoreCase(rhsName);
        }
    }
}
