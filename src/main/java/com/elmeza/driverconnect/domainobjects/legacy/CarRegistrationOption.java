/*
 * Holds one registration rule, made of a description, a Key and a numeric id, and moves it between
 * components as a Parcel. The nested Key enum maps server code strings to constants, and
 * setKey(String) uses Key.fromString to turn a code into a constant.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

import com.imobile3.toolkit.utils.iM3ParcelHelper;

@SuppressWarnings("ALL")
public class CarRegistrationOption implements Parcelable {
	private String mRegistrationRuleDescription;
	/**
	 * This can be null, because setKey(String) stores null when a code matches no constant.
	 */
	private Key mRegistrationRuleKey;
	private int mRegistrationRuleWk;

	public CarRegistrationOption() {
	}

	protected CarRegistrationOption(Parcel in) {
		readFromParcel(in);
	}


	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mRegistrationRuleDescription);
		iM3ParcelHelper.writeEnum(out, mRegistrationRuleKey);
		out.writeInt(mRegistrationRuleWk);
	}

	private void readFromParcel(Parcel in) {
		mRegistrationRuleDescription = in.readString();
		mRegistrationRuleKey = iM3ParcelHelper.readEnum(in, Key.class);
		mRegistrationRuleWk = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}


	public static final Creator<CarRegistrationOption> CREATOR = new Creator<CarRegistrationOption>() {
		public CarRegistrationOption createFromParcel(Parcel in) {
			return new CarRegistrationOption(in);
		}

		public CarRegistrationOption[] newArray(int size) {
			return new CarRegistrationOption[size];
		}
	};


	public String getDescription() {
		return mRegistrationRuleDescription;
	}

	public void setDescription(String registrationRuleDescription) {
		this.mRegistrationRuleDescription = registrationRuleDescription;
	}

	public Key getKey() {
		return mRegistrationRuleKey;
	}

	public void setKey(Key registrationRuleKey) {
		this.mRegistrationRuleKey = registrationRuleKey;
	}

	/**
	 * Turns a server code such as "VIN_LName" into VIN; a null or unmatched code replaces any
	 * earlier key with null.
	 */
	public void setKey(String registrationRuleKey) {
		this.mRegistrationRuleKey = Key.fromString(registrationRuleKey);
	}

	public int getId() {
		return mRegistrationRuleWk;
	}

	public void setId(int registrationRuleId) {
		this.mRegistrationRuleWk = registrationRuleId;
	}

	/**
	 * Each constant carries the exact code string that Key.fromString matches against.
	 */
	public enum Key {
		INVOICE_NUMBER("Invoice_LName"),
		LICENSE_PLATE("LicPlate_LName"),
		VIN("VIN_LName"),
		MANUAL("Manual"),
		USER_INFO("EmailAddress_LName_Phone");

		private final String mValue;

		Key(String value) {
			mValue = value;
		}

		public String getValue() {
			return mValue;
		}

		/**
		 * Checks every constant with equals, so matching is exact and case-sensitive: "Manual"
		 * gives MANUAL, while "manual" and null give null.
		 */
		public static Key fromString(String value) {
			if (value != null) {
				for (Key key : Key.values()) {
					if (key.getValue().equals(value)) {
						return key;
					}
				}
			}
			return null;
		}
	}
}
