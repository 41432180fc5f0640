package com.elmeza.driverconnect.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;

/**
 * Bitmap decoding and the location of custom car images.
 */
public final class ImageUtils {

    private ImageUtils() {}

    /**
     * Null when the stream holds no decodable image.
     */
    public static Bitmap decodeBitmapInStream(InputStream in) {
        return BitmapFactory.decodeStream(in);
    }

    /**
     * The custom image of one car of one account, in the app's private files.
     */
    public static String getCarImageFilePath(Context context, String accountId, String carId) {
        return new File(context.getFilesDir(), "car_" + accountId + "_" + carId + ".png").getAbsolutePath();
    }
}
