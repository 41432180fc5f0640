package com.elmeza.driverconnect.domainobjects.legacy;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.imobile3.toolkit.utils.iM3Logger;

import java.util.List;

/**
 * The account's loyalty summary: its loyalty organizations, read by Gson from "Organizations".
 */
public class Organizations {

    @SerializedName("Organizations")
    private List<Organization> mOrganizations;

    /**
     * Null when the key is absent, e.g. in an error reply.
     */
    public List<Organization> getOrganizations() {
        return mOrganizations;
    }

    /**
     * Also runs on error replies: a null, empty or unreadable body gives null instead of throwing.
     */
    public static Organizations fromJson(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            return new Gson().fromJson(jsonString, Organizations.class);
        } catch (JsonParseException e) {
            iM3Logger.w(e);
            return null;
        }
    }
}
