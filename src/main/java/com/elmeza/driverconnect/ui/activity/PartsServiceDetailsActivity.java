/*
 * Shows one parts-and-service offer in a details screen with up navigation. It takes the message
 * Parcelable from the intent's message extra and hands it to the PartsServiceDetailsFragment
 * declared in the layout.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.PartsServiceMessage;
import com.elmeza.driverconnect.ui.fragment.PartsServiceDetailsFragment;

public class PartsServiceDetailsActivity extends BaseActivity
{

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.parts_service_details_activity);
        setActionBarTitle(getString(R.string.offer_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // Pass the message to the fragment 
        PartsServiceMessage message = getIntent().getParcelableExtra("message");
        // setContentView must run first so this lookup finds the fragment; a missing extra passes
        // null to show.
        PartsServiceDetailsFragment fragment = (PartsServiceDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.parts_service_details_fragment);
        fragment.show(message);	
    }
}
