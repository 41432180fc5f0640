/*
 * Reads the same body twice: BaseResponse.create sets the HTTP state and error fields, then on
 * success the body is read again as StoreDetails.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.StoreDetails;
import com.elmeza.driverconnect.utils.JsonHelper;
import com.google.gson.JsonParseException;
import com.imobile3.toolkit.network.iM3HttpResponse;
import com.imobile3.toolkit.utils.iM3Logger;

/**
 * A store's details; the whole body is the StoreDetails object.
 */
public class StoreDetailsResponse extends BaseResponse {

    /**
     * Transient, so the first Gson pass skips it; only the second pass in create sets it.
     */
    private transient StoreDetails mStoreDetails;

    /**
     * Null unless the call succeeded.
     */
    public StoreDetails getStoreDetails() {
        return mStoreDetails;
    }

    public static StoreDetailsResponse create(iM3HttpResponse httpResponse) {
        StoreDetailsResponse response = create(httpResponse, StoreDetailsResponse.class);
        if (response.isSuccessful()) {
            try {
                response.mStoreDetails = JsonHelper.deserialize(httpResponse.getBody(), StoreDetails.class);
            } catch (JsonParseException e) {
                // The failure is only logged, so a successful response can still return null
                // details.
                iM3Logger.w(e);
            }
        }
        return response;
    }
}
