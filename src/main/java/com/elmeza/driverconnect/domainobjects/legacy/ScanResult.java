/*
 * Holds one string and carries it across Android Parcel boundaries. The private Parcel
 * constructor, reached through CREATOR, reads back the single string that writeToParcel writes, so
 * the two must change together.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Text read from a scanned QR code. Parcelled as that text.
 */
public class ScanResult implements Parcelable {

    private String mContents;

    public ScanResult(String contents) {
        mContents = contents;
    }

    private ScanResult(Parcel in) {
        mContents = in.readString();
    }

    public String getContents() {
        return mContents;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mContents);
    }

    public static final Creator<ScanResult> CREATOR = new Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel source) {
            return new ScanResult(source);
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }
}
