package com.elmeza.driverconnect.domainobjects.legacy;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A loyalty organization and the user's accounts in it, kept as Gson reads them (the app only checks
 * whether there are any).
 */
public class Organization {

    @SerializedName("Accounts")
    private List<Object> mAccounts;

    public List<Object> getAccounts() {
        return mAccounts;
    }
}
