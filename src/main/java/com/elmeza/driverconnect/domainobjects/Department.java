/*
 * Holds one store department as Gson reads it: name, phone, chat URL and a list of opening hours.
 * All four cross Parcels in the order the private constructor reads them.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.elmeza.driverconnect.domainobjects.legacy.BusinessHours;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Store department ("Sales Dept.", "Service Dept.", ...) with its phone, chat URL and opening
 * hours. Parcelled as name, phone, chat URL, hours.
 */
public class Department implements Parcelable {

    @SerializedName("Name")
    private String mName;
    @SerializedName("Phone")
    private String mPhone;
    @SerializedName("ChatUrl")
    private String mChatUrl;
    /**
     * Each BusinessHours element has to be Parcelable, since writeTypedList writes every element
     * through its own writeToParcel and the reader rebuilds them through BusinessHours.CREATOR.
     */
    @SerializedName("Hours")
    private List<BusinessHours> mHours;

    public Department() {
    }

    private Department(Parcel in) {
        mName = in.readString();
        mPhone = in.readString();
        mChatUrl = in.readString();
        // createTypedArrayList returns null when a null list was written, so getHours can return
        // null after a round trip as well as after Gson.
        mHours = in.createTypedArrayList(BusinessHours.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mPhone);
        dest.writeString(mChatUrl);
        dest.writeTypedList(mHours);
    }

    public static final Creator<Department> CREATOR = new Creator<Department>() {
        @Override
        public Department createFromParcel(Parcel source) {
            return new Department(source);
        }

        @Override
        public Department[] newArray(int size) {
            return new Department[size];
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

    /**
     * Returned as sent; it is null when the key is absent.
     */
    public String getChatUrl() {
        return mChatUrl;
    }

    public List<BusinessHours> getHours() {
        return mHours;
    }
}
