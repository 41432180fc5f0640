/*
 * Picks an image for the shown car by answering the car-image menu's content request with a file.
 * It checks that the app keeps a copy at the car's image path and shows it. It then checks that
 * the Delete context item removes the file and brings back the placeholder drawable. mActivity,
 * a() and page() come from MyCarsHost.
 */
package com.elmeza.driverconnect.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Window;
import android.widget.ImageView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.TestHost;
import com.elmeza.driverconnect.utils.ImageUtils;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C7 (own class: the app keeps the first Application, whose files dir holds the image). */
public class CarImageTest extends MyCarsHost {

    /** C7: the picked image is kept at the car's path and shown; Delete removes it. */
    @Test
    public void setsAndClearsCustomImage() throws Exception {
        // Writes a real 40 by 20 PNG to the cache dir, so the picked Uri points at a file the app
        // can read.
        File picked = new File(a().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The expected path is computed from account "A1001" and the shown car's id before
        // picking, so it can be checked both after setting and after deleting.
        File kept = new File(ImageUtils.getCarImageFilePath(a(), "A1001", page().getCar().getId()));
        shadowOf(mActivity).clickMenuItem(R.id.menu_car_image);
        Intent pick = shadowOf(a()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker's result is handed back by hand, carrying the file's Uri as its data.
        shadowOf(mActivity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        TestHost.idle();
        // The kept file must exist, and the image must no longer come from the placeholder
        // resource.
        assertTrue(kept.exists() && shownImage() != R.drawable.large_placeholder_car);
        // Delivers Delete as a context-menu item straight to the activity, without opening a menu.
        mActivity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(R.id.menu_delete));
        TestHost.idle();
        assertFalse(kept.exists());
        assertEquals(R.drawable.large_placeholder_car, shownImage());
    }

    private int shownImage() {
        // getCreatedFromResId names the resource a drawable was loaded from. An image decoded from
        // the kept file has a different value than the placeholder's resource.
        return shadowOf(((ImageView) page().getView().findViewById(R.id.car_image)).getDrawable()).getCreatedFromResId();
    }
}
