package com.elmeza.driverconnect.constants;

/**
 * Kind of app a build flavour is (BuildConfig.APP_TYPE); picks the side menu's "Powered by" text.
 */
public enum AppType {
    DRIVER_CONNECT,
    SERVICE_CONNECT
}
