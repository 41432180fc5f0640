package com.elmeza.driverconnect.utils;

import java.util.Collection;
import java.util.Locale;

/**
 * Small null-safe checks on collections and strings.
 */
public final class MiscUtils {

    private MiscUtils() {}

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * False when either string is null.
     */
    public static boolean containsIgnoreCase(String text, String part) {
        return text != null && part != null && text.toLowerCase(Locale.US).contains(part.toLowerCase(Locale.US));
    }
}
