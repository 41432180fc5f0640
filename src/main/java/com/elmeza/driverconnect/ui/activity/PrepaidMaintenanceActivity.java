/*
 * Shows a prepaid maintenance plan: a key/value details list plus a two-page pager of available
 * and redeemed services. A loader keyed on the servicePlanId and carId intent extras fetches the
 * data while a progress bar is shown, then crossfades to the content. Tabs and pager are kept in
 * step both ways: a tab click moves the pager, and a page change updates the tab selection. The
 * pager adapter reads the two list fields whenever it builds a page, so onLoadFinished assigns
 * them before notifying the adapter.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elmeza.driverconnect.AnalyticsTracking;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.constants.Ids;
import com.elmeza.driverconnect.domainobjects.legacy.ServicePlanDetail;
import com.elmeza.driverconnect.domainobjects.legacy.ServicePlanItem;
import com.elmeza.driverconnect.network.legacy.ServicePlanDetailsRequest;
import com.elmeza.driverconnect.network.legacy.ServicePlanDetailsResponse;
import com.elmeza.driverconnect.services.ServicePlanDetailsLoader;
import com.elmeza.driverconnect.ui.fragment.PrepaidMaintenanceServicesFragment;
import com.elmeza.driverconnect.utils.AnimationHelper;
import com.elmeza.driverconnect.utils.MiscUtils;

import java.util.List;

public class PrepaidMaintenanceActivity extends BaseActivity implements AnalyticsTracking
{
    /**
     * Page indices shared by the adapter's getItem, the page-change listener and the tab click
     * listener; changing one means changing all three.
     */
    private static final int      AVAILABLE_SERVICES_TAB_INDEX = 0;
    private static final int      REDEEMED_SERVICES_TAB_INDEX  = 1;
    
    private ProgressBar           mProgressBar;
    private View                  mContentContainer;
    private ViewPager             mViewPager;
    
    private View                  mAvailableServicesTab;
    private View                  mRedeemedServicesTab;
    
    /**
     * Null until the loader delivers, so a page built before then gets a null list from getItem.
     */
    private List<ServicePlanItem> mAvailableServices;
    private List<ServicePlanItem> mRedeemedServices;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prepaid_maintenance_activity);
        setActionBarTitle(getString(R.string.prepaid_maint_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        mProgressBar = (ProgressBar)findViewById(R.id.progress_bar);
        mContentContainer = findViewById(R.id.content_container);
        
        mViewPager = (ViewPager)findViewById(R.id.view_pager);
        mViewPager.setAdapter(new PagerAdapter());
        // initViewPager also wires the tabs through initTabs before the loader starts.
        initViewPager();
        initLoader();
    }
    
    private void initViewPager()
    {
        initTabs();
        PagerAdapter pagerAdapter = new PagerAdapter();
        mViewPager = (ViewPager)findViewById(R.id.view_pager);
        mViewPager.setAdapter(pagerAdapter);
        // Puts a 10-pixel gap between pages, filled with the gray divider resource.
        mViewPager.setPageMargin(10);
        mViewPager.setPageMarginDrawable(R.color.gray_divider);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                // Only the two known positions update the tabs; getCount returns 2, so no other
                // position occurs.
                switch (position)
                {
                    case AVAILABLE_SERVICES_TAB_INDEX:
                        mAvailableServicesTab.setSelected(true);
                        mRedeemedServicesTab.setSelected(false);
                        break;
                    case REDEEMED_SERVICES_TAB_INDEX:
                        mAvailableServicesTab.setSelected(false);
                        mRedeemedServicesTab.setSelected(true);
                        break;
                }
            }
        });
    }
    
    private void initTabs()
    {
        View.OnClickListener clickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View clickedTab)
            {
                // One listener serves both tabs and tells them apart by view identity.
                if (clickedTab == mAvailableServicesTab)
                {
                    mViewPager.setCurrentItem(AVAILABLE_SERVICES_TAB_INDEX, true);
                }
                else if (clickedTab == mRedeemedServicesTab)
                {
                    mViewPager.setCurrentItem(REDEEMED_SERVICES_TAB_INDEX, true);
                }
            }
        };
        mAvailableServicesTab = findViewById(R.id.tab_available_services);
        mRedeemedServicesTab = findViewById(R.id.tab_redeemed_services);
        mAvailableServicesTab.setOnClickListener(clickListener);
        mRedeemedServicesTab.setOnClickListener(clickListener);
        // The available tab starts selected to match the pager's initial page 0.
        mAvailableServicesTab.setSelected(true);
    }
    
    private LoaderManager.LoaderCallbacks<ServicePlanDetailsResponse> mLoaderCallbacks = new LoaderManager.LoaderCallbacks<ServicePlanDetailsResponse>()
                                                                         {
                                                                             @Override
                                                                             public Loader<ServicePlanDetailsResponse> onCreateLoader(int id, Bundle args)
                                                                             {
                                                                                 showProgressBar();
                                                                                 // A missing servicePlanId extra becomes 0 and a
                                                                                 // missing carId becomes null; both go into the
                                                                                 // request unchanged.
                                                                                 int planId = getIntent().getIntExtra("servicePlanId", 0);
                                                                                 String accountVehicleId = getIntent().getStringExtra("carId");
                                                                                 return new ServicePlanDetailsLoader(PrepaidMaintenanceActivity.this, new ServicePlanDetailsRequest(accountVehicleId, planId));
                                                                             }
                                                                             
                                                                             @Override
                                                                             public void onLoadFinished(Loader<ServicePlanDetailsResponse> loader, ServicePlanDetailsResponse response)
                                                                             {
                                                                                 // The lists are assigned before notifyDataSetChanged
                                                                                 // so the adapter sees them, and showContent runs
                                                                                 // last because it checks those lists.
                                                                                 createPlanDetailsList(response.getDetails());
                                                                                 mAvailableServices = response.getAvailableServices();
                                                                                 mRedeemedServices = response.getRedeemedServices();
                                                                                 mViewPager.getAdapter().notifyDataSetChanged();
                                                                                 showContent();
                                                                             }
                                                                             
                                                                             @Override
                                                                             public void onLoaderReset(Loader<ServicePlanDetailsResponse> loader)
                                                                             {
                                                                                 // After a reset, the progress bar shows again until
                                                                                 // new data arrives.
                                                                                 showProgressBar();
                                                                             }
                                                                         };
    
    private void initLoader()
    {
        // initLoader reuses an existing loader with this id, as after a configuration change, and
        // then onCreateLoader is not called. In that case the check below shows the progress bar
        // if that loader is still running.
        getSupportLoaderManager().initLoader(Ids.SERVICE_PLAN_DETAILS_LOADER, null, mLoaderCallbacks);
        if (getSupportLoaderManager().getLoader(Ids.SERVICE_PLAN_DETAILS_LOADER).isStarted())
        {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }
    
    private void showProgressBar()
    {
        mContentContainer.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }
    
    private void showContent()
    {
        // When both lists report empty, the pager, tab bar and divider are hidden, but the details
        // list stays visible.
        if (MiscUtils.isEmpty(mAvailableServices) && MiscUtils.isEmpty(mRedeemedServices))
        {
            mViewPager.setVisibility(View.GONE);
            findViewById(R.id.tab_bar).setVisibility(View.GONE);
            findViewById(R.id.below_tabs_divider).setVisibility(View.GONE);
        }
        else
        {
            mViewPager.setVisibility(View.VISIBLE);
            findViewById(R.id.tab_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.below_tabs_divider).setVisibility(View.VISIBLE);
        }
        AnimationHelper.crossfade(mContentContainer, mProgressBar, 425);
    }
    
    /**
     * Each detail adds a name/value row followed by a divider, appended after any existing
     * children; for example, 3 details add 6 views. The divider inflate passes the container as
     * root, so it is attached directly.
     */
    private void createPlanDetailsList(List<ServicePlanDetail> details)
    {
        LinearLayout detailsContainer = (LinearLayout)findViewById(R.id.details_container);
        for (ServicePlanDetail item : details)
        {
            View view = getLayoutInflater().inflate(R.layout.prepaid_maint_detail_item, detailsContainer, false);
            TextView nameTextView = (TextView)view.findViewById(R.id.name);
            nameTextView.setText(item.getKey());
            TextView valueTextView = (TextView)view.findViewById(R.id.value);
            valueTextView.setText(item.getValue());
            detailsContainer.addView(view);
            getLayoutInflater().inflate(R.layout.horizontal_gray_divider, detailsContainer);
        }
    }
    
    @Override
    public String getScreenName()
    {
        // Name reported through AnalyticsTracking for this screen.
        return "Prepaid Maintenance";
    }
    
    private class PagerAdapter extends FragmentPagerAdapter
    {
        public PagerAdapter()
        {
            super(getSupportFragmentManager());
        }
        
        @Override
        public Fragment getItem(int position)
        {
            PrepaidMaintenanceServicesFragment fragment;
            switch (position)
            {
                // Position 1 builds the redeemed page; position 0 and any other value build the
                // available page from whichever list is stored at that moment.
                case REDEEMED_SERVICES_TAB_INDEX:
                    fragment = PrepaidMaintenanceServicesFragment.newInstance(mRedeemedServices);
                    break;
                case AVAILABLE_SERVICES_TAB_INDEX:
                default:
                    fragment = PrepaidMaintenanceServicesFragment.newInstance(mAvailableServices);
            }
            return fragment;
        }
        
        @Override
        public int getCount()
        {
            return 2;
        }
    }
}
