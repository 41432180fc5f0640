/*
 * Holds one business-hours row: a days string and an hours string, filled from the JSON keys
 * "Days" and "Hours" by Gson or set through the two-argument constructor. Both strings are
 * parcelled in that order. The class also exposes shared US-locale formatters: DAY_FORMAT gives a
 * full weekday name such as "Monday", and TIME_FORMAT gives twelve-hour time with AM/PM such as
 * "09:30 AM".
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Locale;

@SuppressLint("NamingConvention")
public class BusinessHours implements Parcelable {
    public static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("EEEE", Locale.US);
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("hh:mm a", Locale.US);

    public static final Creator<BusinessHours> CREATOR = new Creator<BusinessHours>() {
        @Override
        public BusinessHours createFromParcel(Parcel in) {
            return new BusinessHours(in);
        }

        @Override
        public BusinessHours[] newArray(int size) {
            return new BusinessHours[size];
        }
    };

    @SerializedName("Days")
    private String mDays;
    /**
     * The JSON key is "Hours" while the field and accessors say times.
     */
    @SerializedName("Hours")
    private String mTimes;

    public BusinessHours() {
        super();
    }

    protected BusinessHours(Parcel in) {
        readFromParcel(in);
    }

    public BusinessHours(String days, String times) {
        mDays = days;
        mTimes = times;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Days first, then times; readFromParcel reads them in the same order.
        out.writeString(this.mDays);
        out.writeString(this.mTimes);
    }

    private void readFromParcel(Parcel in) {
        this.mDays = in.readString();
        this.mTimes = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDays() {
        return mDays;
    }

    public void setDays(String days) {
        this.mDays = days;
    }

    public String getTimes() {
        return mTimes;
    }

    public void setTimes(String times) {
        this.mTimes = times;
    }

}
