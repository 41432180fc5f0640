/*
 * Describes one way a user can sign in: its name, login, success and error URLs, grant type and
 * description. Gson fills it through the SerializedName keys, or it is rebuilt from a Parcel. The
 * string setters turn text into enum values, and the nested Name enum does that lookup by exact
 * match on its display string. writeToParcel and readFromParcel share one field order, which the
 * Parcel constructor called by CREATOR depends on.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.imobile3.toolkit.utils.iM3ParcelHelper;

public class AuthenticationOption implements Parcelable {


    /**
     * Also passed to the AUTONATION enum constant, so the class constant and the enum's display
     * string stay the same text.
     */
    public static final String AUTONATION = "AutoNation";
    @SerializedName("Name")
    private Name mName;
    @SerializedName("LoginUrl")
    private String mLoginUrl;
    @SerializedName("GrantType")
    private GrantType mGrantType;
    @SerializedName("SuccessUrl")
    private String mSuccessUrl;
    @SerializedName("ErrorUrl")
    private String mErrorUrl;
    @SerializedName("Description")
    private String mDescription;

    public AuthenticationOption() {
    }

    protected AuthenticationOption(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<AuthenticationOption> CREATOR = new Creator<AuthenticationOption>() {
        @Override
        public AuthenticationOption createFromParcel(Parcel source) {
            return new AuthenticationOption(source);
        }

        @Override
        public AuthenticationOption[] newArray(int size) {
            return new AuthenticationOption[size];
        }
    };

    public Name getName() {
        return mName;
    }

    public void setName(Name name) {
        mName = name;
    }

    /**
     * Converts through Name.fromString, so an unknown or null string stores null rather than
     * failing.
     */
    public void setName(String name) {
        setName(Name.fromString(name));
    }

    public String getLoginUrl() {
        return mLoginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        mLoginUrl = loginUrl;
    }

    public GrantType getGrantType() {
        return mGrantType;
    }

    public void setGrantType(GrantType grantType) {
        mGrantType = grantType;
    }

    public void setGrantType(String grantType) {
        mGrantType = GrantType.fromString(grantType);
    }

    public String getSuccessUrl() {
        return mSuccessUrl;
    }

    public void setSuccessUrl(String successUrl) {
        mSuccessUrl = successUrl;
    }

    public String getErrorUrl() {
        return mErrorUrl;
    }

    public void setErrorUrl(String errorUrl) {
        mErrorUrl = errorUrl;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    /**
     * Enum fields go through iM3ParcelHelper while strings are written directly; readFromParcel
     * must read them back in this exact order or later fields receive the wrong values.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        iM3ParcelHelper.writeEnum(out, mName);
        out.writeString(mLoginUrl);
        iM3ParcelHelper.writeEnum(out, mGrantType);
        out.writeString(mSuccessUrl);
        out.writeString(mErrorUrl);
        out.writeString(mDescription);
    }

    private void readFromParcel(Parcel in) {
        mName = iM3ParcelHelper.readEnum(in, Name.class);
        mLoginUrl = in.readString();
        mGrantType = iM3ParcelHelper.readEnum(in, GrantType.class);
        mSuccessUrl = in.readString();
        mErrorUrl = in.readString();
        mDescription = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static enum Name {
        CLASSIC("Classic"),
        FACEBOOK("Facebook"),
        AUTONATION(AuthenticationOption.AUTONATION);


        /**
         * Display string given to the constructor, returned by asString and matched by fromString.
         */
        private final String mValue;

        Name(final String value) {
            mValue = value;
        }

        public String asString() {
            return mValue;
        }

        /**
         * Compares each constant's display string case-sensitively, e.g. "Facebook" gives
         * FACEBOOK, but "facebook", an unknown name or null gives null.
         */
        public static Name fromString(String value) {
            if (value != null) {
                for (Name name : Name.values()) {
                    if (name.asString().equals(value)) {
                        return name;
                    }
                }
            }
            return null;
        }
    }
}
