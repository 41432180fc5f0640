/*
 * Integer ids for loaders, activity requests and activity results, grouped by use into nested
 * classes.
 */
package com.elmeza.driverconnect.constants;

/**
 * Ids used across the application.
 */
public final class Ids {

    // Loader Ids
    public static final int LOGIN_LOADER = 100;
    public static final int CREATE_ACCOUNT_LOADER = 101;
    public static final int SERVICE_PLAN_DETAILS_LOADER = 102;
    public static final int INVOICE_DETAILS_LOADER = 103;

    private Ids() {

    }

    /**
     * Request codes for activities started for a result. The numbers are unique within this group,
     * but the same values recur among the result and loader ids, so a value has meaning only
     * together with its group.
     */
    public final class Request {
        // Activity Request Ids
        public static final int LOGIN = 101;
        public static final int CREATE_ACCOUNT = 102;
        public static final int SET_CAR_IMAGE = 103;
        public static final int RETRIEVE_SAVED_SEARCH = 104;
        public static final int ADD_VEHICLE_HISTORY = 105;
        public static final int VIEW_STORE_DETAILS = 106;

        private Request() {
        }
    }

    /**
     * Activity result codes; 101 and 102 are also the request codes LOGIN and CREATE_ACCOUNT.
     */
    public final class Result {
        // Activity Result Ids
        public static final int LOGIN_SUCCESSFUL = 101;
        public static final int ACCOUNT_CREATED = 102;

        private Result() {
        }
    }
}
