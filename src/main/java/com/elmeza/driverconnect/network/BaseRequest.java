/*
 * Holds the method, URL and headers for one HTTP call sent by WebServices. The constructor fills
 * authentication headers from the app and session at creation time. setMethod then adds a content
 * header suited to the method. Subclasses can supply a request body by overriding getBody.
 */
package com.elmeza.driverconnect.network;

import android.util.Base64;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.SessionManager;
import com.elmeza.driverconnect.domainobjects.AccessToken;
import com.imobile3.toolkit.network.NameValuePair;

import java.util.HashMap;
import java.util.Map;

public class BaseRequest {

    /**
     * These fields are transient, so they are left out if the request object is serialized, for
     * example by Gson.
     */
    private transient RequestMethod mMethod;
    private transient String mUrl;
    private transient Map<String, String> mHeaders = new HashMap<>();

    public BaseRequest() {
        initDefaultHeaders();
    }

    /**
     * Calls this() first so the authentication headers exist before setMethod decides which
     * content header to add.
     */
    public BaseRequest(RequestMethod method) {
        this();
        setMethod(method);
    }

    public RequestMethod getMethod() {
        return mMethod;
    }

    public void setMethod(RequestMethod method) {
        this.mMethod = method;
        initContentTypeHeaders();
    }

    /**
     * The ApiToken value is Base64 of appId:deviceId, with :accountId appended when logged in. For
     * app id a and device d while logged out, a:d encodes to YTpk. A Bearer header is added only
     * when the session holds an access token.
     */
    private void initDefaultHeaders() {
        MainApp app = MainApp.getInstance();

        String apiTokenString = app.getAppId() + ":" + app.getRegisteredDeviceId();
        if (app.isLoggedIn()) {
            apiTokenString += ":" + app.getAccountId();
        }
        apiTokenString = Base64.encodeToString(apiTokenString.getBytes(), Base64.NO_WRAP);
        putHeaders(new NameValuePair("ApiToken", apiTokenString));

        AccessToken accessToken = SessionManager.getInstance().getAccessToken();
        if (accessToken != null) {
            putHeaders(new NameValuePair("Bearer", accessToken.getValue()));
        }
    }

    /**
     * Adds Accept for GET and DELETE or Content-Type for POST and PUT, both application/json, but
     * never replaces a value already set. A null method makes the switch throw.
     */
    private void initContentTypeHeaders() {
        switch (mMethod) {
            case GET:
            case DELETE:
                putHeaderIfDoesntExist(new NameValuePair("Accept", "application/json"));
                break;

            case POST:
            case PUT:
                putHeaderIfDoesntExist(new NameValuePair("Content-Type", "application/json"));
                break;
        }
    }

    private void putHeaderIfDoesntExist(NameValuePair header) {
        if (null == mHeaders || !mHeaders.containsKey(header.getName())) {
            putHeaders(header);
        }
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    /**
     * The base request has no body, so a POST or PUT built directly from it sends null.
     */
    public String getBody() {
        return null;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * Replaces the whole map, dropping the default authentication headers unless the new map
     * contains them.
     */
    public void setHeaders(Map<String, String> headers) {
        this.mHeaders = headers;
    }

    public void putHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    public void putHeaders(NameValuePair... headers) {
        for (NameValuePair header : headers) {
            mHeaders.put(header.getName(), header.getValue());
        }
    }
}
