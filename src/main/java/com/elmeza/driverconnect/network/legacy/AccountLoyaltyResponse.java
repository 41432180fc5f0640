/*
 * Parses the response body into Organizations and reports whether it carries loyalty accounts.
 */
package com.elmeza.driverconnect.network.legacy;

import com.elmeza.driverconnect.domainobjects.legacy.Organizations;
import com.elmeza.driverconnect.utils.MiscUtils;

import org.apache.http.HttpResponse;

public class AccountLoyaltyResponse extends DriverConnectResponse {

    private Organizations mOrganizations;

    public Organizations getOrganizations() {
        return mOrganizations;
    }

    /**
     * True only when the first organization has at least one account; accounts on later
     * organizations are not consulted.
     */
    public boolean hasLoyaltyData() {
        return (mOrganizations != null
                && !MiscUtils.isEmpty(mOrganizations.getOrganizations())
                && !MiscUtils.isEmpty(mOrganizations.getOrganizations().get(0).getAccounts()));
    }

    @Override
    public void handleResponse(HttpResponse response) {
        super.handleResponse(response);
        // Parsed whatever the response status is, not only on OK.
        mOrganizations = Organizations.fromJson(getData());
    }
}
