/*
 * Holds one account vehicle: service flags, mileage figures, date strings, counts and a nested
 * Store, added on top of the inherited Vehicle data. Gson fills it from the JSON keys given in
 * each @SerializedName. It travels between Android components as a Parcelable: writeToParcel lets
 * the superclass write first and then appends these fields, and the private Parcel constructor
 * reads them back in the same order after super(in). getServiceStatus folds the two status flags
 * into one ServiceStatus, and the link helpers look up inherited links by relation name.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserVehicle extends Vehicle implements Parcelable {

    /**
     * Android finds this public static CREATOR by name when unparcelling; it rebuilds instances
     * through the private Parcel constructor and sizes typed arrays.
     */
    public static final Creator<UserVehicle> CREATOR = new Creator<UserVehicle>() {
        @Override
        public UserVehicle createFromParcel(Parcel source) {
            return new UserVehicle(source);
        }

        @Override
        public UserVehicle[] newArray(int size) {
            return new UserVehicle[size];
        }
    };

    @SerializedName("AccountVehicleId")
    private String mAccountVehicleId;

    @SerializedName("Nickname")
    private String mNickname;

    @SerializedName("Image")
    private String mImage;

    @SerializedName("Type")
    private String mType;

    /**
     * The JSON key is "Cylinders", not the field name, so renaming the field leaves
     * deserialization unchanged while changing the key would not.
     */
    @SerializedName("Cylinders")
    private int mNumCylinders;

    @SerializedName("TrimLevel")
    private String mTrimLevel;

    @SerializedName("IsCustomerProvided")
    private boolean mIsCustomerProvided;

    @SerializedName("IsVehicleInService")
    private boolean mIsVehicleInService;

    @SerializedName("IsVehicleReady")
    private boolean mIsVehicleReady;

    @SerializedName("IsSyncRequired")
    private boolean mIsSyncRequired;

    /**
     * Mileage and count ints stay 0 when their keys are absent from the JSON, so 0 cannot be told
     * apart from a missing value.
     */
    @SerializedName("LastServiceVisitMileage")
    private int mLastServiceVisitMileage;

    @SerializedName("NextServiceVisitMileage")
    private int mNextServiceVisitMileage;

    @SerializedName("SystemEstimatedMileage")
    private int mSystemEstimatedMileage;

    @SerializedName("CustomerAdjustedMileage")
    private int mCustomerAdjustedMileage;

    /**
     * Dates are kept as raw strings; nothing in this class parses or validates them.
     */
    @SerializedName("LastServiceVisitDate")
    private String mLastServiceVisitDate;

    @SerializedName("NextServiceVisitDate")
    private String mNextServiceVisitDate;

    @SerializedName("CustomerAdjustedMileageDate")
    private String mCustomerAdjustedMileageDate;

    @SerializedName("ServiceHistoryCount")
    private int mServiceHistoryCount;

    @SerializedName("RecallsCount")
    private int mRecallsCount;

    /**
     * Nested JSON object, parcelled with writeParcelable, so its contents depend on Store's own
     * parcel code.
     */
    @SerializedName("Store")
    private Store mStore;


    /**
     * No-arg constructor that Gson can instantiate; fields absent from the JSON keep Java defaults
     * (null, 0, false).
     */
    public UserVehicle() { }

    /**
     * Reads must match writeToParcel one for one. A field added or moved in only one of the two
     * shifts every later read onto the wrong value.
     */
    private UserVehicle(Parcel in) {
        super(in);
        mAccountVehicleId = in.readString();
        mNickname = in.readString();
        mImage = in.readString();
        mType = in.readString();
        mNumCylinders = in.readInt();
        mTrimLevel = in.readString();
        // Booleans are carried as single bytes, written as 1 or 0; any nonzero byte reads back as
        // true.
        mIsCustomerProvided = in.readByte() != 0;
        mIsVehicleInService = in.readByte() != 0;
        mIsVehicleReady = in.readByte() != 0;
        mIsSyncRequired = in.readByte() != 0;
        mLastServiceVisitMileage = in.readInt();
        mNextServiceVisitMileage = in.readInt();
        mSystemEstimatedMileage = in.readInt();
        mCustomerAdjustedMileage = in.readInt();
        mLastServiceVisitDate = in.readString();
        mNextServiceVisitDate = in.readString();
        mCustomerAdjustedMileageDate = in.readString();
        mServiceHistoryCount = in.readInt();
        mRecallsCount = in.readInt();
        // Store's class loader lets the nested Parcelable's CREATOR be resolved; a null written on
        // the other side comes back as null.
        mStore = in.readParcelable(Store.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Vehicle's fields must come first because the Parcel constructor calls super(in) before
        // reading anything of its own.
        super.writeToParcel(dest, flags);
        dest.writeString(mAccountVehicleId);
        dest.writeString(mNickname);
        dest.writeString(mImage);
        dest.writeString(mType);
        dest.writeInt(mNumCylinders);
        dest.writeString(mTrimLevel);
        dest.writeByte(mIsCustomerProvided ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsVehicleInService ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsVehicleReady ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsSyncRequired ? (byte) 1 : (byte) 0);
        dest.writeInt(mLastServiceVisitMileage);
        dest.writeInt(mNextServiceVisitMileage);
        dest.writeInt(mSystemEstimatedMileage);
        dest.writeInt(mCustomerAdjustedMileage);
        dest.writeString(mLastServiceVisitDate);
        dest.writeString(mNextServiceVisitDate);
        dest.writeString(mCustomerAdjustedMileageDate);
        dest.writeInt(mServiceHistoryCount);
        dest.writeInt(mRecallsCount);
        // The same flags are passed down so the nested Store is written under the caller's write
        // flags.
        dest.writeParcelable(mStore, flags);
    }

    /**
     * 0 declares that no file descriptors are carried in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccountVehicleId() {
        return mAccountVehicleId;
    }

    public void setAccountVehicleId(String accountVehicleId) {
        this.mAccountVehicleId = accountVehicleId;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        this.mNickname = nickname;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public int getNumCylinders() {
        return mNumCylinders;
    }

    public void setNumCylinders(int numCylinders) {
        this.mNumCylinders = numCylinders;
    }

    public String getTrimLevel() {
        return mTrimLevel;
    }

    public void setTrimLevel(String trimLevel) {
        this.mTrimLevel = trimLevel;
    }

    public boolean isCustomerProvided() {
        return mIsCustomerProvided;
    }

    public void setCustomerProvided(boolean customerProvided) {
        this.mIsCustomerProvided = customerProvided;
    }

    public boolean isVehicleInService() {
        return mIsVehicleInService;
    }

    public void setVehicleInService(boolean vehicleInService) {
        this.mIsVehicleInService = vehicleInService;
    }

    public boolean isVehicleReady() {
        return mIsVehicleReady;
    }

    public void setVehicleReady(boolean vehicleReady) {
        this.mIsVehicleReady = vehicleReady;
    }

    /**
     * READY takes priority over IN_SERVICE. With ready=true and inService=true the result is
     * READY. With ready=false and inService=true it is IN_SERVICE. With both false it is
     * NOT_IN_SERVICE.
     */
    public ServiceStatus getServiceStatus() {
        ServiceStatus result;
        if (isVehicleReady()) {
            result = ServiceStatus.READY;
        } else if (isVehicleInService()) {
            result = ServiceStatus.IN_SERVICE;
        } else {
            result = ServiceStatus.NOT_IN_SERVICE;
        }
        return result;
    }

    public boolean isSyncRequired() {
        return mIsSyncRequired;
    }

    public void setSyncRequired(boolean syncRequired) {
        this.mIsSyncRequired = syncRequired;
    }

    public int getLastServiceVisitMileage() {
        return mLastServiceVisitMileage;
    }

    public void setLastServiceVisitMileage(int lastServiceVisitMileage) {
        this.mLastServiceVisitMileage = lastServiceVisitMileage;
    }

    public int getNextServiceVisitMileage() {
        return mNextServiceVisitMileage;
    }

    public void setNextServiceVisitMileage(int nextServiceVisitMileage) {
        this.mNextServiceVisitMileage = nextServiceVisitMileage;
    }

    public int getSystemEstimatedMileage() {
        return mSystemEstimatedMileage;
    }

    public void setSystemEstimatedMileage(int systemEstimatedMileage) {
        this.mSystemEstimatedMileage = systemEstimatedMileage;
    }

    public int getCustomerAdjustedMileage() {
        return mCustomerAdjustedMileage;
    }

    public void setCustomerAdjustedMileage(int customerAdjustedMileage) {
        this.mCustomerAdjustedMileage = customerAdjustedMileage;
    }

    public String getLastServiceVisitDate() {
        return mLastServiceVisitDate;
    }

    public void setLastServiceVisitDate(String lastServiceVisitDate) {
        this.mLastServiceVisitDate = lastServiceVisitDate;
    }

    public String getNextServiceVisitDate() {
        return mNextServiceVisitDate;
    }

    public void setNextServiceVisitDate(String nextServiceVisitDate) {
        this.mNextServiceVisitDate = nextServiceVisitDate;
    }

    public String getCustomerAdjustedMileageDate() {
        return mCustomerAdjustedMileageDate;
    }

    public void setCustomerAdjustedMileageDate(String customerAdjustedMileageDate) {
        this.mCustomerAdjustedMileageDate = customerAdjustedMileageDate;
    }

    public int getServiceHistoryCount() {
        return mServiceHistoryCount;
    }

    public void setServiceHistoryCount(int serviceHistoryCount) {
        this.mServiceHistoryCount = serviceHistoryCount;
    }

    public int getRecallsCount() {
        return mRecallsCount;
    }

    public void setRecallsCount(int recallsCount) {
        this.mRecallsCount = recallsCount;
    }

    public Store getStore() {
        return mStore;
    }

    public void setStore(Store store) {
        this.mStore = store;
    }

    public Link getDetailsLink() {
        // Relies on the inherited findLink lookup by relation name; a null result triggers the
        // fallback below.
        Link detailsLink = findLink("detail");
        if (detailsLink == null) {
            //  Use "self" for details if "detail" is not available...
            detailsLink = getSelfLink();
        }
        return detailsLink;
    }

    /**
     * Gathers every link returned for the "paymentinfo" relation, for vehicles that may carry
     * several invoices.
     */
    public List<Link> getInvoiceLinks() {
        return findLinks("paymentinfo");
    }

    /**
     * Single-link counterpart of getInvoiceLinks, using the same "paymentinfo" relation through
     * findLink.
     */
    public Link getInvoiceLink() {
        return findLink("paymentinfo");
    }

}
