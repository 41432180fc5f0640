/*
 * Carries the input of a vehicle registration search as fifteen values. Callers fill it only
 * through the setters, and nothing in it reads a value back, so its contents leave only through
 * Gson or a Parcel. The private Parcel constructor must read in exactly the sequence writeToParcel
 * writes, or every later value lands in the wrong field.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Input of a vehicle registration search: the user's contact and address, the typed last name,
 * VIN, plate and invoice number, and the picked year, make and model. Gson sends it as the search
 * body under the keys below and leaves out null fields. Parcelled as the strings in declaration
 * order, then the year.
 */
public class CarRegistrationData implements Parcelable {

    /**
     * Gson matches these keys exactly, so renaming a Java field is harmless, but changing a
     * SerializedName value changes the request body.
     */
    @SerializedName("Email")
    private String mEmail;
    @SerializedName("LastName")
    private String mLastName;
    @SerializedName("HomePhone")
    private String mHomePhone;
    @SerializedName("MobilePhone")
    private String mMobilePhone;
    @SerializedName("WorkPhone")
    private String mWorkPhone;
    @SerializedName("Street")
    private String mStreet;
    @SerializedName("City")
    private String mCity;
    @SerializedName("State")
    private String mState;
    @SerializedName("Zip")
    private String mZip;
    @SerializedName("Vin")
    private String mVin;
    @SerializedName("LicensePlate")
    private String mLicensePlate;
    @SerializedName("InvoiceNumber")
    private String mInvoiceNumber;
    @SerializedName("Make")
    private String mMake;
    @SerializedName("Model")
    private String mModel;
    /**
     * A primitive int defaults to 0 when setYear is never called, so unlike the strings it is
     * never null and Gson always includes it.
     */
    @SerializedName("Year")
    private int mYear;

    public CarRegistrationData() {
    }

    /**
     * Reads the fourteen strings and then the year, mirroring writeToParcel; a new field has to go
     * in at the same position in both methods.
     */
    private CarRegistrationData(Parcel in) {
        mEmail = in.readString();
        mLastName = in.readString();
        mHomePhone = in.readString();
        mMobilePhone = in.readString();
        mWorkPhone = in.readString();
        mStreet = in.readString();
        mCity = in.readString();
        mState = in.readString();
        mZip = in.readString();
        mVin = in.readString();
        mLicensePlate = in.readString();
        mInvoiceNumber = in.readString();
        mMake = in.readString();
        mModel = in.readString();
        mYear = in.readInt();
    }

    /**
     * writeString accepts null, so unset fields come back as null after the round trip rather than
     * as empty strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mEmail);
        dest.writeString(mLastName);
        dest.writeString(mHomePhone);
        dest.writeString(mMobilePhone);
        dest.writeString(mWorkPhone);
        dest.writeString(mStreet);
        dest.writeString(mCity);
        dest.writeString(mState);
        dest.writeString(mZip);
        dest.writeString(mVin);
        dest.writeString(mLicensePlate);
        dest.writeString(mInvoiceNumber);
        dest.writeString(mMake);
        dest.writeString(mModel);
        dest.writeInt(mYear);
    }

    /**
     * Parcelable requires a public static field named CREATOR; the platform looks it up by name
     * when it rebuilds the object.
     */
    public static final Creator<CarRegistrationData> CREATOR = new Creator<CarRegistrationData>() {
        @Override
        public CarRegistrationData createFromParcel(Parcel source) {
            return new CarRegistrationData(source);
        }

        @Override
        public CarRegistrationData[] newArray(int size) {
            return new CarRegistrationData[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The setters store values without any check; an empty string is kept and sent as it is, while
     * null is left out by Gson.
     */
    public void setEmail(String email) {
        mEmail = email;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public void setHomePhone(String homePhone) {
        mHomePhone = homePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        mMobilePhone = mobilePhone;
    }

    public void setWorkPhone(String workPhone) {
        mWorkPhone = workPhone;
    }

    public void setStreet(String street) {
        mStreet = street;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public void setState(String state) {
        mState = state;
    }

    public void setZip(String zip) {
        mZip = zip;
    }

    public void setVin(String vin) {
        mVin = vin;
    }

    public void setLicensePlate(String licensePlate) {
        mLicensePlate = licensePlate;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        mInvoiceNumber = invoiceNumber;
    }

    public void setMake(String make) {
        mMake = make;
    }

    public void setModel(String model) {
        mModel = model;
    }

    /**
     * No range check is done here; a year outside Vehicle.MIN_YEAR to MAX_YEAR is stored
     * unchanged.
     */
    public void setYear(int year) {
        mYear = year;
    }
}
