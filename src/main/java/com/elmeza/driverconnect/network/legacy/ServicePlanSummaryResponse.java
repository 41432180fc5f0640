/*
 * Turns a raw HTTP response into a list of service plan summaries. The static create factory is
 * the way in: it stores the response on the base class and then parses the body as a JSON array.
 */
package com.elmeza.driverconnect.network.legacy;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elmeza.driverconnect.domainobjects.legacy.ServicePlanSummary;
import com.elmeza.driverconnect.network.BaseResponseCompat;
import com.elmeza.driverconnect.utils.JsonHelper;
import com.google.gson.reflect.TypeToken;
import com.imobile3.toolkit.network.iM3HttpResponse;

import java.util.List;

@SuppressLint("NamingConvention")
public class ServicePlanSummaryResponse extends BaseResponseCompat
{
    private List<ServicePlanSummary> mList;

    public List<ServicePlanSummary> getList()
    {
        return mList;
    }


    public static ServicePlanSummaryResponse create(iM3HttpResponse httpResponse)
    {
        ServicePlanSummaryResponse response = new ServicePlanSummaryResponse();
        response.setHttpResponse(httpResponse);

        // A null response or an empty body skips parsing, so getList returns null rather than an
        // empty list.
        if ((httpResponse != null) && !TextUtils.isEmpty(httpResponse.getBody()))
        {
            response.mList = JsonHelper.deserializeList(httpResponse.getBody(), new TypeToken<List<ServicePlanSummary>>() {}.getType());
        }

        return response;
    }
}
