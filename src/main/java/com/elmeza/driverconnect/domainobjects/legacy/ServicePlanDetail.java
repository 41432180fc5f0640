/*
 * Carries a single key/value text pair, filled by Gson from JSON fields named "key" and "value" or
 * through the setters, and passed between Android components as a Parcel.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ServicePlanDetail implements Parcelable
{
    /**
     * The SerializedName annotations bind the lowercase JSON names to these prefixed fields, so
     * renaming the fields leaves the JSON format unchanged.
     */
    @SerializedName("key")
    private String mKey;
    @SerializedName("value")
    private String mValue;

    public ServicePlanDetail()
    {
        //do nothing
    }

    protected ServicePlanDetail(Parcel in)
    {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        // Key is written before value, and readFromParcel reads them back in that same order.
        out.writeString(mKey);
        out.writeString(mValue);
    }

    private void readFromParcel(Parcel in)
    {
        mKey = in.readString();
        mValue = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getKey()
    {
        return mKey;
    }

    public void setKey(String key)
    {
        this.mKey = key;
    }

    public String getValue()
    {
        return mValue;
    }

    public void setValue(String value)
    {
        this.mValue = value;
    }

    public static final Parcelable.Creator<ServicePlanDetail> CREATOR = new Parcelable.Creator<ServicePlanDetail>()
    {
        public ServicePlanDetail createFromParcel(Parcel source)
        {
            return new ServicePlanDetail(source);
        }

        public ServicePlanDetail[] newArray(int size)
        {
            return new ServicePlanDetail[size];
        }
    };
}
