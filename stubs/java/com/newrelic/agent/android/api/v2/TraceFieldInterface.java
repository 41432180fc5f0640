package com.newrelic.agent.android.api.v2;

/**
 * Stand-in for the crash reporting agent's trace marker interface, written from the app's calls;
 * the app adds no members to it.
 */
public interface TraceFieldInterface {
}
