/*
 * Carries a device update reply that can be built from JSON with Gson or passed between Android
 * components as a Parcelable. fromJson maps JSON keys onto the capitalised fields by name;
 * writeToParcel and readFromParcel copy the same five fields, and CREATOR rebuilds an instance
 * through the protected Parcel constructor.
 */
package com.elmeza.driverconnect.network.legacy;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Field names double as the JSON keys Gson matches, which is why they break naming convention.
 */
@SuppressLint("NamingConvention")
public class DeviceUpdateResponse implements Parcelable {

    private String Date;
    private String DeviceId;
    private String Message;
    private int Status;
    private String Version;

    public DeviceUpdateResponse() {
    }

    protected DeviceUpdateResponse(Parcel in) {
        readFromParcel(in);
    }

    /**
     * The write order DeviceId, Date, Message, Status, Version must match readFromParcel exactly;
     * a Parcel stores no field names, so swapping two writeString calls would silently swap the
     * two values.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(DeviceId);
        out.writeString(Date);
        out.writeString(Message);
        out.writeInt(Status);
        out.writeString(Version);
    }

    private void readFromParcel(Parcel in) {
        DeviceId = in.readString();
        Date = in.readString();
        Message = in.readString();
        Status = in.readInt();
        Version = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String mDate) {
        this.Date = mDate;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String mDeviceId) {
        this.DeviceId = mDeviceId;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String mMessage) {
        this.Message = mMessage;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int mStatus) {
        this.Status = mStatus;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        this.Version = version;
    }

    public static final Parcelable.Creator<DeviceUpdateResponse> CREATOR = new Creator<DeviceUpdateResponse>() {
        @Override
        public DeviceUpdateResponse createFromParcel(Parcel source) {
            return new DeviceUpdateResponse(source);
        }

        @Override
        public DeviceUpdateResponse[] newArray(int size) {
            return new DeviceUpdateResponse[size];
        }
    };

    public static DeviceUpdateResponse fromJson(String json) {
        // Returns null for a null or empty string instead of an empty object; malformed JSON is
        // not caught here, so Gson's exception reaches the caller.
        return (TextUtils.isEmpty(json)) ? null : new Gson().fromJson(json, DeviceUpdateResponse.class);
    }
}
