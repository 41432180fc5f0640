/*
 * Carries device, app and user details as a legacy request body by extending LegacyBaseRequest,
 * and can also be passed as a Parcel. The no-arg constructor fills in the app and platform fields
 * from MainApp and android.os.Build. Identity, location and user fields come only from their
 * setters. The Parcel constructor skips those defaults and takes every value from the parcel, in
 * the order that writeToParcel sets.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.network.legacy.LegacyBaseRequest;
import com.imobile3.toolkit.utils.iM3ParcelHelper;
import com.imobile3.toolkit.utils.iM3VersionHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings("ALL")
@SuppressLint("NamingConvention")
public class DeviceInfo extends LegacyBaseRequest implements Parcelable {
	/* Set in Constructor */
	private String AppId;
	private String AppVersion;
	private String OperatingSystem;
	private String OSVersion;
	private String DeviceType;
	private boolean Notifications;
	private String TimeZone;

	/**
	 * The no-arg constructor does not set the fields from here down, so they stay null until their
	 * setters run.
	 */
	private String DeviceId;
	private String Account;
	private String SerialNumber;
	private String UserAgent;
	/**
	 * Latitude and longitude are stored as strings and are never parsed here.
	 */
	private String Latitude;
	private String Longitude;
	private String FirstName;
	private String LastName;
	private String EmailAddress;


	/**
	 * MainApp.getInstance() must already return the running application, because its getString and
	 * version lookup are called right away.
	 */
	public DeviceInfo() {
		AppId = MainApp.getInstance().getString(R.string.app_id);
		AppVersion = iM3VersionHelper.getAppVersionName(MainApp.getInstance());
		OperatingSystem = "Android";
		OSVersion = Build.VERSION.RELEASE;
		// For example, manufacturer "Google", brand "google" and model "Pixel 7" give "Google
		// google Pixel 7".
		DeviceType = Build.MANUFACTURER + " " + Build.BRAND + " " + Build.MODEL;
		// The "Z" pattern gives the offset from UTC at construction time, such as "-0800" or
		// "+0530"; Locale.US keeps the digits ASCII. The offset is taken once, so a later
		// daylight-saving or zone change does not update it.
		TimeZone = new SimpleDateFormat("Z", Locale.US).format(new Date());
		Notifications = true;
	}

	/**
	 * The no-arg constructor's defaults do not run here; every field, AppId and TimeZone included,
	 * is read from the parcel.
	 */
	protected DeviceInfo(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		iM3ParcelHelper.writeBoolean(out, Notifications);

		out.writeString(DeviceId);
		out.writeString(AppId);
		out.writeString(Account);
		out.writeString(AppVersion);
		out.writeString(OperatingSystem);
		out.writeString(OSVersion);
		out.writeString(DeviceType);
		out.writeString(SerialNumber);
		out.writeString(UserAgent);
		out.writeString(TimeZone);
		out.writeString(Latitude);
		out.writeString(Longitude);
		out.writeString(FirstName);
		out.writeString(LastName);
		out.writeString(EmailAddress);
	}

	private void readFromParcel(Parcel in) {
		Notifications = iM3ParcelHelper.readBoolean(in);

		DeviceId = in.readString();
		AppId = in.readString();
		Account = in.readString();
		AppVersion = in.readString();
		OperatingSystem = in.readString();
		OSVersion = in.readString();
		DeviceType = in.readString();
		SerialNumber = in.readString();
		UserAgent = in.readString();
		TimeZone = in.readString();
		Latitude = in.readString();
		Longitude = in.readString();
		FirstName = in.readString();
		LastName = in.readString();
		EmailAddress = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}


	public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
		public DeviceInfo createFromParcel(Parcel in) {
			return new DeviceInfo(in);
		}

		public DeviceInfo[] newArray(int size) {
			return new DeviceInfo[size];
		}
	};


	public String getDeviceId() {
		return DeviceId;
	}

	public void setDeviceId(String deviceId) {
		this.DeviceId = deviceId;
	}

	public String getAppId() {
		return AppId;
	}

	public void setAppId(String appId) {
		this.AppId = appId;
	}

	public String getAccount() {
		return Account;
	}

	public void setAccount(String account) {
		this.Account = account;
	}

	public String getAppVersion() {
		return AppVersion;
	}

	public void setAppVersion(String appVersion) {
		this.AppVersion = appVersion;
	}

	public String getOperatingSystem() {
		return OperatingSystem;
	}

	public void setOperatingSystem(String operatingSystem) {
		this.OperatingSystem = operatingSystem;
	}

	public String getOSVersion() {
		return OSVersion;
	}

	public void setOSVersion(String OSVersion) {
		this.OSVersion = OSVersion;
	}

	public String getDeviceType() {
		return DeviceType;
	}

	public void setDeviceType(String deviceType) {
		this.DeviceType = deviceType;
	}

	public boolean isNotifications() {
		return Notifications;
	}

	public void setNotifications(boolean notifications) {
		this.Notifications = notifications;
	}

	public String getSerialNumber() {
		return SerialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.SerialNumber = serialNumber;
	}

	public String getUserAgent() {
		return UserAgent;
	}

	public void setUserAgent(String userAgent) {
		this.UserAgent = userAgent;
	}

	public String getTimeZone() {
		return TimeZone;
	}

	public void setTimeZone(String timeZone) {
		this.TimeZone = timeZone;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		this.Latitude = latitude;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		this.Longitude = longitude;
	}

	public String getFirstName() {
		return FirstName;
	}

	public void setFirstName(String firstName) {
		this.FirstName = firstName;
	}

	public String getLastName() {
		return LastName;
	}

	public void setLastName(String lastName) {
		this.LastName = lastName;
	}

	public String getEmailAddress() {
		return EmailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.EmailAddress = emailAddress;
	}

}
