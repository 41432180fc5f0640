package com.imobile3.toolkit.threading;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.imobile3.toolkit.utils.iM3Logger;

/**
 * Stand-in for the iMobile3 toolkit, which no registry serves, written from the app's calls.
 * An {@link AsyncTask} that keeps the activity it works for; subclasses may narrow
 * {@link #getActivity()}.
 */
public abstract class iM3AsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private final FragmentActivity mActivity;
    private final String mTag;

    public iM3AsyncTask(FragmentActivity activity, String tag) {
        mActivity = activity;
        mTag = tag;
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    @Override
    protected void onCancelled() {
        iM3Logger.v(mTag, "Task cancelled.");
    }
}
