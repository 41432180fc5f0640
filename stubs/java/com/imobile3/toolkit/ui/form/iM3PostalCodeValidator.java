package com.imobile3.toolkit.ui.form;

import java.util.Locale;

/**
 * Stand-in for the iMobile3 toolkit, which no registry serves, written from the app's calls.
 * US postal codes must be 5 digits or ZIP+4 ("12345-6789"); other locales only need a value.
 */
public class iM3PostalCodeValidator implements iM3FormValidator {

    private final String mMessage;
    private final Locale mLocale;

    public iM3PostalCodeValidator(String message, Locale locale) {
        mMessage = message;
        mLocale = locale;
    }

    @Override
    public boolean isValid(String value) {
        if (value == null) {
            return false;
        }
        value = value.trim();
        return Locale.US.getCountry().equals(mLocale.getCountry()) ? value.matches("\\d{5}(-\\d{4})?") : !value.isEmpty();
    }

    @Override
    public String getMessage() {
        return mMessage;
    }
}
