package com.imobile3.toolkit.utils;

import android.util.Log;

/**
 * Stand-in for the iMobile3 toolkit, which no registry serves, written from the app's calls.
 * Static logging onto {@link Log}; calls without a tag log under "iM3Logger".
 */
public final class iM3Logger {

    private static final String TAG = "iM3Logger";

    private iM3Logger() {
    }

    public static void v(String message) {
        Log.v(TAG, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void d(Throwable t) {
        Log.d(TAG, String.valueOf(t), t);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void w(Throwable t) {
        Log.w(TAG, String.valueOf(t), t);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
