/*
 * Extends the service-plan summary request with the id of one service plan, so a single request
 * carries both the account vehicle id and the plan id.
 */
package com.elmeza.driverconnect.network.legacy;

public class ServicePlanDetailsRequest extends ServicePlanSummaryRequest {

    private int mServicePlanId;

    /**
     * The account vehicle id goes through the superclass constructor first, and then the plan id
     * is stored.
     */
    public ServicePlanDetailsRequest(String accountVehicleId, int servicePlanId) {
        super(accountVehicleId);
        setServicePlanId(servicePlanId);
    }

    public int getServicePlanId() {
        return mServicePlanId;
    }

    public void setServicePlanId(int servicePlanId) {
        mServicePlanId = servicePlanId;
    }
}
