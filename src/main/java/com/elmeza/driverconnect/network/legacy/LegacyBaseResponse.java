package com.elmeza.driverconnect.network.legacy;

import android.text.TextUtils;

import com.imobile3.toolkit.utils.iM3Logger;
import com.imobile3.toolkit.utils.iM3NetHelper;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * Raw reply of a legacy call: the body text, with status OK for an HTTP 2xx reply that has a body.
 * Subclasses call handleResponse first and then parse getData().
 */
public class LegacyBaseResponse {

    public enum ResponseStatus {
        OK,
        ERROR
    }

    private ResponseStatus mResponseStatus;
    private String mData;

    public LegacyBaseResponse() {
    }

    public void handleResponse(HttpResponse response) {
        try {
            HttpEntity entity = response.getEntity();
            mData = entity != null ? iM3NetHelper.convertInStreamToString(entity.getContent()) : null;
        } catch (IOException e) {
            iM3Logger.w(e);
        }
        int statusCode = response.getStatusLine().getStatusCode();
        setResponseStatus(statusCode / 100 == 2 && !TextUtils.isEmpty(mData) ? ResponseStatus.OK : ResponseStatus.ERROR);
    }

    public ResponseStatus getResponseStatus() {
        return mResponseStatus;
    }

    public void setResponseStatus(ResponseStatus responseStatus) {
        mResponseStatus = responseStatus;
    }

    public String getData() {
        return mData;
    }

    public boolean isSuccessful() {
        return mResponseStatus == ResponseStatus.OK;
    }
}
