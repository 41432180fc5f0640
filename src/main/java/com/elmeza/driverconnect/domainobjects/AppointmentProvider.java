package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A store's appointment provider, read by Gson. Its customer services are the transportation
 * options (drop-off, wait, shuttle...) offered when booking. Parcelled as name, type, customer
 * services, repair services.
 */
public class AppointmentProvider implements Parcelable {

    @SerializedName("Name")
    private String mName;
    @SerializedName("Type")
    private String mType;
    @SerializedName("CustomerServices")
    private List<KeyValuePair> mCustomerServices;
    @SerializedName("RepairServices")
    private List<KeyValuePair> mRepairServices;

    public AppointmentProvider() {
    }

    private AppointmentProvider(Parcel in) {
        mName = in.readString();
        mType = in.readString();
        mCustomerServices = in.createTypedArrayList(KeyValuePair.CREATOR);
        mRepairServices = in.createTypedArrayList(KeyValuePair.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mType);
        dest.writeTypedList(mCustomerServices);
        dest.writeTypedList(mRepairServices);
    }

    public static final Creator<AppointmentProvider> CREATOR = new Creator<AppointmentProvider>() {
        @Override
        public AppointmentProvider createFromParcel(Parcel source) {
            return new AppointmentProvider(source);
        }

        @Override
        public AppointmentProvider[] newArray(int size) {
            return new AppointmentProvider[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * May be null when the provider sent none.
     */
    public List<KeyValuePair> getCustomerServices() {
        return mCustomerServices;
    }
}
