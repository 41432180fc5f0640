package com.elmeza.driverconnect.ui.form;

import android.widget.Spinner;

import com.imobile3.toolkit.ui.form.iM3FormEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of form items validated together: edit texts that carry their own validators, and spinners,
 * which must have a selection.
 */
public class Form {

    private final List<Object> mItems = new ArrayList<>();

    public void addItem(iM3FormEditText item) {
        mItems.add(item);
    }

    /**
     * Adds edit texts and spinners; items of other types are kept but never fail.
     */
    public void addItems(List<?> items) {
        mItems.addAll(items);
    }

    /**
     * Validates every item, so each failing edit text shows its message; true when all pass.
     */
    public boolean validateAll() {
        boolean valid = true;
        for (Object item : mItems) {
            if (item instanceof iM3FormEditText) {
                valid &= ((iM3FormEditText) item).validate();
            } else if (item instanceof Spinner) {
                valid &= ((Spinner) item).getSelectedItem() != null;
            }
        }
        return valid;
    }
}
