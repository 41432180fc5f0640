/*
 * Holds app-wide constants; the two state-name lists are built from string-array resources when
 * the class first loads, so MainApp's instance must exist by then.
 */
package com.elmeza.driverconnect.constants;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;

import java.util.Arrays;
import java.util.List;

/**
 * Constants used across the application.
 */
public final class Constants {

    /**
     * Sentinel for a number that has no value.
     */
    public static final int NUMBER_NO_VALUE = -1;

    public static final List<String> STATE_NAMES = Arrays.asList(MainApp.getInstance().getResources()
            .getStringArray(R.array.state_names));

    public static final List<String> ABBREVIATED_STATE_NAMES = Arrays.asList(MainApp.getInstance().getResources()
            .getStringArray(R.array.abbreviated_state_names));

    public static final String STORE_LOGO_FILENAME = "store_logo";

    private Constants() {

    }
}
