/*
 * Tracks which in-app tutorials are on, as booleans in PrefHelper's shared preferences, and builds
 * TutorialItem overlays placed relative to an on-screen view. init seeds the flags and isEnabled
 * and setEnabled read and write them. buildTutorialItem turns a view's window position plus dp
 * offsets into pixel margins.
 */
package com.elmeza.driverconnect.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.elmeza.driverconnect.domainobjects.legacy.TutorialItem;
import com.imobile3.toolkit.utils.iM3ScreenHelper;

public final class TutorialHelper {

    private TutorialHelper() {}

    /**
     * Sets each of the four flags to true only when the key is absent, so a flag turned off later
     * survives repeated calls; all writes go out in one apply.
     */
    public static void init() {

        SharedPreferences prefs = PrefHelper.getSharedPreferences();
        SharedPreferences.Editor prefsEditor = prefs.edit();

        if (!prefs.contains("mainMenuTutorial")) {
            prefsEditor.putBoolean("mainMenuTutorial", true);
        }

        if (!prefs.contains("myCarsTutorial")) {
            prefsEditor.putBoolean("myCarsTutorial", true);
        }

        if (!prefs.contains("specialOffersTutorial")) {
            prefsEditor.putBoolean("specialOffersTutorial", true);
        }

        if (!prefs.contains("myAccountTutorial")) {
            prefsEditor.putBoolean("myAccountTutorial", true);
        }

        prefsEditor.apply();
    }

    /**
     * Call this after baseView is laid out, because its window position and width come from
     * layout. With a null view only the drawable and position are set.
     */
    public static TutorialItem buildTutorialItem(Context context, @Nullable View baseView,
                                                 @DrawableRes int drawableResId,
                                                 TutorialItem.Position position,
                                                 int leftMarginDp, int topMarginDp) {

        TutorialItem item = new TutorialItem();
        item.setDrawableResId(drawableResId);
        item.setPosition(position);

        if (baseView != null) {

            item.setTopMargin(getVerticalCenter(baseView) + iM3ScreenHelper.convertDpToPx(context, topMarginDp));

            // Example: center x 300, an offset of 20 px and a drawable 100 px wide. LEFT gives
            // 220, so the image ends at the point; RIGHT gives 320, so it starts there; any other
            // position gives 270, which centers it.
            switch (position) {

                case LEFT:
                    item.setLeftMargin(getHorizontalCenter(baseView) + iM3ScreenHelper.convertDpToPx(context, leftMarginDp)
                            - context.getResources().getDrawable(drawableResId).getIntrinsicWidth());
                    break;

                case RIGHT:
                    item.setLeftMargin(getHorizontalCenter(baseView) + iM3ScreenHelper.convertDpToPx(context, leftMarginDp));
                    break;

                default:
                    item.setLeftMargin(getHorizontalCenter(baseView) + iM3ScreenHelper.convertDpToPx(context, leftMarginDp)
                            - context.getResources().getDrawable(drawableResId).getIntrinsicWidth() / 2);
            }
        }

        return item;
    }

    private static int getHorizontalCenter(@NonNull View view) {

        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return xy[0] + view.getWidth() / 2;
    }

    /**
     * Returns the view's top edge in window coordinates, not its middle.
     */
    private static int getVerticalCenter(@NonNull View view) {

        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return xy[1];
    }

    /**
     * A key that was never written reads as false, so a tutorial stays off until init or
     * setEnabled stores a value.
     */
    public static boolean isEnabled(@NonNull String tutorialKey) {
        return PrefHelper.getSharedPreferences().getBoolean(tutorialKey, false);
    }

    public static void setEnabled(@NonNull String tutorialKey, boolean isEnabled) {
        PrefHelper.getSharedPreferences().edit().putBoolean(tutorialKey, isEnabled).apply();
    }
}
