package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Receipt of a paid invoice. The app reads none of its keys, so it holds no fields and parcels
 * as nothing; its presence alone is kept.
 */
public class PaymentReceipt implements Parcelable {

    public PaymentReceipt() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<PaymentReceipt> CREATOR = new Creator<PaymentReceipt>() {
        @Override
        public PaymentReceipt createFromParcel(Parcel source) {
            return new PaymentReceipt();
        }

        @Override
        public PaymentReceipt[] newArray(int size) {
            return new PaymentReceipt[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
