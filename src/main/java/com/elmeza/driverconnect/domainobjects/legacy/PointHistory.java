/*
 * Holds one points entry as Gson reads it through the serialized names and carries it between
 * components as a Parcelable; it has only getters, so its values come from Gson or a parcel.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One loyalty points entry: date, description and points. Parcelled in that order.
 */
public class PointHistory implements Parcelable {

    @SerializedName("Date")
    private String mDate;
    @SerializedName("Description")
    private String mDescription;
    /**
     * Stays 0 when the JSON has no Points.
     */
    @SerializedName("Points")
    private int mPoints;

    public PointHistory() {
    }

    /**
     * Two strings and then an int, matching writeToParcel; the points are written with writeInt,
     * so they must be read with readInt at this same position.
     */
    private PointHistory(Parcel in) {
        mDate = in.readString();
        mDescription = in.readString();
        mPoints = in.readInt();
    }

    public String getDate() {
        return mDate;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getPoints() {
        return mPoints;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDate);
        dest.writeString(mDescription);
        dest.writeInt(mPoints);
    }

    public static final Creator<PointHistory> CREATOR = new Creator<PointHistory>() {
        @Override
        public PointHistory createFromParcel(Parcel source) {
            return new PointHistory(source);
        }

        @Override
        public PointHistory[] newArray(int size) {
            return new PointHistory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
