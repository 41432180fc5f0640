package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Hypermedia link of a v3.1 object: a relation ("self", "detail", "paymentinfo") and a root-relative
 * path that WebServices.followLink appends to the API base.
 */
public class Link implements Parcelable {

    @SerializedName("Rel")
    private String mRel;
    @SerializedName("Href")
    private String mHref;

    public Link() {
    }

    /**
     * Rel then href, in the order writeToParcel writes them.
     */
    private Link(Parcel in) {
        mRel = in.readString();
        mHref = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mRel);
        dest.writeString(mHref);
    }

    public static final Creator<Link> CREATOR = new Creator<Link>() {
        @Override
        public Link createFromParcel(Parcel source) {
            return new Link(source);
        }

        @Override
        public Link[] newArray(int size) {
            return new Link[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getRel() {
        return mRel;
    }

    public String getHref() {
        return mHref;
    }
}
