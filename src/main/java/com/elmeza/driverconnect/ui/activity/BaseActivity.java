package com.elmeza.driverconnect.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Toast;

import com.elmeza.driverconnect.AnalyticsTracking;
import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.constants.IntentExtra;
import com.elmeza.driverconnect.utils.ActivityHelper;

import java.io.Serializable;

/**
 * Base for app activities: the shared MainApp, action-bar title, toast and dialog helpers,
 * form-factor checks, a content-fragment slot, up navigation, the closing transition and a screen
 * hit for activities that implement AnalyticsTracking.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Read once at class load, like BaseFragment.APP.
     */
    protected static final MainApp APP = MainApp.getInstance();

    private boolean mIsInitActivityCreation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state exists only when the activity is recreated (rotation, process restore).
        mIsInitActivityCreation = savedInstanceState == null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this instanceof AnalyticsTracking) {
            ActivityHelper.sendScreenHit((AnalyticsTracking) this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow acts as Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        // Leaves with the transition that ActivityHelper.startActivity recorded when opening this
        // screen; DEFAULT or none keeps the system animation.
        Serializable transition = getIntent().getSerializableExtra(IntentExtra.ACTIVITY_TRANSITION);
        if (transition == ActivityHelper.ActivityTransition.FADE) {
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        } else if (transition == ActivityHelper.ActivityTransition.NONE) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * True for the whole life of an instance created without saved state.
     */
    protected boolean isInitActivityCreation() {
        return mIsInitActivityCreation;
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    public boolean isTablet() {
        return ActivityHelper.isTablet();
    }

    /**
     * True when the current layout holds a detail pane beside the list.
     */
    public boolean hasTwoPanes() {
        return findViewById(R.id.detail_fragment_container) != null;
    }

    /**
     * Replaces the fragment in R.id.content_frame, without a back stack entry.
     */
    protected void setContentFragment(@NonNull Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    public void startActivity(Intent intent, ActivityHelper.ActivityTransition transition) {
        ActivityHelper.startActivity(this, intent, transition);
    }

    /**
     * Leaves the app for the device's home screen; this activity stays on top of its task.
     */
    public void goToHomeScreen() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    protected void showToast(String message) {
        ActivityHelper.showToast(message, Toast.LENGTH_SHORT);
    }

    protected void showToast(String message, int duration) {
        ActivityHelper.showToast(message, duration);
    }

    protected void showToast(int resId) {
        ActivityHelper.showToast(resId, Toast.LENGTH_SHORT);
    }

    protected void showAlertDialog(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
}
