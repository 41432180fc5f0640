package com.imobile3.toolkit.ui.form;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the iMobile3 toolkit, which no registry serves, written from the app's calls.
 * A set of fields validated together.
 */
public class iM3Form {

    private final List<iM3FormEditText> mItems = new ArrayList<>();

    public void addItem(iM3FormEditText item, iM3FormValidator... validators) {
        for (iM3FormValidator validator : validators) {
            item.addValidator(validator);
        }
        mItems.add(item);
    }

    /** Validates every field, so each failing one shows its message; true when all pass. */
    public boolean validateAll() {
        boolean valid = true;
        for (iM3FormEditText item : mItems) {
            valid &= item.validate();
        }
        return valid;
    }
}
