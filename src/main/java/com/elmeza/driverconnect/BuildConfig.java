package com.elmeza.driverconnect;

import com.elmeza.driverconnect.constants.AppType;
import com.elmeza.driverconnect.constants.Environment;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elmeza.driverconnect.sampledealer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "DCSampleDealer";
  public static final int VERSION_CODE = 31300;
  public static final String VERSION_NAME = "3.1.3";
  public static final String BUILD_DATE = "07/20/15 09:41";
  public static final String GIT_COMMIT_HASH = "007125f";
  public static final boolean ENABLE_NEW_RELIC = true;
  public static final Environment ENVIRONMENT = Environment.PRODUCTION;
  public static final AppType APP_TYPE = AppType.DRIVER_CONNECT;
  public static final String TEST_ACCOUNT_EMAIL = null;
  public static final String TEST_ACCOUNT_PASSWORD = null;
}
