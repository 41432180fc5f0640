/*
 * Base activity for screens with a side navigation drawer and one swappable content fragment.
 * onCreate inflates the layout, finds the SideNavFragment and builds the drawer toggle only when
 * the layout has a drawer_layout. A back-stack listener keeps the menu's highlighted row matched
 * to the fragment in content_frame. setContentFragment replaces that fragment and pushes each
 * change onto the back stack, and onBackPressed closes the drawer first, then finishes at one
 * entry or fewer. On resume, when the app is initialized, the main-menu tutorial is enabled and
 * the privacy policy is accepted, a self-removing layout listener opens the drawer and, after a
 * delay, launches the tutorial overlay built from menu row positions.
 */
package com.elmeza.driverconnect.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.elmeza.driverconnect.PrivacyPolicyManager;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.TutorialItem;
import com.elmeza.driverconnect.ui.fragment.SideNavFragment;
import com.elmeza.driverconnect.utils.ActivityHelper;
import com.elmeza.driverconnect.utils.TutorialHelper;
import com.imobile3.toolkit.utils.iM3CompatibilityHelper;
import com.imobile3.toolkit.utils.iM3Logger;

import java.util.ArrayList;

public abstract class SideNavActivity extends BaseActivity {
    private static final String TAG = SideNavActivity.class.getSimpleName();

    /**
     * Decor root view, captured in onCreate; its tree observer is where onResume adds and removes
     * the tutorial layout listener.
     */
    private View mRootView;
    /**
     * Fragment in content_frame, refreshed only by the back-stack listener, so it stays null until
     * the first back-stack change.
     */
    private Fragment mContentFragment;

    // Menu (drawer)
    private SideNavFragment mMenuFragment;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Null when the inflated layout variant has no drawer_layout; hasDrawer tests this field, and
     * the drawer and toggle calls are guarded by it.
     */
    private DrawerLayout mDrawerLayout;

    /**
     * Runs on the next global layout pass once registered on the root view's tree observer, then
     * removes itself.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Removes itself before starting the tutorial so later layout passes do not reopen the
            // drawer and relaunch the tutorial.
            iM3CompatibilityHelper.removeOnGlobalLayoutListener(mRootView.getViewTreeObserver(), this);
            setupMenuTutorial();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.responsive_content_frame);

        // Must be set before onResume, which registers the tutorial listener on this view's tree
        // observer.
        mRootView = getWindow().getDecorView().getRootView();
        mMenuFragment = (SideNavFragment) getSupportFragmentManager().findFragmentById(R.id.side_nav_panel);

        // Runs after setContentView because it looks up drawer_layout inside the inflated layout.
        initDrawer();

        FragmentManager fm = getSupportFragmentManager();
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Runs on every push and pop, rereading content_frame and highlighting the menu
                // row whose key equals the fragment tag; the tag is null when the fragment was set
                // through the one-argument setContentFragment.
                mContentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                getSideNavFragment().updateListSelection(mContentFragment.getTag());
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (hasDrawer()) {
            // Syncing after state restoration makes the toggle indicator match whether the drawer
            // is currently open or closed.
            mDrawerToggle.syncState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If any condition fails, a listener still pending from an earlier resume is removed so
        // the tutorial cannot fire; otherwise it is registered again on each resume and runs once
        // on the next layout pass.
        if (!APP.isInitialized() || !TutorialHelper.isEnabled("mainMenuTutorial") || !PrivacyPolicyManager.getInstance().isAccepted())
            iM3CompatibilityHelper.removeOnGlobalLayoutListener(mRootView.getViewTreeObserver(), mGlobalLayoutListener);
        else
            mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (hasDrawer()) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the first chance at the home button; when it consumes the tap, super is
        // not called.
        return (hasDrawer() && mDrawerToggle.onOptionsItemSelected(item)) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back order: an open drawer is closed; with one back-stack entry or fewer the activity
        // finishes instead of popping the first fragment and leaving content_frame empty. Example:
        // after one setContentFragment the count is 1, so back finishes; after two, back returns
        // to the first fragment.
        if (hasDrawer() && isDrawerOpen()) {
            closeDrawer();
        } else if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private void initDrawer() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (mDrawerLayout != null) {
            // The two string resources are the open and close descriptions; the toggle is then
            // registered as the drawer's listener so it tracks drawer movement.
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);

                    // Creates call to onPrepareOptionsMenu()
                    invalidateOptionsMenu();
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);

                    // Creates call to onPrepareOptionsMenu()
                    invalidateOptionsMenu();
                }
            };
            mDrawerLayout.setDrawerListener(mDrawerToggle);

            // The home button shows the drawer indicator and is enabled only when a drawer exists.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    protected SideNavFragment getSideNavFragment() {
        return mMenuFragment;
    }

    public Fragment getContentFragment() {
        return mContentFragment;
    }

    @Override
    protected void setContentFragment(@NonNull Fragment contentFragment) {
        // Uses a null tag, so the back-stack listener passes null to updateListSelection for this
        // fragment.
        setContentFragment(contentFragment, null);
    }

    public void setContentFragment(@NonNull Fragment contentFragment, String tag) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Only the class is compared, so a new instance of the same class with different arguments
        // is also skipped and the current fragment stays.
        if (currentFragment != null && currentFragment.getClass() == contentFragment.getClass()) {
            iM3Logger.v(TAG, "New content fragment is the same class as current fragment. Skipping setContentFragment...");
        } else {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, contentFragment, tag);

            // allow the use of back button to previous fragment
            ft.addToBackStack(null);

            // The commit runs asynchronously; the back-stack listener updates mContentFragment and
            // the menu selection once it executes.
            ft.commit();
        }
    }

    protected void setContentLayout(int layoutId) {
        ViewGroup contentLayout = (ViewGroup) findViewById(R.id.content_frame);
        // Inflating with attachToRoot false applies the container's layout params, then addView
        // appends, so repeated calls stack views in content_frame.
        View childContentLayout = getLayoutInflater().inflate(layoutId, contentLayout, false);

        contentLayout.addView(childContentLayout);
    }

//=============================
// APP MENU
//=============================

    public boolean hasDrawer() {
        return mDrawerLayout != null;
    }

    public void openDrawer() {
        if (hasDrawer()) {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    public void closeDrawer() {
        if (hasDrawer()) {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    protected boolean isDrawerOpen() {
        return hasDrawer() && mDrawerLayout.isDrawerOpen(Gravity.START);
    }

    /**
     * Uses the same tutorial key that onResume checks before registering the layout listener.
     */
    protected boolean isMainMenuTutorialEnabled() {
        return TutorialHelper.isEnabled("mainMenuTutorial");
    }

    public void setupMenuTutorial() {
        // Scrolling to the top first keeps the tutorial rows on screen before the drawer opens and
        // row views are looked up.
        getSideNavFragment().scrollListToTop();
        openDrawer();

        // This gives SideNavFragment time to initialize/update, so the TutorialItems will be positioned correctly
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                drawTutorialOverlay();
            }
        }, 250);
    }

    public void drawTutorialOverlay() {
        // Each menu row is looked up by key and only rows that return a view become tutorial
        // items, so absent rows are skipped and the rest keep this order; arrowSize and textSize
        // are per-row values passed to buildTutorialItem.
        ArrayList<TutorialItem> tutorialItems = new ArrayList<>();
        TutorialItem tutorialItem;
        int arrowSize;
        int textSize;

        // MYCARS
        View mycarsLayout = getSideNavFragment().getRowView("History");
        if (mycarsLayout != null) {
            arrowSize = -5;
            textSize = -50;
            tutorialItem = TutorialHelper.buildTutorialItem(this, mycarsLayout, R.drawable.tutorial_menu_mycars, TutorialItem.Position.RIGHT, arrowSize, textSize);
            tutorialItems.add(tutorialItem);
        }
        // END

        // OFFERS
        View offersLayout = getSideNavFragment().getRowView("SpecialOffer");
        if (offersLayout != null) {
            arrowSize = 50;
            textSize = -45;
            tutorialItem = TutorialHelper.buildTutorialItem(this, offersLayout, R.drawable.tutorial_menu_specialoffers, TutorialItem.Position.RIGHT, arrowSize, textSize);
            tutorialItems.add(tutorialItem);
        }
        // END

        // PARTS AND SERVICE
        View partsAndServicesLayout = getSideNavFragment().getRowView("ServiceAndPartsPage");
        if (partsAndServicesLayout != null) {
            arrowSize = 80;
            textSize = -45;
            tutorialItem = TutorialHelper.buildTutorialItem(this, partsAndServicesLayout, R.drawable.tutorial_menu_parts_service, TutorialItem.Position.CENTER, arrowSize, textSize);
            tutorialItems.add(tutorialItem);
        }
        // END

        // APPOINTMENTS
        View appointmentsLayout = getSideNavFragment().getRowView("Appointment");
        if (appointmentsLayout != null) {
            arrowSize = 40;
            textSize = -45;
            tutorialItem = TutorialHelper.buildTutorialItem(this, appointmentsLayout, R.drawable.tutorial_menu_appointment, TutorialItem.Position.RIGHT, arrowSize, textSize);
            tutorialItems.add(tutorialItem);
        }
        // END

        // SHOWROOM
        View showroomLayout = getSideNavFragment().getRowView("Showroom");
        if (showroomLayout != null) {
            arrowSize = 20;
            textSize = -35;
            tutorialItem = TutorialHelper.buildTutorialItem(this, showroomLayout, R.drawable.tutorial_menu_showroom, TutorialItem.Position.RIGHT, arrowSize, textSize);
            tutorialItems.add(tutorialItem);
        }
        // END

        // MESSAGES
        View messagesLayout = getSideNavFragment().getRowView("MessageCtr");
        if (messagesLayout != null) {
            arrowSize = 10;
            textSize = -35;
            tutorialItem = TutorialHelper.buildTutorialItem(this, messagesLayout, R.drawable.tutorial_menu_messages, TutorialItem.Position.RIGHT, arrowSize, textSize);
            tutorialItems.add(tutorialItem);
        }
        // END

        // MYACCOUNT
        View myaccountLayout = getSideNavFragment().getRowView("MyAccount");
        if (myaccountLayout != null) {
            arrowSize = 25;
            textSize = -25;
            tutorialItem = TutorialHelper.buildTutorialItem(this, myaccountLayout, R.drawable.tutorial_menu_myaccount, TutorialItem.Position.RIGHT, arrowSize, textSize);
            tutorialItems.add(tutorialItem);
        }
        // END

        Intent tutorialIntent = new Intent(this, TutorialActivity.class);
        // The extras name the tutorial with the same key checked in onResume and pass the items
        // and the continue button's gravity.
        tutorialIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        tutorialIntent.putExtra("tutorialKey", "mainMenuTutorial");
        // An ArrayList resolves to the Serializable overload of putExtra, so every TutorialItem
        // must be serializable for the intent to be delivered.
        tutorialIntent.putExtra("tutorialItems", tutorialItems);
        tutorialIntent.putExtra("continueButtonGravity", Gravity.BOTTOM | Gravity.CENTER);
        startActivity(tutorialIntent, ActivityHelper.ActivityTransition.FADE);
    }

}
