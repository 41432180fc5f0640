/*
 * Holds a store's geofence circle as three doubles that Gson fills and that cross Parcels
 * unchanged. The class has no getters, so app code can only pass it along.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Circular area around a store, kept with the store details. Parcelled as latitude, longitude,
 * radius.
 */
public class Geofence implements Parcelable {

    @SerializedName("Latitude")
    private double mLatitude;
    @SerializedName("Longitude")
    private double mLongitude;
    /**
     * Kept as a double with no unit conversion; a missing key leaves 0.0.
     */
    @SerializedName("Radius")
    private double mRadius;

    public Geofence() {
    }

    /**
     * All three values are doubles, so swapping two reads here would silently exchange them
     * instead of failing.
     */
    private Geofence(Parcel in) {
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
        mRadius = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
        dest.writeDouble(mRadius);
    }

    public static final Creator<Geofence> CREATOR = new Creator<Geofence>() {
        @Override
        public Geofence createFromParcel(Parcel source) {
            return new Geofence(source);
        }

        @Override
        public Geofence[] newArray(int size) {
            return new Geofence[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
