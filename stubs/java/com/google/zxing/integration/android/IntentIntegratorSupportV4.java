package com.google.zxing.integration.android;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Stand-in for the barcode scanner integration for support-library fragments, which the served
 * android-integration jar lacks; written from the app's calls. The scan is started through the
 * fragment, so the result reaches the fragment's onActivityResult.
 */
public final class IntentIntegratorSupportV4 extends IntentIntegrator {
    private final Fragment mFragment;

    public IntentIntegratorSupportV4(Fragment fragment) {
        super(fragment.getActivity());
        mFragment = fragment;
    }

    @Override
    protected void startActivityForResult(Intent intent, int code) {
        mFragment.startActivityForResult(intent, code);
    }
}
