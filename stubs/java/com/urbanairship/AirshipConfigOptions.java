package com.urbanairship;

import android.content.Context;

/**
 * Stand-in for the push service's configuration options, written from the app's calls; the push
 * service is not rebuilt. The app fills every field itself, so no config file is read.
 */
public class AirshipConfigOptions {
    public String gcmSender = "";
    public String developmentAppKey = "";
    public String developmentAppSecret = "";
    public String productionAppKey = "";
    public String productionAppSecret = "";
    public boolean inProduction;

    public static AirshipConfigOptions loadDefaultOptions(Context context) {
        return new AirshipConfigOptions();
    }
}
