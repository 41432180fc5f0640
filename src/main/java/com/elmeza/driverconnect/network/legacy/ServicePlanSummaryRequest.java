/*
 * Carries the account vehicle id that identifies which vehicle's service-plan summary to request.
 * ServicePlanDetailsRequest reuses it through its constructor.
 */
package com.elmeza.driverconnect.network.legacy;

import com.elmeza.driverconnect.network.BaseRequest;

public class ServicePlanSummaryRequest extends BaseRequest {

    private String mAccountVehicleId;

    /**
     * Stores the id through the public setter, so construction and later updates take the same
     * path.
     */
    public ServicePlanSummaryRequest(String accountVehicleId) {
        setAccountVehicleId(accountVehicleId);
    }

    public String getAccountVehicleId() {
        return mAccountVehicleId;
    }

    public void setAccountVehicleId(String accountVehicleId) {
        mAccountVehicleId = accountVehicleId;
    }
}
