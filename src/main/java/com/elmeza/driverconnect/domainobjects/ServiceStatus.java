package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Service state of a vehicle. READY (service done, invoice and call buttons shown) wins over
 * IN_SERVICE, which wins over NOT_IN_SERVICE. Parcelled as its ordinal.
 */
public enum ServiceStatus implements Parcelable {
    READY,
    IN_SERVICE,
    NOT_IN_SERVICE;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ServiceStatus> CREATOR = new Creator<ServiceStatus>() {
        @Override
        public ServiceStatus createFromParcel(Parcel source) {
            return values()[source.readInt()];
        }

        @Override
        public ServiceStatus[] newArray(int size) {
            return new ServiceStatus[size];
        }
    };
}
