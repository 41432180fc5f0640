/*
 * Extends the basic Store record with test-drive and payment availability, departments, geofences,
 * URLs, corporate contact data and app settings. Gson fills it by SerializedName keys. The
 * Parcelable methods write the Store part first, then these fields in a fixed order. Department
 * lookups search the department list by exact name, and the phone and chat URL helpers build on
 * that lookup. Accessors that read from the settings object return null or false when that object
 * is absent.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.elmeza.driverconnect.utils.MiscUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreDetails extends Store implements Parcelable {


    @SerializedName("IsTestDriveAvailable")
    private boolean mIsTestDriveAvailable;
    /**
     * Kept as a string from the IsPaymentAvailable key, unlike the boolean test-drive flag, so
     * callers must interpret its text themselves.
     */
    @SerializedName("IsPaymentAvailable")
    private String mIsPaymentAvailable;
    @SerializedName("Departments")
    private List<Department> mDepartments;
    @SerializedName("Geofences")
    private List<Geofence> mGeofences;
    @SerializedName("Urls")
    private StoreUrls mUrls;
    @SerializedName("CorporateContactInformation")
    private ContactInfo mCorporateContactInfo;
    @SerializedName("ApplicationSettings")
    private StoreAppConfiguration mApplicationSettings;
    @SerializedName("UseCorporateContactInfo")
    private boolean mUseCorporateContactInfo;


    public StoreDetails() {
    }

    /**
     * Reads in the order writeToParcel writes, starting with the Store fields via super(in);
     * booleans come back from single bytes, where any non-zero byte means true.
     */
    private StoreDetails(Parcel in) {
        super(in);
        mIsTestDriveAvailable = in.readByte() != 0;
        mIsPaymentAvailable = in.readString();
        mDepartments = in.createTypedArrayList(Department.CREATOR);
        mGeofences = in.createTypedArrayList(Geofence.CREATOR);
        mUrls = in.readParcelable(StoreUrls.class.getClassLoader());
        mCorporateContactInfo = in.readParcelable(ContactInfo.class.getClassLoader());
        mApplicationSettings = in.readParcelable(StoreAppConfiguration.class.getClassLoader());
        mUseCorporateContactInfo = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(mIsTestDriveAvailable ? (byte) 1 : (byte) 0);
        dest.writeString(mIsPaymentAvailable);
        dest.writeTypedList(mDepartments);
        dest.writeTypedList(mGeofences);
        dest.writeParcelable(mUrls, flags);
        dest.writeParcelable(mCorporateContactInfo, flags);
        dest.writeParcelable(mApplicationSettings, flags);
        dest.writeByte((byte) (mUseCorporateContactInfo ? 1 : 0));
    }

    @SuppressWarnings("UnusedDeclaration")
    public static final Creator<StoreDetails> CREATOR = new Creator<StoreDetails>() {
        @Override
        public StoreDetails createFromParcel(Parcel source) {
            return new StoreDetails(source);
        }

        @Override
        public StoreDetails[] newArray(int size) {
            return new StoreDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isTestDriveAvailable() {
        return mIsTestDriveAvailable;
    }

    public void setTestDriveAvailable(boolean isTestDriveAvailable) {
        mIsTestDriveAvailable = isTestDriveAvailable;
    }

    public String getPaymentAvailable() {
        return mIsPaymentAvailable;
    }

    public void setPaymentAvailable(String isPaymentAvailable) {
        mIsPaymentAvailable = isPaymentAvailable;
    }

    public List<Department> getDepartments() {
        return mDepartments;
    }

    public void setDepartments(List<Department> departments) {
        mDepartments = departments;
    }

    /**
     * Looks up the literal name "Service Dept."; a department whose name differs even in case or
     * punctuation is not found.
     */
    public Department getServiceDepartment() {
        return getDepartment("Service Dept.");
    }

    public Department getSalesDepartment() {
        return getDepartment("Sales Dept.");
    }

    /**
     * Linear search that returns the first department whose name equals the argument exactly. It
     * returns null when MiscUtils.isEmpty reports the list empty or when no name matches.
     */
    private Department getDepartment(String departmentName) {
        if (!MiscUtils.isEmpty(mDepartments)) {
            for (int i = 0; i < mDepartments.size(); i++) {
                if (mDepartments.get(i).getName().equals(departmentName)) {
                    return mDepartments.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Null when the department is absent, otherwise that department's phone.
     */
    public String getDepartmentPhone(String departmentName) {
        Department department = getDepartment(departmentName);
        return department != null ? department.getPhone() : null;
    }

    public List<Geofence> getGeofences() {
        return mGeofences;
    }

    public void setGeofences(List<Geofence> geofences) {
        mGeofences = geofences;
    }

    public StoreUrls getUrls() {
        return mUrls;
    }

    /**
     * Chat URL of the "Sales Dept." entry, or null when there is no such entry.
     */
    public String getSalesChatUrl() {
        Department salesDepartment = getSalesDepartment();
        return salesDepartment != null ? salesDepartment.getChatUrl() : null;
    }

    public String getServiceChatUrl() {
        Department serviceDepartment = getServiceDepartment();
        return serviceDepartment != null ? serviceDepartment.getChatUrl() : null;
    }

    public void setUrls(StoreUrls urls) {
        mUrls = urls;
    }

    public ContactInfo getCorporateContactInfo() {
        return mCorporateContactInfo;
    }

    public void setCorporateContactInfo(ContactInfo corporateContactInfo) {
        mCorporateContactInfo = corporateContactInfo;
    }

    public String getAdditionalMenuOptionTitle() {
        return mApplicationSettings != null ? mApplicationSettings.getAdditionalMenuOptionTitle() : null;
    }

    public String getAdditionalMenuOptionUrl() {
        return mApplicationSettings != null ? mApplicationSettings.getAdditionalMenuOptionUrl() : null;
    }

    /**
     * False when no application settings are present, so inventory prices show only when settings
     * enable them.
     */
    public boolean displayInventoryPrice() {
        return mApplicationSettings != null && mApplicationSettings.displayInventoryPrice();
    }

    public boolean useCorporateContactInfo() {
        return mUseCorporateContactInfo;
    }

    public void setUseCorporateContactInfo(boolean useCorporateContactInfo) {
        mUseCorporateContactInfo = useCorporateContactInfo;
    }
}
