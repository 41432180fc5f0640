/*
 * Status result that is read from JSON by fromJson or built with setters, and passed between
 * components as a Parcel. Gson maps the capitalized server keys onto the m-prefixed fields through
 * the annotations. The Parcel constructor and writeToParcel handle the four fields in the same
 * order, int first. Outside code can set date and version but cannot read them.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Result status of a legacy call: Status 0 ok, 1 failure, with a message, date and server version.
 * Parcelled as status, message, date, version.
 */
public class StatusMessage implements Parcelable {

    /**
     * When the JSON lacks Status, the field stays 0, which reads as ok.
     */
    @SerializedName("Status")
    private int mStatus;
    @SerializedName("Message")
    private String mMessage;
    @SerializedName("Date")
    private String mDate;
    @SerializedName("Version")
    private String mVersion;

    public StatusMessage() {
    }

    private StatusMessage(Parcel in) {
        // The int comes first in the parcel, so reading a string before it would shift every later
        // field.
        mStatus = in.readInt();
        mMessage = in.readString();
        mDate = in.readString();
        mVersion = in.readString();
    }

    /**
     * Parses a StatusMessage JSON object, e.g. {"Status":1,"Message":"..."}.
     */
    public static StatusMessage fromJson(String json) {
        // A new Gson is made per call. Null or empty input makes Gson return null, and malformed
        // text throws JsonSyntaxException.
        return new Gson().fromJson(json, StatusMessage.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mStatus);
        dest.writeString(mMessage);
        dest.writeString(mDate);
        dest.writeString(mVersion);
    }

    public static final Creator<StatusMessage> CREATOR = new Creator<StatusMessage>() {
        @Override
        public StatusMessage createFromParcel(Parcel source) {
            return new StatusMessage(source);
        }

        @Override
        public StatusMessage[] newArray(int size) {
            return new StatusMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public void setVersion(String version) {
        mVersion = version;
    }
}
