package com.imobile3.toolkit.utils;

import android.content.Context;

/**
 * Stand-in for the iMobile3 toolkit, which no registry serves, written from the app's calls.
 */
public final class iM3ScreenHelper {

    private iM3ScreenHelper() {
    }

    /** Density-independent pixels to whole pixels for the context's display, rounded. */
    public static int convertDpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
