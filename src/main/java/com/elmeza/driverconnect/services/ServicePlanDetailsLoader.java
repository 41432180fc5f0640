/*
 * Fetches service plan details for one request on a background thread and caches the response
 * across configuration changes. onStartLoading redelivers a cached response and reloads only when
 * nothing is cached or content has changed. deliverResult caches results and forwards them only
 * while the loader is started. onReset stops loading and clears the cache, so the next start
 * fetches again.
 */
package com.elmeza.driverconnect.services;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.elmeza.driverconnect.network.legacy.LegacyWebServices;
import com.elmeza.driverconnect.network.legacy.ServicePlanDetailsRequest;
import com.elmeza.driverconnect.network.legacy.ServicePlanDetailsResponse;

public class ServicePlanDetailsLoader extends AsyncTaskLoader<ServicePlanDetailsResponse>
{
    private ServicePlanDetailsRequest mRequest;
    private ServicePlanDetailsResponse mResponse;

    public ServicePlanDetailsLoader(Context context, ServicePlanDetailsRequest servicePlanDetailsRequest)
    {
        super(context);

        mRequest = servicePlanDetailsRequest;
    }

    @Override
    protected void onStartLoading()
    {
        if (mResponse != null)
        {
            deliverResult(mResponse);
        }

        if (takeContentChanged() || mResponse == null)
        {
            forceLoad();
        }
    }


    @Override
    public ServicePlanDetailsResponse loadInBackground()
    {
        // The same request object is reused for every reload, so a forced reload repeats the
        // identical query.
        return LegacyWebServices.getServicePlanDetails(mRequest);
    }


    @Override
    public void deliverResult(ServicePlanDetailsResponse servicePlanDetailsResponse)
    {
        if (!isReset())
        {
            mResponse = servicePlanDetailsResponse;

            if (isStarted())
            {
                super.deliverResult(mResponse);
            }
        }
    }


    @Override
    protected void onReset()
    {
        onStopLoading();

        if (mResponse != null)
        {
            mResponse = null;
        }
    }
}
