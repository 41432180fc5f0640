/*
 * Shows one message in a details screen with up navigation. It takes the message Parcelable from
 * the launching intent and passes it to the MessageDetailsFragment declared in the layout.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.Message;
import com.elmeza.driverconnect.ui.fragment.MessageDetailsFragment;

public class MessageDetailsActivity extends BaseActivity 
{
    
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.message_details_activity);
        setActionBarTitle(getString(R.string.messages_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // Pass the message to the fragment 
        Message message = getIntent().getParcelableExtra("message");
        // The fragment comes from the layout set just above, so setContentView must run first; a
        // missing message extra gives null, which is passed on unchanged.
        MessageDetailsFragment fragment = (MessageDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.message_details_fragment);
        fragment.show(message);
    }

}
