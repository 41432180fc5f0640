package com.elmeza.driverconnect;

/**
 * Implemented by screens that report a Google Analytics screen hit (see ActivityHelper.sendScreenHit).
 */
public interface AnalyticsTracking {

    /**
     * @return the screen name sent with the hit, or null when the screen is not tracked.
     */
    String getScreenName();
}
