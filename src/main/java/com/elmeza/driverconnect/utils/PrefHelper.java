/*
 * Static wrappers over the default SharedPreferences of the application object from MainApp, so
 * callers need no Context.
 */
package com.elmeza.driverconnect.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elmeza.driverconnect.MainApp;

/**
 * The app's one preferences file. Writes are applied at once.
 */
public final class PrefHelper {

    private PrefHelper() {}

    public static SharedPreferences getSharedPreferences() {
        // Each call looks the preferences up again through MainApp.getInstance().
        return PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
    }

    public static boolean contains(String key) {
        return getSharedPreferences().contains(key);
    }

    public static String getString(String key) {
        // A missing key gives null.
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        getSharedPreferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        // After removal, reads return the default they are given.
        getSharedPreferences().edit().remove(key).apply();
    }
}
