package com.newrelic.agent.android;

import android.content.Context;

/**
 * Stand-in for the crash reporting agent's entry point, written from the app's calls; the agent is
 * not rebuilt, so starting it does nothing.
 */
public final class NewRelic {

    public static NewRelic withApplicationToken(String applicationToken) {
        return new NewRelic();
    }

    public void start(Context context) {
    }
}
