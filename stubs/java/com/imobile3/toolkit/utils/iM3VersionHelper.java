package com.imobile3.toolkit.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Stand-in for the iMobile3 toolkit, which no registry serves, written from the app's calls.
 */
public final class iM3VersionHelper {

    private iM3VersionHelper() {
    }

    /** The app's versionName from its package info, or null if it cannot be read. */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            iM3Logger.w(e);
            return null;
        }
    }

    public static boolean isAtLeastSdkVersion(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }
}
