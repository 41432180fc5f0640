package com.imobile3.toolkit.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Stand-in for the iMobile3 toolkit, which no registry serves, written from the app's calls.
 * Reformats the field as a currency amount of the locale after each edit, e.g. "1234.5" shows as
 * "$1,234.5" for Locale.US; an emptied field stays empty.
 */
public class iM3CurrencyTextWatcher implements TextWatcher {

    private final EditText mEditText;
    private final Locale mLocale;

    public iM3CurrencyTextWatcher(EditText editText, Locale locale) {
        mEditText = editText;
        mLocale = locale;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        DecimalFormat format = (DecimalFormat) NumberFormat.getCurrencyInstance(mLocale);
        char separator = format.getDecimalFormatSymbols().getMonetaryDecimalSeparator();
        // Digits before and after the first decimal separator; everything else is dropped.
        StringBuilder whole = new StringBuilder();
        StringBuilder fraction = null;
        for (char c : s.toString().toCharArray()) {
            if (c == separator && fraction == null) {
                fraction = new StringBuilder();
            } else if (Character.isDigit(c)) {
                (fraction == null ? whole : fraction).append(c);
            }
        }
        String text = "";
        if (whole.length() > 0 || fraction != null) {
            int digits = fraction == null ? 0 : Math.min(fraction.length(), format.getMaximumFractionDigits());
            format.setMinimumFractionDigits(digits);
            format.setMaximumFractionDigits(digits);
            format.setDecimalSeparatorAlwaysShown(fraction != null);
            String number = (whole.length() > 0 ? whole : "0") + (digits > 0 ? "." + fraction.substring(0, digits) : "");
            text = format.format(new BigDecimal(number));
        }
        if (!text.equals(s.toString())) {
            mEditText.removeTextChangedListener(this);
            mEditText.setText(text);
            mEditText.setSelection(text.length());
            mEditText.addTextChangedListener(this);
        }
    }
}
