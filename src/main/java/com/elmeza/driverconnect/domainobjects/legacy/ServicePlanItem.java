/*
 * Model of one plan service, filled by Gson from the server keys in the annotations or rebuilt
 * from a Parcel. Gson uses the public no-arg constructor, and CREATOR uses the private Parcel one.
 * Only getters are exposed, so values are fixed once Gson or the Parcel has set them.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A service of a prepaid maintenance plan, available or redeemed (then with its date). Parcelled as
 * name, description, redeemed date.
 */
public class ServicePlanItem implements Parcelable {

    @SerializedName("Name")
    private String mName;
    @SerializedName("Description")
    private String mDescription;
    @SerializedName("RedeemedDate")
    private String mRedeemedDate;

    public ServicePlanItem() {
    }

    private ServicePlanItem(Parcel in) {
        // Reads in the order writeToParcel writes: name, description, redeemed date. All three are
        // strings, so reordering only one side would swap values without any error.
        mName = in.readString();
        mDescription = in.readString();
        mRedeemedDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mDescription);
        dest.writeString(mRedeemedDate);
    }

    public static final Creator<ServicePlanItem> CREATOR = new Creator<ServicePlanItem>() {
        @Override
        public ServicePlanItem createFromParcel(Parcel source) {
            return new ServicePlanItem(source);
        }

        @Override
        public ServicePlanItem[] newArray(int size) {
            return new ServicePlanItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Null when the reply carried no RedeemedDate.
     */
    public String getRedeemedDate() {
        return mRedeemedDate;
    }
}
