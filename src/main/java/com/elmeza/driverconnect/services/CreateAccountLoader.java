/*
 * Runs the account creation web call off the main thread and caches its status message across
 * configuration changes, using the usual loader pattern. Starting delivers any cached result, a
 * background load runs when nothing is cached or content has changed, and reset clears the cache.
 */
package com.elmeza.driverconnect.services;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.elmeza.driverconnect.network.legacy.LegacyWebServices;

public class CreateAccountLoader extends AsyncTaskLoader<String>
{
    private String mEmail;
    private String mPassword;
    private String mStatusMessage;

    public CreateAccountLoader(Context context, String email, String password)
    {
        super(context);

        mEmail = email;
        mPassword = password;
    }


    @Override
    protected void onStartLoading()
    {
        if (mStatusMessage != null)
        {
            deliverResult(mStatusMessage);
        }

        if (takeContentChanged() || mStatusMessage == null)
        {
            forceLoad();
        }
    }


    @Override
    public String loadInBackground()
    {
        return LegacyWebServices.createAccount(mEmail, mPassword);
    }


    @Override
    public void deliverResult(String statusMessage)
    {
        // Results that arrive after reset are discarded; while the loader is stopped, the message
        // is cached and delivered on the next start.
        if (!isReset())
        {
            mStatusMessage = statusMessage;

            if (isStarted())
            {
                super.deliverResult(mStatusMessage);
            }
        }
    }


    @Override
    protected void onReset()
    {
        onStopLoading();

        if (mStatusMessage != null)
        {
            mStatusMessage = null;
        }
    }
}
