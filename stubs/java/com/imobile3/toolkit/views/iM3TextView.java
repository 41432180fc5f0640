package com.imobile3.toolkit.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.imobile3.toolkit.utils.iM3Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the iMobile3 toolkit, which no registry serves, written from the app's calls.
 * A TextView for XML layouts that can take a font from the app's assets.
 */
public class iM3TextView extends TextView {

    private static final Map<String, Typeface> sTypefaces = new HashMap<>();

    public iM3TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the font at the asset path (loaded once); a missing asset keeps the current font. */
    public void setFont(String assetPath) {
        Typeface typeface = sTypefaces.get(assetPath);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(getContext().getAssets(), assetPath);
            } catch (RuntimeException e) {
                iM3Logger.w(e);
                return;
            }
            sTypefaces.put(assetPath, typeface);
        }
        setTypeface(typeface);
    }
}
