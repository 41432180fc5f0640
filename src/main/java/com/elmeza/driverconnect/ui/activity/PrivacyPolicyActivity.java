/*
 * Shows the privacy policy in one of two modes, chosen by the isAcceptanceRequired extra.
 * Acceptance mode offers Accept and Decline and records the choice. View mode shows only OK and
 * records nothing. In acceptance mode, back or Decline calls goToHomeScreen instead of returning
 * to the app.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elmeza.driverconnect.PrivacyPolicyManager;
import com.elmeza.driverconnect.R;

public class PrivacyPolicyActivity extends BaseActivity implements View.OnClickListener
{
    private boolean mAcceptanceRequired;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy_activity);
        setActionBarTitle(getString(R.string.app_name));
        
        Button btnAccept = (Button)findViewById(R.id.btn_accept);
        Button btnDecline = (Button)findViewById(R.id.btn_decline);
        
        // Defaults to view mode when the extra is missing.
        mAcceptanceRequired = getIntent().getBooleanExtra("isAcceptanceRequired", false);
        if (mAcceptanceRequired)
        {
            btnAccept.setOnClickListener(this);
            btnDecline.setOnClickListener(this);
        }
        else
        {
            Button btnOk = (Button)findViewById(R.id.btn_ok);
            btnOk.setOnClickListener(this);
            btnAccept.setVisibility(View.GONE);
            btnDecline.setVisibility(View.GONE);
            btnOk.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onBackPressed()
    {
        // In acceptance mode, back acts like leaving without accepting, and the stored choice is
        // not changed.
        if (mAcceptanceRequired)
        {
            goToHomeScreen();
        }
        else
        {
            finish();
        }
    }
    
    @Override
    public void onClick(View v)
    {
        // Accept and Decline store the choice; OK (view mode) leaves it as it is.
        boolean isAccepted = v.getId() == R.id.btn_accept;
        
        // Only acceptance mode stores the choice, passing the accepted flag and true to
        // PrivacyPolicyManager.setAccepted.
        if (mAcceptanceRequired)
        {
            PrivacyPolicyManager.getInstance().setAccepted(isAccepted, true);
        }
        if (mAcceptanceRequired && !isAccepted)
        {
            // If acceptance was required and user declined, don't let them interact with the app
            goToHomeScreen();
        }
        else
        {
            finish();
        }
    }
}
