package com.elmeza.driverconnect.network;

import android.content.Context;
import android.text.TextUtils;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.utils.JsonHelper;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.imobile3.toolkit.network.iM3HttpResponse;
import com.imobile3.toolkit.utils.iM3Logger;

/**
 * Wraps an HTTP response. The body is read by Gson into the subclass fields; an error reply carries
 * "error" and "error_description".
 */
public class BaseResponse {

    private transient iM3HttpResponse mHttpResponse;

    @SerializedName("error")
    private String mError;

    @SerializedName("error_description")
    private String mErrorDescription;

    public BaseResponse() {
    }

    /**
     * Never returns null. A null response, an empty body or a body Gson cannot read gives an
     * instance with only the HTTP response set.
     */
    public static <T extends BaseResponse> T create(iM3HttpResponse httpResponse, Class<T> cls) {
        T response = null;
        if (httpResponse != null) {
            try {
                response = JsonHelper.deserialize(httpResponse.getBody(), cls);
            } catch (JsonParseException e) {
                iM3Logger.w(e);
            }
        }
        if (response == null) {
            try {
                response = cls.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }
        response.setHttpResponse(httpResponse);
        return response;
    }

    public void setHttpResponse(iM3HttpResponse httpResponse) {
        mHttpResponse = httpResponse;
    }

    /**
     * Copies the error fields of another response, e.g. an error body read apart from the payload.
     */
    void setErrors(BaseResponse source) {
        mError = source.mError;
        mErrorDescription = source.mErrorDescription;
    }

    /**
     * True for an HTTP 2xx reply without an error.
     */
    public boolean isSuccessful() {
        return mHttpResponse != null && mHttpResponse.getStatusCode() / 100 == 2 && getError() == null;
    }

    public boolean connectionError() {
        return mHttpResponse != null && mHttpResponse.connectionError();
    }

    public String getError() {
        return mError;
    }

    public String getErrorDescription() {
        return mErrorDescription;
    }

    /**
     * Text for the user: the server's description, else the network or the generic message.
     */
    public String getErrorMessage() {
        Context context = MainApp.getInstance();
        return !TextUtils.isEmpty(getErrorDescription()) ? getErrorDescription() : connectionError() ? context.getString(R.string.error_network_unavailable) : context.getString(R.string.error_unknown);
    }
}
