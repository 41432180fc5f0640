/*
 * Wraps one group's list of pricing items, read by Gson from Items and parcelled as a typed list
 * in which each PricingItem writes itself.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Ordered items of one pricing group. Parcelled as the item list.
 */
public class PricingGroup implements Parcelable {

    @SerializedName("Items")
    private List<PricingItem> mItems;

    public PricingGroup() {
    }

    private PricingGroup(Parcel in) {
        // Rebuilds each item with PricingItem.CREATOR; a null list written by writeTypedList reads
        // back as null, not as an empty list.
        mItems = in.createTypedArrayList(PricingItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mItems);
    }

    public static final Creator<PricingGroup> CREATOR = new Creator<PricingGroup>() {
        @Override
        public PricingGroup createFromParcel(Parcel source) {
            return new PricingGroup(source);
        }

        @Override
        public PricingGroup[] newArray(int size) {
            return new PricingGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<PricingItem> getItems() {
        return mItems;
    }
}
