/*
 * Builds a token call's form body from an ordered field map. The constructor adds grant_type,
 * subclass setters add fields through putField, and getBody joins the non-null entries as
 * key=value pairs separated by '&'.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.GrantType;
import com.elmeza.driverconnect.utils.NetHelper;
import com.imobile3.toolkit.utils.iM3Logger;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * OAuth token request. The body is a form: grant_type, then the fields the subclass sets; fields
 * left null are not sent.
 */
public class TokenRequest extends BaseRequest {

    /**
     * Insertion order keeps grant_type first. Setting a field again keeps its first position but
     * takes the new value.
     */
    private transient Map<String, String> mFields = new LinkedHashMap<>();

    public TokenRequest(GrantType grantType) {
        putField("grant_type", grantType.asString());
    }

    protected void putField(String name, String value) {
        mFields.put(name, value);
    }

    @Override
    public String getBody() {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : mFields.entrySet()) {
            if (field.getValue() == null) {
                continue;
            }
            try {
                // Keys go in as given, and only values pass through NetHelper.utfEncode. The '&'
                // goes before every pair except the first, decided by whether anything has been
                // appended yet.
                body.append(body.length() > 0 ? "&" : "").append(field.getKey()).append('=')
                        .append(NetHelper.utfEncode(field.getValue()));
            } catch (UnsupportedEncodingException e) {
                iM3Logger.w(e);
            }
        }
        return body.toString();
    }
}
