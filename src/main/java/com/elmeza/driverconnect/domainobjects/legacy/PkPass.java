package com.elmeza.driverconnect.domainobjects.legacy;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Digital wallet pass issued for an offer: the URL the pass is fetched from.
 */
public class PkPass {

    @SerializedName("PassUrl")
    private String mPassUrl;

    /**
     * Null or empty input returns null. Gson parse errors reach the caller.
     */
    public static PkPass fromJson(String jsonString) {
        return TextUtils.isEmpty(jsonString) ? null : new Gson().fromJson(jsonString, PkPass.class);
    }
}
