package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.Invoice;
import com.elmeza.driverconnect.utils.JsonHelper;
import com.google.gson.JsonParseException;
import com.imobile3.toolkit.network.iM3HttpResponse;
import com.imobile3.toolkit.utils.iM3Logger;

/**
 * An invoice's details; the whole body is the Invoice object, read only when the call succeeded.
 */
public class InvoiceDetailsResponse extends BaseResponse {

    private transient Invoice mInvoice;

    public static InvoiceDetailsResponse create(iM3HttpResponse httpResponse) {
        InvoiceDetailsResponse response = create(httpResponse, InvoiceDetailsResponse.class);
        if (response.isSuccessful()) {
            try {
                response.mInvoice = JsonHelper.deserialize(httpResponse.getBody(), Invoice.class);
            } catch (JsonParseException e) {
                iM3Logger.w(e);
            }
        }
        return response;
    }

    /**
     * Null unless the call succeeded.
     */
    public Invoice getInvoice() {
        return mInvoice;
    }
}
