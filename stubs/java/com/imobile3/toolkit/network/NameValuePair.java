package com.imobile3.toolkit.network;

/**
 * Stand-in for the iMobile3 toolkit, which no registry serves, written from the app's calls.
 * A name and a value, such as an HTTP header.
 */
public class NameValuePair {

    private final String mName;
    private final String mValue;

    public NameValuePair(String name, String value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }
}
