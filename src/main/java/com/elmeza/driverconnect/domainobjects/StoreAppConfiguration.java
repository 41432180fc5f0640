/*
 * Holds per-store switches that Gson fills: a title and URL for an extra menu entry, and a flag
 * for inventory prices. The flag is written and read through iM3ParcelHelper, and the two calls
 * must stay paired.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.imobile3.toolkit.utils.iM3ParcelHelper;

/**
 * Per-store app settings: the extra ("Storefront") side menu entry and whether inventory prices
 * are shown. Parcelled as title, URL, price flag.
 */
public class StoreAppConfiguration implements Parcelable {

    @SerializedName("AdditionalMenuOptionTitle")
    private String mAdditionalMenuOptionTitle;
    @SerializedName("AdditionalMenuOptionUrl")
    private String mAdditionalMenuOptionUrl;
    /**
     * A missing key leaves false, so displayInventoryPrice() returns false unless the server sends
     * true.
     */
    @SerializedName("DisplayInventoryPrice")
    private boolean mDisplayInventoryPrice;

    public StoreAppConfiguration() {
    }

    private StoreAppConfiguration(Parcel in) {
        mAdditionalMenuOptionTitle = in.readString();
        mAdditionalMenuOptionUrl = in.readString();
        // Has to use the same helper as writeToParcel, because the helper, not Parcel, decides how
        // the boolean is encoded.
        mDisplayInventoryPrice = iM3ParcelHelper.readBoolean(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAdditionalMenuOptionTitle);
        dest.writeString(mAdditionalMenuOptionUrl);
        iM3ParcelHelper.writeBoolean(dest, mDisplayInventoryPrice);
    }

    public static final Creator<StoreAppConfiguration> CREATOR = new Creator<StoreAppConfiguration>() {
        @Override
        public StoreAppConfiguration createFromParcel(Parcel source) {
            return new StoreAppConfiguration(source);
        }

        @Override
        public StoreAppConfiguration[] newArray(int size) {
            return new StoreAppConfiguration[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null when the key is absent.
     */
    public String getAdditionalMenuOptionTitle() {
        return mAdditionalMenuOptionTitle;
    }

    public String getAdditionalMenuOptionUrl() {
        return mAdditionalMenuOptionUrl;
    }

    public boolean displayInventoryPrice() {
        return mDisplayInventoryPrice;
    }
}
