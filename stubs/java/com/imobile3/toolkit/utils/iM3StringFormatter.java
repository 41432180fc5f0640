package com.imobile3.toolkit.utils;

/**
 * Stand-in for the iMobile3 toolkit, which no registry serves, written from the app's calls.
 */
public final class iM3StringFormatter {

    private iM3StringFormatter() {
    }

    /** Keeps only the digits, e.g. "(555) 123-4567" gives "5551234567"; null stays null. */
    public static String stripNonNumericChars(String value) {
        return value == null ? null : value.replaceAll("\\D", "");
    }
}
