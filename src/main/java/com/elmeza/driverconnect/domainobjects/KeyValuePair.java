/*
 * Pairs two strings under the keys "Key" and "Value", so one shape serves several server lists. No
 * setters exist, so a pair is fixed once Gson or a Parcel fills it.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Id/label pair, e.g. an appointment service (key = its Wk id, value = its description) or an
 * invoice price line. Parcelled as key then value.
 */
public class KeyValuePair implements Parcelable {

    @SerializedName("Key")
    private String mKey;
    @SerializedName("Value")
    private String mValue;

    public KeyValuePair() {
    }

    /**
     * Key first, then value, matching writeToParcel; either may be null, since writeString and
     * readString carry null through.
     */
    private KeyValuePair(Parcel in) {
        mKey = in.readString();
        mValue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mKey);
        dest.writeString(mValue);
    }

    public static final Creator<KeyValuePair> CREATOR = new Creator<KeyValuePair>() {
        @Override
        public KeyValuePair createFromParcel(Parcel source) {
            return new KeyValuePair(source);
        }

        @Override
        public KeyValuePair[] newArray(int size) {
            return new KeyValuePair[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Pairs compare by identity, because equals is not overridden, so finding a pair by its key
     * means comparing getKey() strings.
     */
    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }
}
