package com.imobile3.toolkit.network;

/**
 * Stand-in for the iMobile3 toolkit, which no registry serves, written from the app's calls.
 * Result of an {@link iM3HttpClient} call: HTTP status, body (also for 4xx/5xx) and whether the
 * server could not be reached at all.
 */
public class iM3HttpResponse {

    private final int mStatusCode;
    private final String mBody;
    private final boolean mConnectionError;

    public iM3HttpResponse(int statusCode, String body, boolean connectionError) {
        mStatusCode = statusCode;
        mBody = body;
        mConnectionError = connectionError;
    }

    /** HTTP status, or 0 when no response arrived. */
    public int getStatusCode() {
        return mStatusCode;
    }

    /** Response body, or null when none was read. */
    public String getBody() {
        return mBody;
    }

    /** True when the request failed before a complete response (no connection, timeout). */
    public boolean connectionError() {
        return mConnectionError;
    }
}
