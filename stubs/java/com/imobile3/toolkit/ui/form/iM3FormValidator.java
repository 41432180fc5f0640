package com.imobile3.toolkit.ui.form;

/**
 * Stand-in for the iMobile3 toolkit, which no registry serves, written from the app's calls.
 * A rule a form field's value must pass, with the message shown when it does not.
 */
public interface iM3FormValidator {

    boolean isValid(String value);

    String getMessage();
}
