package com.imobile3.toolkit.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the iMobile3 toolkit, which no registry serves, written from the app's calls.
 */
public final class iM3FileHelper {

    private iM3FileHelper() {
    }

    /**
     * Decodes the image file, halved while it stays at least as wide as the screen; null if it
     * cannot be decoded.
     */
    public static Bitmap loadBitmap(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        options.inSampleSize = 1;
        while (screenWidth > 0 && options.outWidth / (options.inSampleSize * 2) >= screenWidth) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
