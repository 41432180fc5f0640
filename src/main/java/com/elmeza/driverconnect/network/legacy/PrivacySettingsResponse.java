/*
 * Gson-mapped reply that carries the privacy policy text and the list of page options. It is built
 * from an HTTP response through the inherited generic create, with this class as the target type.
 */
package com.elmeza.driverconnect.network.legacy;

import com.elmeza.driverconnect.domainobjects.legacy.PageOption;
import com.elmeza.driverconnect.network.BaseResponseCompat;
import com.google.gson.annotations.SerializedName;
import com.imobile3.toolkit.network.iM3HttpResponse;

import java.util.List;

/**
 * The privacy policy text and the screens that show a link to it.
 */
public class PrivacySettingsResponse extends BaseResponseCompat {

    @SerializedName("PrivacyText")
    private String mPrivacyText;

    @SerializedName("PageOptions")
    private List<PageOption> mPageOptions;

    public String getPrivacyText() {
        return mPrivacyText;
    }

    /**
     * Returns the mapped list itself, not a copy, so a caller's changes reach this response.
     */
    public List<PageOption> getPageOptions() {
        return mPageOptions;
    }

    /**
     * Passes this class to the inherited create so the body is mapped onto a
     * PrivacySettingsResponse.
     */
    public static PrivacySettingsResponse create(iM3HttpResponse httpResponse) {
        return create(httpResponse, PrivacySettingsResponse.class);
    }
}
