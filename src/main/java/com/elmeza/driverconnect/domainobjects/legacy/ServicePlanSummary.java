package com.elmeza.driverconnect.domainobjects.legacy;

import com.google.gson.annotations.SerializedName;

/**
 * A prepaid maintenance plan of a car, read by Gson: id, name, the number of services still
 * available, and whether the plan is active.
 */
public class ServicePlanSummary {

    @SerializedName("Id")
    private int mId;
    @SerializedName("Name")
    private String mName;
    @SerializedName("AvailableServicesCount")
    private int mAvailableServicesCount;
    @SerializedName("IsActive")
    private boolean mActive;

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getAvailableServicesCount() {
        return mAvailableServicesCount;
    }

    public boolean isActive() {
        return mActive;
    }
}
