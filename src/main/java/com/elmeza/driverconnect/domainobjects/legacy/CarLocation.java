package com.elmeza.driverconnect.domainobjects.legacy;

import android.location.Location;

import com.google.gson.annotations.SerializedName;

/**
 * Where the user parked (Find My Car) with their notes. The position is kept as plain values so
 * that Gson can store it in prefs "carLocation".
 */
public class CarLocation {

    @SerializedName("Provider")
    private String mProvider;
    @SerializedName("Latitude")
    private Double mLatitude;
    @SerializedName("Longitude")
    private Double mLongitude;
    @SerializedName("Time")
    private long mTime;
    @SerializedName("Notes")
    private String mNotes;

    public CarLocation() {
    }

    /**
     * @return a new Location at the saved position, or null when none was saved.
     */
    public Location getLocation() {
        if (mLatitude == null || mLongitude == null) {
            return null;
        }
        Location location = new Location(mProvider);
        location.setLatitude(mLatitude);
        location.setLongitude(mLongitude);
        location.setTime(mTime);
        return location;
    }

    public void setLocation(Location location) {
        mProvider = location.getProvider();
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        mTime = location.getTime();
    }

    public String getNotes() {
        return mNotes;
    }

    public void setNotes(String notes) {
        mNotes = notes;
    }
}
