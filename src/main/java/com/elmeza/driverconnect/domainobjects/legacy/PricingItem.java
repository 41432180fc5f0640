package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.imobile3.toolkit.utils.iM3ParcelHelper;

import java.util.List;

/**
 * A price line: name, amount, whether it is shown in the headline style (without a +/- sign), and
 * optional sub-items that expand under it. Parcelled as name, value, styled, sub-items.
 */
public class PricingItem implements Parcelable {

    @SerializedName("Name")
    private String mName;
    @SerializedName("Value")
    private double mValue;
    @SerializedName("IsStyled")
    private boolean mStyled;
    @SerializedName("Items")
    private List<PricingItem> mItems;

    public PricingItem() {
    }

    private PricingItem(Parcel in) {
        mName = in.readString();
        mValue = in.readDouble();
        mStyled = iM3ParcelHelper.readBoolean(in);
        mItems = in.createTypedArrayList(CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeDouble(mValue);
        iM3ParcelHelper.writeBoolean(dest, mStyled);
        dest.writeTypedList(mItems);
    }

    public static final Creator<PricingItem> CREATOR = new Creator<PricingItem>() {
        @Override
        public PricingItem createFromParcel(Parcel source) {
            return new PricingItem(source);
        }

        @Override
        public PricingItem[] newArray(int size) {
            return new PricingItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return mName;
    }

    public double getValue() {
        return mValue;
    }

    public boolean isStyled() {
        return mStyled;
    }

    /**
     * Null when the line has no sub-items.
     */
    public List<PricingItem> getItems() {
        return mItems;
    }
}
