package com.newrelic.agent.android.background;

/**
 * Stand-in for the crash reporting agent's foreground monitor, written from the app's calls; the
 * agent is not rebuilt, so screen starts and stops are reported nowhere.
 */
public final class ApplicationStateMonitor {
    private static final ApplicationStateMonitor sInstance = new ApplicationStateMonitor();

    public static ApplicationStateMonitor getInstance() {
        return sInstance;
    }

    public void activityStarted() {
    }

    public void activityStopped() {
    }
}
