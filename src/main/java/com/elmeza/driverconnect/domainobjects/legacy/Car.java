/*
 * Holds one vehicle's details and moves them between Android components as a Parcel, or builds
 * them from a server JSON object through fromJson. writeToParcel and readFromParcel share a fixed
 * field order, and CREATOR connects the Parcel constructor to the platform. getName builds the
 * display text, and NameComparator sorts by that text without the year. The String overloads of
 * setYear and setMileage parse their input, and they keep the previous value when parsing fails.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.elmeza.driverconnect.constants.Constants;
import com.elmeza.driverconnect.domainobjects.ServiceStatus;
import com.elmeza.driverconnect.domainobjects.Vehicle;
import com.imobile3.toolkit.utils.iM3Logger;
import com.imobile3.toolkit.utils.iM3ParcelHelper;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Comparator;

import org.json.JSONObject;

@SuppressWarnings("ALL")
@SuppressLint("NamingConvention")
public class Car implements Parcelable {
	/**
	 * These bounds are copied from Vehicle so that both classes report one year range; nothing in
	 * this class checks Year against them.
	 */
	public static final int MIN_YEAR = Vehicle.MIN_YEAR;
	public static final int MAX_YEAR = Vehicle.MAX_YEAR;

	private int Id;
	private int AccountVehicleId;
	private int Year;
	private int Mileage;
	private int NumRecalls;
	private int LastServiceMileage;
	private int VehicleRegistrationVehicleWk;
	private String Vin;
	private String Make;
	private String Model;
	private String TrimLevel;
	private String ImageUrl;
	private String LastServiceDate;
	private String NextServiceDate;
	private ServiceStatus mServiceStatus;
	/**
	 * A Car made with new Car() starts as not registered online; fromJson always sets this flag
	 * explicitly.
	 */
	private boolean IsRegisteredOnline = false;
	private boolean IsSyncRequired;
	private boolean IsCustomerProvided;

	public Car() {
	}

	/**
	 * Rebuilds a Car from a Parcel that writeToParcel produced; CREATOR reaches this constructor.
	 */
	protected Car(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		iM3ParcelHelper.writeBoolean(out, IsRegisteredOnline);
		iM3ParcelHelper.writeBoolean(out, IsCustomerProvided);
		iM3ParcelHelper.writeBoolean(out, IsSyncRequired);

		out.writeInt(Id);
		out.writeInt(AccountVehicleId);
		out.writeInt(Year);
		out.writeInt(Mileage);
		out.writeInt(NumRecalls);
		out.writeInt(LastServiceMileage);
		out.writeInt(VehicleRegistrationVehicleWk);

		out.writeString(Vin);
		out.writeString(Make);
		out.writeString(Model);
		out.writeString(TrimLevel);
		out.writeString(ImageUrl);
		out.writeString(LastServiceDate);
		out.writeString(NextServiceDate);

		// The status is written as a Parcelable and read back with ServiceStatus's class loader,
		// so the reading side can find its CREATOR.
		out.writeParcelable(mServiceStatus, flags);
	}

	private void readFromParcel(Parcel in) {
		IsRegisteredOnline = iM3ParcelHelper.readBoolean(in);
		IsCustomerProvided = iM3ParcelHelper.readBoolean(in);
		IsSyncRequired = iM3ParcelHelper.readBoolean(in);

		Id = in.readInt();
		AccountVehicleId = in.readInt();
		Year = in.readInt();
		Mileage = in.readInt();
		NumRecalls = in.readInt();
		LastServiceMileage = in.readInt();
		VehicleRegistrationVehicleWk = in.readInt();

		Vin = in.readString();
		Make = in.readString();
		Model = in.readString();
		TrimLevel = in.readString();
		ImageUrl = in.readString();
		LastServiceDate = in.readString();
		NextServiceDate = in.readString();

		mServiceStatus = in.readParcelable(ServiceStatus.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	public String getName() {
		return getName(true);
	}

	/**
	 * With Year 2015, Make "Honda" and Model "Civic", this gives "2015 Honda Civic" when
	 * includeYear is true and "Honda Civic" when it is false. A Year of 0 is left out even when
	 * includeYear is true. A null make or model prints as "null" through string concatenation.
	 */
	public String getName(boolean includeYear) {
		return (includeYear && Year != 0) ? Year + " " + Make + " " + Model : Make + " " + Model;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		this.Id = id;
	}

	public int getYear() {
		return Year;
	}

	public void setYear(int year) {
		Year = year;
	}

	/**
	 * Integer.parseInt accepts only a plain integer such as "2015"; "2015 " or null throws
	 * NumberFormatException, which is logged as a warning and leaves Year unchanged.
	 */
	public void setYear(String year) {
		try {
			Year = Integer.parseInt(year);
		} catch (NumberFormatException e) {
			iM3Logger.w(e);
		}
	}

	public int getMileage() {
		return Mileage;
	}

	public void setMileage(int mileage) {
		Mileage = mileage;
	}

	/**
	 * Parses with the default locale's NumberFormat, which reads the leading number and ignores
	 * trailing text: in a US locale "12,345 mi" becomes 12345 and "12.9" becomes 12 through
	 * intValue. Text with no leading number raises ParseException, which is logged as an error and
	 * leaves Mileage unchanged.
	 */
	public void setMileage(String mileage) {
		try {
			Mileage = NumberFormat.getInstance().parse(mileage).intValue();
		} catch (ParseException e) {
			iM3Logger.e(e);
		}
	}

	public int getNumRecalls() {
		return NumRecalls;
	}

	public void setNumRecalls(int numRecalls) {
		NumRecalls = numRecalls;
	}

	public int getLastServiceMileage() {
		return LastServiceMileage;
	}

	public void setLastServiceMileage(int lastServiceMileage) {
		LastServiceMileage = lastServiceMileage;
	}

	public String getVin() {
		return Vin;
	}

	public void setVin(String vin) {
		Vin = vin;
	}

	public String getMake() {
		return Make;
	}

	public void setMake(String make) {
		Make = make;
	}

	public String getModel() {
		return Model;
	}

	public void setModel(String model) {
		Model = model;
	}

	public String getTrimLevel() {
		return TrimLevel;
	}

	public void setTrimLevel(String trim) {
		TrimLevel = trim;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getLastServiceDate() {
		return LastServiceDate;
	}

	public void setLastServiceDate(String lastServiceDate) {
		LastServiceDate = lastServiceDate;
	}

	public String getNextServiceDate() {
		return NextServiceDate;
	}

	public void setNextServiceDate(String nextServiceDate) {
		NextServiceDate = nextServiceDate;
	}

	public ServiceStatus getServiceStatus() {
		return mServiceStatus;
	}

	public void setServiceStatus(ServiceStatus status) {
		mServiceStatus = status;
	}

	public int getVehicleRegistrationVehicleWk() {
		return VehicleRegistrationVehicleWk;
	}

	public void setVehicleRegistrationVehicleWk(int vehicleRegistrationVehicleWk) {
		VehicleRegistrationVehicleWk = vehicleRegistrationVehicleWk;
	}

	public boolean isRegisteredOnline() {
		return IsRegisteredOnline;
	}

	public void setIsRegisteredOnline(boolean isRegisteredOnline) {
		IsRegisteredOnline = isRegisteredOnline;
	}

	public boolean IsSyncRequired() {
		return IsSyncRequired;
	}

	public void setSyncRequired(boolean isSyncRequired) {
		IsSyncRequired = isSyncRequired;
	}

	public int getAccountVehicleId() {
		return AccountVehicleId;
	}

	public void setAccountVehicleId(int mAccountVehicleId) {
		AccountVehicleId = mAccountVehicleId;
	}

	public boolean isCustomerProvided() {
		return IsCustomerProvided;
	}

	public void setIsCustomerProvided(boolean isCustomerProvided) {
		IsCustomerProvided = isCustomerProvided;
	}

	/**
	 * Keys that are absent fall back to -1 for the ids, 0 for the year and counts and "" for the
	 * strings (optString). Registered-online defaults to true. ImageUrl, NextServiceDate and
	 * VehicleRegistrationVehicleWk are not set from JSON.
	 */
	public static Car fromJson(JSONObject jsonObject) {
		Car car = new Car();
		car.setId(jsonObject.optInt("VehicleWk", Constants.NUMBER_NO_VALUE));
		car.setAccountVehicleId(jsonObject.optInt("AccountVehicleWk", Constants.NUMBER_NO_VALUE));
		car.setYear(jsonObject.optInt("ModelYear", 0));
		car.setMake(jsonObject.optString("Make"));
		car.setModel(jsonObject.optString("Model"));
		car.setTrimLevel(jsonObject.optString("TrimLevel"));
		car.setVin(jsonObject.optString("Vin"));
		car.setMileage(jsonObject.optInt("SystemEstimatedMileage", 0));
		car.setLastServiceDate(jsonObject.optString("LastVisitDate"));
		car.setLastServiceMileage(jsonObject.optInt("LastVisitMileage", 0));
		car.setNumRecalls(jsonObject.optInt("RecallsCount", 0));
		car.setIsCustomerProvided(jsonObject.optBoolean("IsCustomerProvided", false));
		car.setIsRegisteredOnline(jsonObject.optBoolean("IsRegisteredOnlineForUser", true));
		car.setSyncRequired(jsonObject.optBoolean("IsSyncRequired", false));

		// The status is chosen in priority order. IsVehicleReady true gives READY even if
		// IsVehicleInService is also true, and in-service alone gives IN_SERVICE. When both keys
		// are false or absent the result is NOT_IN_SERVICE, so the status is never null after
		// fromJson.
		if (jsonObject.optBoolean("IsVehicleReady", false)) {
			car.setServiceStatus(ServiceStatus.READY);
		} else if (jsonObject.optBoolean("IsVehicleInService", false)) {
			car.setServiceStatus(ServiceStatus.IN_SERVICE);
		} else {
			car.setServiceStatus(ServiceStatus.NOT_IN_SERVICE);
		}
		return car;
	}


	/**
	 * Compares make and model only, with the year left out, using String.compareTo, which is
	 * case-sensitive: "BMW X5" sorts before "Bmw X5" because 'M' precedes 'm'. Equal names compare
	 * as 0, so a stable sort keeps their incoming order.
	 */
	public static class NameComparator implements Comparator<Car> {

		@Override
		public int compare(Car lhs, Car rhs) {
			String rhsName = rhs.getName(false);
			String lhsName = lhs.getName(false);
			if (lhsName == null && rhsName == null) {
				return 0;
			} else if (lhsName == null) {
				return -1;
			} else if (rhsName == null) {
				return 1;
			} else {
				return lhsName.compareTo(rhsName);
			}
		}
	}

	/**
	 * Android unparcels Cars through this public static field named CREATOR; createFromParcel
	 * passes the Parcel to the protected constructor.
	 */
	public static final Creator<Car> CREATOR = new Creator<Car>() {
		public Car createFromParcel(Parcel in) {
			return new Car(in);
		}

		public Car[] newArray(int size) {
			return new Car[size];
		}
	};

}
