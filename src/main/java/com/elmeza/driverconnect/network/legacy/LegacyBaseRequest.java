package com.elmeza.driverconnect.network.legacy;

import com.elmeza.driverconnect.utils.JsonHelper;

/**
 * Body of a legacy POST: the subclass fields, named as the server keys, serialized by Gson (null
 * fields are left out).
 */
public class LegacyBaseRequest {

    public LegacyBaseRequest() {
    }

    public String toJson() {
        return JsonHelper.serialize(this);
    }
}
