/*
 * Holds one service record of a vehicle. Gson fills it along with its links, the setters change
 * the date, mileage and description in place, and parcelling writes the inherited links before
 * these fields.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

/**
 * A service record of a user vehicle, read by Gson. Its self link is where an update is sent. In a
 * Parcel the links come first, then id, date, mileage, description and store name.
 */
public class VehicleService extends LinkedDomainObject {

    /**
     * A primitive int, so a missing id reads as 0; it has no getter and travels only through JSON
     * and Parcels.
     */
    @SerializedName("VehicleServiceId")
    private int mId;
    /**
     * Kept as the server's date text; nothing here parses or checks its format, so setServiceDate
     * stores any string.
     */
    @SerializedName("ServiceDate")
    private String mServiceDate;
    @SerializedName("Mileage")
    private int mMileage;
    @SerializedName("Description")
    private String mDescription;
    @SerializedName("StoreName")
    private String mStoreName;

    public VehicleService() {
    }

    private VehicleService(Parcel in) {
        // super(in) has to run first because LinkedDomainObject wrote the links before these
        // fields.
        super(in);
        mId = in.readInt();
        mServiceDate = in.readString();
        mMileage = in.readInt();
        mDescription = in.readString();
        mStoreName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mId);
        dest.writeString(mServiceDate);
        dest.writeInt(mMileage);
        dest.writeString(mDescription);
        dest.writeString(mStoreName);
    }

    /**
     * Each concrete subclass supplies its own CREATOR, since the abstract base cannot create
     * instances.
     */
    public static final Creator<VehicleService> CREATOR = new Creator<VehicleService>() {
        @Override
        public VehicleService createFromParcel(Parcel source) {
            return new VehicleService(source);
        }

        @Override
        public VehicleService[] newArray(int size) {
            return new VehicleService[size];
        }
    };

    public String getServiceDate() {
        return mServiceDate;
    }

    public void setServiceDate(String serviceDate) {
        mServiceDate = serviceDate;
    }

    public int getMileage() {
        return mMileage;
    }

    /**
     * No bounds check; a negative mileage is stored as given.
     */
    public void setMileage(int mileage) {
        mMileage = mileage;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }
}
