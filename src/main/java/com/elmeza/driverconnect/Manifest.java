package com.elmeza.driverconnect;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Each permission name starts with the application id, so every flavor gets its own.
   */
  public static final class permission {
    /**
     * The name of the push permission your application must hold
     * in order to receive push notifications.
     */
    public static final String C2D_MESSAGE = "com.elmeza.driverconnect.sampledealer.permission.C2D_MESSAGE";
    public static final String UA_DATA = "com.elmeza.driverconnect.sampledealer.permission.UA_DATA";
  }
}
