package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

/**
 * Base fields of a v3.1 vehicle. In a Parcel the links come first, then id, year, make, model and
 * VIN, then the subclass fields.
 */
public abstract class Vehicle extends LinkedDomainObject {

    /**
     * Model-year range offered for vehicles: the first year of 17-character VINs (VinHelper decodes
     * from 1980) up to next year's models.
     */
    public static final int MIN_YEAR = 1980;
    public static final int MAX_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;

    @SerializedName("VehicleId")
    private String mId;
    @SerializedName("Year")
    private int mYear;
    @SerializedName("Make")
    private String mMake;
    @SerializedName("Model")
    private String mModel;
    @SerializedName("Vin")
    private String mVin;

    public Vehicle() {
    }

    protected Vehicle(Parcel in) {
        super(in);
        mId = in.readString();
        mYear = in.readInt();
        mMake = in.readString();
        mModel = in.readString();
        mVin = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mId);
        dest.writeInt(mYear);
        dest.writeString(mMake);
        dest.writeString(mModel);
        dest.writeString(mVin);
    }

    public String getId() {
        return mId;
    }

    public String getModel() {
        return mModel;
    }

    public String getVin() {
        return mVin;
    }

    /**
     * "Year Make Model", e.g. "2015 Honda Civic"; a missing year or make is left out.
     */
    public String getName() {
        StringBuilder name = new StringBuilder();
        if (mYear > 0) {
            name.append(mYear).append(' ');
        }
        if (mMake != null) {
            name.append(mMake).append(' ');
        }
        if (mModel != null) {
            name.append(mModel);
        }
        return name.toString().trim();
    }
}
