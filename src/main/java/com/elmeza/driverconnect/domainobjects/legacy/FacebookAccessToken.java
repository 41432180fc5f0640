/*
 * Pairs a token string with its expiry date so the pair can pass between components as a
 * Parcelable; only the token has a getter.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Access token of a Facebook session and its expiry, handed to the token exchange. Parcelled as
 * the token, then the expiry date (null-safe).
 */
public class FacebookAccessToken implements Parcelable {

    private String mAccessToken;
    private Date mExpirationDate;

    /**
     * Stores both values as given; neither is checked for null.
     */
    public FacebookAccessToken(String accessToken, Date expirationDate) {
        mAccessToken = accessToken;
        mExpirationDate = expirationDate;
    }

    /**
     * The date goes through Java serialization and is cast back to Date on the way in; it must be
     * read second, after the token, to match writeToParcel.
     */
    private FacebookAccessToken(Parcel in) {
        mAccessToken = in.readString();
        mExpirationDate = (Date) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAccessToken);
        dest.writeSerializable(mExpirationDate);
    }

    public static final Creator<FacebookAccessToken> CREATOR = new Creator<FacebookAccessToken>() {
        @Override
        public FacebookAccessToken createFromParcel(Parcel source) {
            return new FacebookAccessToken(source);
        }

        @Override
        public FacebookAccessToken[] newArray(int size) {
            return new FacebookAccessToken[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccessToken() {
        return mAccessToken;
    }
}
