/*
 * Models the details of one service plan: name, available services, details and redeemed services.
 * Each field is tied to its JSON key by a SerializedName annotation. create delegates to the
 * inherited BaseResponseCompat.create with this class, so that factory fills the fields from the
 * HTTP response.
 */
package com.elmeza.driverconnect.network.legacy;

import com.elmeza.driverconnect.domainobjects.legacy.ServicePlanDetail;
import com.elmeza.driverconnect.domainobjects.legacy.ServicePlanItem;
import com.elmeza.driverconnect.network.BaseResponseCompat;
import com.google.gson.annotations.SerializedName;
import com.imobile3.toolkit.network.iM3HttpResponse;

import java.util.List;

public class ServicePlanDetailsResponse extends BaseResponseCompat {

    /**
     * The annotation names the JSON key for this field. Renaming the Java field is therefore safe,
     * but changing the annotation changes which key is read.
     */
    @SerializedName("Name")
    private String mName;

    @SerializedName("AvailableServices")
    private List<ServicePlanItem> mAvailableServices;

    @SerializedName("Details")
    private List<ServicePlanDetail> mDetails;

    @SerializedName("RedeemedServices")
    private List<ServicePlanItem> mRedeemedServices;


    /**
     * There are no setters. The fields are filled only through the annotated mapping used by
     * create.
     */
    public String getName() {
        return mName;
    }

    public List<ServicePlanItem> getAvailableServices() {
        return mAvailableServices;
    }

    public List<ServicePlanDetail> getDetails() {
        return mDetails;
    }

    public List<ServicePlanItem> getRedeemedServices() {
        return mRedeemedServices;
    }

    /**
     * Passing ServicePlanDetailsResponse.class lets the shared factory return this concrete type.
     */
    public static ServicePlanDetailsResponse create(iM3HttpResponse response) {
        return create(response, ServicePlanDetailsResponse.class);
    }
}
