package com.newrelic.agent.android.instrumentation;

import com.google.gson.Gson;

/**
 * Stand-in for the crash reporting agent's traced Gson call, written from the app's calls; with no
 * agent it is the plain Gson call.
 */
public final class GsonInstrumentation {
    private GsonInstrumentation() {
    }

    public static <T> T fromJson(Gson gson, String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
