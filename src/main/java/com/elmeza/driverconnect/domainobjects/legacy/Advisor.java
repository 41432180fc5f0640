/*
 * Holds an appointment advisor that Gson fills through the EmpId, Name and ImageUrl keys, and
 * carries it between Android components as a Parcelable that CREATOR rebuilds field by field. Only
 * the id has a getter, so the name and image URL are set here and reach other code only through
 * the parcel.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Service advisor of an appointment. Id -1 stands for "No Preference" and is sent as a null EmpId.
 * Parcelled as id, name, image URL.
 */
public class Advisor implements Parcelable {

    @SerializedName("EmpId")
    private int mId;
    @SerializedName("Name")
    private String mName;
    @SerializedName("ImageUrl")
    private String mImageUrl;

    public Advisor() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; moving one field in either method shifts
     * every later value.
     */
    private Advisor(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        mImageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeString(mImageUrl);
    }

    public static final Creator<Advisor> CREATOR = new Creator<Advisor>() {
        @Override
        public Advisor createFromParcel(Parcel source) {
            return new Advisor(source);
        }

        @Override
        public Advisor[] newArray(int size) {
            return new Advisor[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setImageURL(String imageUrl) {
        mImageUrl = imageUrl;
    }
}
