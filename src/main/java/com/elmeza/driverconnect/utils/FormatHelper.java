package com.elmeza.driverconnect.utils;

import java.text.NumberFormat;

/**
 * Text formats for display.
 */
public final class FormatHelper {

    private FormatHelper() {}

    /**
     * The value in the default locale's currency with the given number of decimals, e.g. "$1,234".
     */
    public static String formatCurrency(double value, int decimals) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
        return format.format(value);
    }
}
