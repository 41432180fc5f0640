/*
 * Shows the recalls for one car under the recalls title with up navigation. It passes the carId
 * string and recallList Parcelable list from the intent to a new RecallsFragment.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.Recall;
import com.elmeza.driverconnect.ui.fragment.RecallsFragment;

import java.util.ArrayList;

public class RecallsActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        setActionBarTitle(getString(R.string.recalls_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        String carId = getIntent().getStringExtra("carId");
        ArrayList<Recall> recallList = getIntent().getParcelableArrayListExtra("recallList");
        // Either extra may be missing, in which case null is passed to
        // RecallsFragment.newInstance.
        setContentFragment(RecallsFragment.newInstance(carId, recallList));
    } 

}
