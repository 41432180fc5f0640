/*
 * Static helpers for Android screens: starting activities with a chosen transition or into
 * MainActivity with a module key, reading the tablet flag, showing toasts, hiding the soft
 * keyboard and sending analytics screen views. Toasts, the tablet flag and analytics go through
 * the MainApp singleton, so they need no Activity but do need that instance to exist.
 */
package com.elmeza.driverconnect.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.elmeza.driverconnect.AnalyticsTracking;
import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.Module;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public final class ActivityHelper {

    private ActivityHelper() {}

    /**
     * Puts the transition in the intent and then starts the activity. overridePendingTransition
     * only affects this launch when it is called right after startActivity, so the switch must
     * stay after that call.
     */
    public static void startActivity(@NonNull Activity activity, @NonNull Intent intent,
                                     @NonNull ActivityTransition transition) {

        intent.putExtra("activityTransition", transition);
        // NONE both sets the no-animation flag and passes 0, 0 below, so neither the window nor
        // the overridden transition animates.
        if (transition == ActivityTransition.NONE) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }

        activity.startActivity(intent);

        switch (transition) {

            case NONE:
                activity.overridePendingTransition(0, 0);
                break;

            case FADE:
                activity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                break;

            case DEFAULT:
            default:
                break;
        }
    }

    /**
     * is_tablet is a boolean resource, so its value comes from whichever resource qualifier set
     * the device matches; isPhone returns its negation.
     */
    public static boolean isTablet() {
        return MainApp.getInstance().getResources().getBoolean(R.bool.is_tablet);
    }

    public static boolean isPhone() {
        return !MainApp.getInstance().getResources().getBoolean(R.bool.is_tablet);
    }

    /**
     * The application context lets a toast show without an Activity.
     */
    public static void showToast(@StringRes int resId, int toastLength) {
        Toast.makeText(MainApp.getInstance(), resId, toastLength).show();
    }

    public static void showToast(String message, int toastLength) {
        Toast.makeText(MainApp.getInstance(), message, toastLength).show();
    }

    /**
     * A null view does nothing; otherwise the input method is closed for that view's window token.
     */
    public static void hideSoftKeyboard(@NonNull Context context, @Nullable View views) {

        if (views != null) {

            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(views.getWindowToken(), 0);
        }
    }

    public static void sendScreenHit(@NonNull AnalyticsTracking analyticsTracking) {
        sendScreenHit(analyticsTracking.getScreenName());
    }

    public static void sendScreenHit(String screenName) {

        // Null or empty names send nothing. The name is set on the shared tracker before the hit
        // is built, and the tracker keeps it for later hits.
        if (!TextUtils.isEmpty(screenName)) {

            Tracker appTracker = MainApp.getInstance().getAnalyticsTracker();
            appTracker.setScreenName(screenName);
            appTracker.send(new HitBuilders.AppViewBuilder().build());
        }
    }

    public static void startMainActivity(Context context, @Nullable @Module.Key String moduleToDisplayKey) {
        startMainActivity(context, moduleToDisplayKey, true);
    }


    public static void startMainActivity(Context context, @Nullable @Module.Key String moduleToDisplayKey,
                                         boolean isClearTop) {

        Intent intent = new Intent(context, MainActivity.class);
        // setFlags replaces any earlier flags. CLEAR_TOP finishes activities above an existing
        // MainActivity, while SINGLE_TOP reuses it only when it is already on top; the module key
        // may be null.
        if (isClearTop) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }

        intent.putExtra("moduleToDisplay", moduleToDisplayKey);
        context.startActivity(intent);
    }


    public enum ActivityTransition {
        NONE, DEFAULT, FADE
    }
}
