/*
 * Builds Universal Image Loader display options that cache images in memory and on disk, fade them
 * in over 500 ms, and show placeholders when a URI is empty or loading fails.
 */
package com.elmeza.driverconnect.utils;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;

import com.elmeza.driverconnect.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public final class ImageLoaderHelper {

    private ImageLoaderHelper() {}

    /**
     * Uses the same not-found drawable for both the empty-URI and the failure case.
     */
    public static DisplayImageOptions getDefaultDisplayOptions() {
        return getDefaultDisplayOptions(R.drawable.image_not_found, R.drawable.image_not_found);
    }

    /**
     * Each call builds a new options object from the given resource ids.
     */
    public static DisplayImageOptions getDefaultDisplayOptions(@DrawableRes int imageForEmptyUri,
                                                               @DrawableRes int imageOnFail) {

        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(imageForEmptyUri)
                .showImageOnFail(imageOnFail)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(500))
                .build();
    }

    /**
     * Has the same settings as the resource variant but takes Drawable placeholders, which are
     * annotated nullable.
     */
    public static DisplayImageOptions getDefaultDisplayOptions(@Nullable Drawable imageForEmptyUri,
                                                               @Nullable Drawable imageOnFail) {

        return new DisplayImageOptions.Builder()
                .showImageOnFail(imageOnFail)
                .showImageForEmptyUri(imageForEmptyUri)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(500))
                .build();
    }
}
