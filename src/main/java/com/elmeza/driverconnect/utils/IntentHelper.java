package com.elmeza.driverconnect.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts the dialer or the browser.
 */
public final class IntentHelper {

    private IntentHelper() {}

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void launchDialerIntent(Context context, String phoneNumber) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    public static void launchUrlIntent(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
