/*
 * Extends the shared response handling to turn the data of a successful reply into a
 * LoyaltyDetails object via LoyaltyDetails.fromJson.
 */
package com.elmeza.driverconnect.network.legacy;

import com.elmeza.driverconnect.domainobjects.legacy.LoyaltyDetails;

import org.apache.http.HttpResponse;

public class LoyaltyDetailsResponse extends DriverConnectResponse {
    private LoyaltyDetails mLoyaltyDetails;
    public LoyaltyDetails getLoyaltyDetails() {
        return mLoyaltyDetails;
    }

    public void setLoyaltyDetails(LoyaltyDetails loyaltyDetails) {
        this.mLoyaltyDetails = loyaltyDetails;
    }

    public LoyaltyDetailsResponse() {
        super();
    }

    /**
     * The superclass call must come first, since it sets the status and data read here. On any
     * status other than OK, the loyalty details stay null.
     */
    @Override
    public void handleResponse(HttpResponse response){
        super.handleResponse(response);

        if(getResponseStatus() == ResponseStatus.OK){
            setLoyaltyDetails(LoyaltyDetails.fromJson(getData()));
        }

    }
}
