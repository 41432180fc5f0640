/*
 * Holds an appointment contact's name, phone and email, filled either by Gson through the
 * serialized names or by the four-argument constructor, and passed between components as a
 * Parcelable.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Contact person of an appointment. Parcelled as first name, last name, phone number, email.
 */
public class PersonContactInfo implements Parcelable {

    @SerializedName("FirstName")
    private String mFirstName;
    @SerializedName("LastName")
    private String mLastName;
    @SerializedName("PhoneNumber")
    private String mPhoneNumber;
    @SerializedName("Email")
    private String mEmail;

    public PersonContactInfo() {
    }

    /**
     * Stores each value as given, with no null or format checks.
     */
    public PersonContactInfo(String firstName, String lastName, String phoneNumber, String email) {
        mFirstName = firstName;
        mLastName = lastName;
        mPhoneNumber = phoneNumber;
        mEmail = email;
    }

    /**
     * Reads the four strings in the order writeToParcel writes them; reordering one side would
     * swap values silently, for example putting the last name into the first name.
     */
    private PersonContactInfo(Parcel in) {
        mFirstName = in.readString();
        mLastName = in.readString();
        mPhoneNumber = in.readString();
        mEmail = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        dest.writeString(mPhoneNumber);
        dest.writeString(mEmail);
    }

    /**
     * Android finds this public static field by name when unparcelling, so its name and type must
     * stay as they are.
     */
    public static final Creator<PersonContactInfo> CREATOR = new Creator<PersonContactInfo>() {
        @Override
        public PersonContactInfo createFromParcel(Parcel source) {
            return new PersonContactInfo(source);
        }

        @Override
        public PersonContactInfo[] newArray(int size) {
            return new PersonContactInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getEmail() {
        return mEmail;
    }
}
