package com.imobile3.toolkit.network;

import com.imobile3.toolkit.utils.iM3Logger;
import com.imobile3.toolkit.utils.iM3NetHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Stand-in for the iMobile3 toolkit, which no registry serves, written from the app's calls.
 * Synchronous HTTP calls over {@link HttpURLConnection}; they never throw, failures are flagged
 * in the returned {@link iM3HttpResponse}.
 */
public final class iM3HttpClient {

    public enum Adapter { HTTP_URL_CONNECTION }

    private static int sConnectionTimeout;
    private static int sReadTimeout;

    private iM3HttpClient() {
    }

    /** HTTP_URL_CONNECTION, the only adapter, is always used; nothing to set up. */
    public static void init(Adapter adapter) {
    }

    public static void setConnectionTimeout(int millis) {
        sConnectionTimeout = millis;
    }

    public static void setReadTimeout(int millis) {
        sReadTimeout = millis;
    }

    public static iM3HttpResponse get(String url, Map<String, String> headers) {
        return execute("GET", url, null, headers);
    }

    public static iM3HttpResponse post(String url, String body, Map<String, String> headers) {
        return execute("POST", url, body, headers);
    }

    public static iM3HttpResponse put(String url, String body, Map<String, String> headers) {
        return execute("PUT", url, body, headers);
    }

    public static iM3HttpResponse delete(String url, Map<String, String> headers) {
        return execute("DELETE", url, null, headers);
    }

    private static iM3HttpResponse execute(String method, String url, String body, Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(sConnectionTimeout);
            connection.setReadTimeout(sReadTimeout);
            connection.setRequestMethod(method);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            // 4xx/5xx bodies (error descriptions) come on the error stream.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new iM3HttpResponse(status, in == null ? null : iM3NetHelper.convertInStreamToString(in), false);
        } catch (Exception e) {
            iM3Logger.w(e);
            return new iM3HttpResponse(0, null, true);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
