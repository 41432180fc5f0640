/*
 * Hosts the login layout as a standalone screen with up navigation, and acts as the LoginHost told
 * when login succeeds.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.constants.Ids;
import com.elmeza.driverconnect.services.LoginLoader;
import com.elmeza.driverconnect.utils.ActivityHelper;

/**
 *  Activity providing a "modal" login screen.
 */
public class ModalLoginActivity extends BaseActivity implements LoginLoader.LoginHost
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        setActionBarTitle(getString(R.string.login_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    
    @Override
    public void onLoginSuccessful()
    {
        // When started for a result, it returns Ids.Result.LOGIN_SUCCESSFUL to the caller and
        // closes. Otherwise it opens the main activity, forwarding the moduleToDisplay extra,
        // which is null if absent.
        if (getCallingActivity() != null)
        {
            setResult(Ids.Result.LOGIN_SUCCESSFUL);
            finish();
        }
        else 
        {
            ActivityHelper.startMainActivity(this, getIntent().getStringExtra("moduleToDisplay"));
        }
    }
}
