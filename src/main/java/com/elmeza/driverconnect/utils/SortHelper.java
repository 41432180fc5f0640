package com.elmeza.driverconnect.utils;

/**
 * Sorting options of lists.
 */
public class SortHelper {

    public enum SortDirection {
        ASCENDING,
        DESCENDING
    }
}
