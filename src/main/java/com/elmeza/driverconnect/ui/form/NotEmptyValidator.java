/*
 * Form validator that accepts only text with at least one non-space character.
 */
package com.elmeza.driverconnect.ui.form;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.imobile3.toolkit.ui.form.iM3FormValidator;

/**
 * Requires a value that is not blank.
 */
public class NotEmptyValidator implements iM3FormValidator {

    @Override
    public boolean isValid(String value) {
        // Trimming first makes "   " fail, and null fails as well.
        return value != null && value.trim().length() > 0;
    }

    @Override
    public String getMessage() {
        return MainApp.getInstance().getString(R.string.form_error_required);
    }
}
