/*
 * Holds a token's value, type, issue and expiry times and a lifetime count, and carries it between
 * Android components as a Parcel. writeToParcel and readFromParcel handle the five fields in one
 * fixed order. The Parcel constructor that CREATOR calls depends on that order matching. isExpired
 * compares the stored expiry with the current time.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.imobile3.toolkit.utils.iM3ParcelHelper;

import java.util.Calendar;
import java.util.Locale;

public class AccessToken implements Parcelable {


    private String mValue;
    private String mType;
    private Calendar mIssued;
    private Calendar mExpires;
    private long mExpiresIn;

    public AccessToken() {
    }

    /**
     * Used by CREATOR; fills every field from the Parcel through readFromParcel.
     */
    protected AccessToken(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<AccessToken> CREATOR = new Creator<AccessToken>() {
        @Override
        public AccessToken createFromParcel(Parcel source) {
            return new AccessToken(source);
        }

        @Override
        public AccessToken[] newArray(int size) {
            return new AccessToken[size];
        }
    };

    /**
     * This field order is the Parcel layout: readFromParcel reads the same five values in the same
     * sequence, so adding or moving a field means changing both methods together.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mValue);
        out.writeString(mType);
        iM3ParcelHelper.writeCalendar(out, mIssued);
        iM3ParcelHelper.writeCalendar(out, mExpires);
        out.writeLong(mExpiresIn);
    }

    private void readFromParcel(Parcel in) {
        mValue = in.readString();
        mType = in.readString();
        mIssued = iM3ParcelHelper.readCalendar(in);
        mExpires = iM3ParcelHelper.readCalendar(in);
        mExpiresIn = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public Calendar getIssued() {
        return mIssued;
    }

    public void setIssued(Calendar issued) {
        mIssued = issued;
    }

    public Calendar getExpires() {
        return mExpires;
    }

    public void setExpires(Calendar expires) {
        mExpires = expires;
    }

    public long getExpiresIn() {
        return mExpiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        mExpiresIn = expiresIn;
    }

    /**
     * Returns true only when the expiry instant lies strictly before now, so an expiry equal to
     * the current moment is not yet expired. mExpiresIn plays no part, and an expiry must have
     * been set first.
     */
    public boolean isExpired() {
        Calendar today = Calendar.getInstance(Locale.US);
        return getExpires().before(today);
    }
}
