package com.elmeza.driverconnect.ui.form;

import android.util.Patterns;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.imobile3.toolkit.ui.form.iM3FormValidator;

/**
 * Requires an e-mail address, as typed: the callers send the value untrimmed.
 */
public class EmailValidator implements iM3FormValidator {

    @Override
    public boolean isValid(String value) {
        return value != null && Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }

    @Override
    public String getMessage() {
        return MainApp.getInstance().getString(R.string.form_error_invalid_email);
    }
}
