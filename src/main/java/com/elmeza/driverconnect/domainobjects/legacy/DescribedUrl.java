/*
 * Keeps a description and URL pair that Gson fills from its Description and Url keys, and that can
 * pass between components as a Parcelable rebuilt by CREATOR.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Extra store URL with a description (StoreUrls "OtherUrls"). Parcelled as description then URL.
 */
public class DescribedUrl implements Parcelable {

    @SerializedName("Description")
    private String mDescription;
    @SerializedName("Url")
    private String mUrl;

    public DescribedUrl() {
    }

    /**
     * Mirrors writeToParcel, description first and then URL; swapping the order on one side would
     * hand back the URL as the description.
     */
    private DescribedUrl(Parcel in) {
        mDescription = in.readString();
        mUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDescription);
        dest.writeString(mUrl);
    }

    /**
     * Android looks up this public static field by name when unparcelling, so its name and type
     * must stay as they are.
     */
    public static final Creator<DescribedUrl> CREATOR = new Creator<DescribedUrl>() {
        @Override
        public DescribedUrl createFromParcel(Parcel source) {
            return new DescribedUrl(source);
        }

        @Override
        public DescribedUrl[] newArray(int size) {
            return new DescribedUrl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getUrl() {
        return mUrl;
    }
}
