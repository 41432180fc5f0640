package com.elmeza.driverconnect.ui.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Entry screen opened for a push notification without "meta": it starts the app at MainActivity
 * and closes.
 */
public class SplashScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
