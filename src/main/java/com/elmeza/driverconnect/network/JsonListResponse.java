package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.utils.JsonHelper;
import com.google.gson.JsonParseException;
import com.imobile3.toolkit.network.iM3HttpResponse;
import com.imobile3.toolkit.utils.iM3Logger;

import java.lang.reflect.Type;
import java.util.List;

/**
 * A response whose body is a JSON array, read into a list of the given element type.
 */
public class JsonListResponse<T> extends BaseResponse {

    private List<T> mList;

    /**
     * The list stays null on failure; a non-2xx body is read for its error fields instead.
     */
    public JsonListResponse(iM3HttpResponse httpResponse, Type listType) {
        setHttpResponse(httpResponse);
        if (httpResponse == null) {
            return;
        }
        try {
            if (isSuccessful()) {
                mList = JsonHelper.deserializeList(httpResponse.getBody(), listType);
            } else {
                BaseResponse error = JsonHelper.deserialize(httpResponse.getBody(), BaseResponse.class);
                if (error != null) {
                    setErrors(error);
                }
            }
        } catch (JsonParseException e) {
            iM3Logger.w(e);
        }
    }

    public List<T> getList() {
        return mList;
    }
}
