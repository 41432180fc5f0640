package com.imobile3.toolkit.ui.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the iMobile3 toolkit, which no registry serves, written from the app's calls.
 * An EditText for XML layouts that carries its validators.
 */
public class iM3FormEditText extends EditText {

    private final List<iM3FormValidator> mValidators = new ArrayList<>();

    public iM3FormEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getValue() {
        return getText().toString();
    }

    public void setValue(String value) {
        setText(value);
    }

    public void addValidator(iM3FormValidator validator) {
        mValidators.add(validator);
    }

    /**
     * Checks the validators in the order added; the first failing one's message is shown on the
     * field. Passing clears a shown error.
     */
    public boolean validate() {
        for (iM3FormValidator validator : mValidators) {
            if (!validator.isValid(getValue())) {
                setError(validator.getMessage());
                return false;
            }
        }
        setError(null);
        return true;
    }
}
