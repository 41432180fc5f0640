package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Store department ("Sales Dept.", "Service Dept.", ...) with its phone and chat URL. Parcelled as
 * name, phone, chat URL.
 */
public class Department implements Parcelable {

    @SerializedName("Name")
    private String mName;
    @SerializedName("Phone")
    private String mPhone;
    @SerializedName("ChatUrl")
    private String mChatUrl;

    public Department() {
    }

    private Department(Parcel in) {
        mName = in.readString();
        mPhone = in.readString();
        mChatUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mPhone);
        dest.writeString(mChatUrl);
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

    public String getChatUrl() {
        return mChatUrl;
    }
}
