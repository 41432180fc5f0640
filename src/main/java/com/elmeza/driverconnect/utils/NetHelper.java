package com.elmeza.driverconnect.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elmeza.driverconnect.MainApp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Network state and URL encoding.
 */
public final class NetHelper {

    private NetHelper() {}

    /**
     * True when a network connection is up.
     */
    public static boolean hasConnection() {
        ConnectivityManager manager = (ConnectivityManager) MainApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager != null ? manager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Form-style UTF-8 encoding: a space becomes "+".
     */
    public static String utfEncode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }
}
