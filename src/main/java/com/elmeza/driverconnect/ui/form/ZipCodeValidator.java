/*
 * Validates United States postal codes; the no-argument constructor takes its error message from
 * the app's invalid-zip string resource, the other from its caller.
 */
package com.elmeza.driverconnect.ui.form;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.imobile3.toolkit.ui.form.iM3PostalCodeValidator;

import java.util.Locale;

public class ZipCodeValidator extends iM3PostalCodeValidator {

    public ZipCodeValidator() {
        super(MainApp.getInstance().getString(R.string.error_invalid_zip_code), Locale.US);
    }

    public ZipCodeValidator(String message) {
        super(message, Locale.US);
    }

}
