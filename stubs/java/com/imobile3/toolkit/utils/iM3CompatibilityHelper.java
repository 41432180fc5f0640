package com.imobile3.toolkit.utils;

import android.os.Build;
import android.view.ViewTreeObserver;

/**
 * Stand-in for the iMobile3 toolkit, which no registry serves, written from the app's calls.
 */
public final class iM3CompatibilityHelper {

    private iM3CompatibilityHelper() {
    }

    /** Uses the call the running API level has (renamed in Jelly Bean). */
    @SuppressWarnings("deprecation")
    public static void removeOnGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (iM3VersionHelper.isAtLeastSdkVersion(Build.VERSION_CODES.JELLY_BEAN)) {
            observer.removeOnGlobalLayoutListener(listener);
        } else {
            observer.removeGlobalOnLayoutListener(listener);
        }
    }
}
