/*
 * Holds one invoice service line as two strings that Gson fills and that Parcels carry in the
 * order the private constructor reads them. The getters return them unchanged for display.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One service line of an invoice: description and the amount as the server formats it. Parcelled
 * as description, amount.
 */
public class ServiceBreakdown implements Parcelable {

    @SerializedName("Description")
    private String mDescription;
    /**
     * Kept as the server formatted it, so the app neither parses nor rounds it; a missing key
     * leaves null.
     */
    @SerializedName("Amount")
    private String mAmount;

    public ServiceBreakdown() {
    }

    /**
     * Description first, then amount, the same order writeToParcel uses; a mismatch would swap the
     * two texts without any error.
     */
    private ServiceBreakdown(Parcel in) {
        mDescription = in.readString();
        mAmount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDescription);
        dest.writeString(mAmount);
    }

    public static final Creator<ServiceBreakdown> CREATOR = new Creator<ServiceBreakdown>() {
        @Override
        public ServiceBreakdown createFromParcel(Parcel source) {
            return new ServiceBreakdown(source);
        }

        @Override
        public ServiceBreakdown[] newArray(int size) {
            return new ServiceBreakdown[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getAmount() {
        return mAmount;
    }
}
