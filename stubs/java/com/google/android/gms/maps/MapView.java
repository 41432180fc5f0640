package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the map view, written from the app's calls; the map renderer is not rebuilt, so
 * this is an empty view holding one {@link GoogleMap}. The lifecycle calls the app forwards have
 * nothing to drive.
 */
public class MapView extends FrameLayout {
    private final GoogleMap mMap;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMap = new GoogleMap(context);
    }

    public GoogleMap getMap() {
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
