package com.elmeza.driverconnect.services;

import android.os.AsyncTask;

/**
 * AsyncTask that can run beside other tasks instead of queueing behind them.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * Starts the task without parameters: on the thread pool when parallel is true, else on the
     * serial executor. The null array keeps the erased Object[] from reaching doInBackground(Void...).
     */
    @SuppressWarnings("unchecked")
    public void execute(boolean parallel) {
        executeOnExecutor(parallel ? THREAD_POOL_EXECUTOR : SERIAL_EXECUTOR, (Params[]) null);
    }
}
