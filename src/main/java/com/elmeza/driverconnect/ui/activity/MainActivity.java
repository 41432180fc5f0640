/*
 * Acts as the app's landing screen and coordinates startup. On a fresh start (when
 * isInitActivityCreation reports true) it starts a version check, a session check, and either a
 * cached-data refresh or a full app initialization. Each of these is a DmeWebService intent
 * answered by a local broadcast with the same action, which an inner receiver catches. Once the
 * checks are under way, it shows Showroom or History for a logged-in user with a main module, or
 * the login fragment otherwise. Receivers are held in fields that their unregister helpers null
 * out, and onDestroy calls all three helpers.
 */
package com.elmeza.driverconnect.ui.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.elmeza.driverconnect.PrivacyPolicyManager;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.SessionManager;
import com.elmeza.driverconnect.domainobjects.legacy.StatusMessage;
import com.elmeza.driverconnect.services.DmeWebService;
import com.elmeza.driverconnect.services.LoginLoader;
import com.elmeza.driverconnect.ui.fragment.LoginFragment;
import com.elmeza.driverconnect.utils.ActivityHelper;
import com.elmeza.driverconnect.utils.NetHelper;
import com.elmeza.driverconnect.utils.TutorialHelper;

public class MainActivity extends SideNavActivity implements LoginLoader.LoginHost
{
    /**
     * Bundle key under which onSaveInstanceState records that the initializing dialog was up, so
     * performInitialization can show it again after recreation.
     */
    private static final String IS_INITIALIZING_DIALOG_SHOWING_KEY = "isInitDialogShowing";
    
    /**
     * Non-null only between showInitializingDialog and dismissInitializingDialog;
     * onSaveInstanceState uses this to tell whether the dialog is showing.
     */
    private ProgressDialog         mInitializingDialog;
    private AppInitializedReceiver mAppInitializedReceiver;
    private CachedDataRefreshReceiver mCachedDataRefreshedReceiver;
    private VersionCheckReceiver   mVersionCheckReceiver;
    /**
     * Static, so it outlives any one activity instance: the session is checked at most once per
     * process, even across recreation or new MainActivity instances.
     */
    private static boolean         sHasCheckedSession;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs before the content is chosen, so startup work and receivers are in place first.
        performInitialization(savedInstanceState);
        // Content is picked only when isInitActivityCreation reports true; otherwise the current
        // content is left untouched.
        if (isInitActivityCreation())
        {
            // A logged-in user with a main module lands on Showroom if that submodule exists, else
            // on History; without login or a main module, the login fragment is shown.
            if (APP.isLoggedIn() && APP.getMainModule() != null)
            {
                if (APP.getMainModule().containsSubModule("Showroom"))
                {
                    getSideNavFragment().selectItem("Showroom");
                }
                else
                {
                    getSideNavFragment().selectItem("History");
                }
            }
            else
            {
                setContentFragment(LoginFragment.newInstance());
            }
        }
        // Runs on every creation after the default pick, so a moduleToDisplay extra overrides
        // Showroom or History.
        handleIntentExtras(getIntent());
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Lets an intent delivered to this existing instance switch the displayed module as well.
        handleIntentExtras(intent);
    }
    
    /**
     * Selects the side-nav item named by the moduleToDisplay extra; without that extra nothing
     * changes.
     */
    private void handleIntentExtras(Intent intent)
    {
        if (intent.hasExtra("moduleToDisplay"))
        {
            String moduleKey = intent.getStringExtra("moduleToDisplay");
            getSideNavFragment().selectItem(moduleKey);
        }
    }
    
    /**
     * Service work runs only when isInitActivityCreation reports true. Receiver registration,
     * dialog restore and the privacy check run on every creation, because a recreated instance
     * still has to hear INITIALIZE_APP if initialization has not finished.
     */
    private void performInitialization(Bundle savedInstanceState)
    {
        if (isInitActivityCreation())
        {
            checkAppVersion();
            checkSessionValidity();
            // When already initialized, only a cached-data refresh is needed; otherwise a full
            // initialization runs and its completion arrives through AppInitializedReceiver.
            if (APP.isInitialized())
            {
                refreshCachedData();
            }
            else
            {
                initializeApp();
            }
        }
        // Also taken when initializeApp bailed out for lack of a network, so a receiver is still
        // registered in that case.
        if (!APP.isInitialized())
        {
            registerAppInitializedReceiver();
        }
        if (savedInstanceState != null && savedInstanceState.getBoolean(IS_INITIALIZING_DIALOG_SHOWING_KEY, false))
        {
            showInitializingDialog();
        }
        // If the policy is not yet accepted, PrivacyPolicyActivity is opened on top in
        // acceptance-required mode.
        if (!PrivacyPolicyManager.getInstance().isAccepted())
        {
            Intent intent = new Intent(this, PrivacyPolicyActivity.class);
            intent.putExtra("isAcceptanceRequired", true);
            startActivity(intent);
        }
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        // The drawer opens only when the launching intent asks for it, and only if this activity
        // has a drawer.
        if (isInitActivityCreation() && hasDrawer())
        {
            if (getIntent().getBooleanExtra("openNavigationDrawerOnStart", false))
            {
                openDrawer();
                // Clear extra, so drawer isn't opened again for same intent.
                getIntent().removeExtra("openNavigationDrawerOnStart");
            }
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Only true is ever written; a missing key reads as false through the default used in
        // performInitialization.
        if (mInitializingDialog != null)
        {
            outState.putBoolean(IS_INITIALIZING_DIALOG_SHOWING_KEY, true);
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The unregister helpers do nothing when the receiver is null, so calling them when
        // nothing was registered is harmless.
        unregisterAppInitializedReceiver();
        unregisterCachedDataRefreshReceiver();
        unregisterVersionCheckReceiver();
    }
    
    private void checkAppVersion()
    {
        // The service answers with a StatusMessage broadcast; a failing one is shown to the user.
        registerVersionCheckReceiver();
        Intent versionCheckService = new Intent(this, DmeWebService.class);
        versionCheckService.setAction("intent.action.VERSION_CHECK");
        startService(versionCheckService);
    }
    
    /**
     * The static flag is set before the call, so even a failing check is not repeated. On expiry
     * the user sees a toast and is logged out through SessionManager with this activity.
     */
    private void checkSessionValidity()
    {
        if (!sHasCheckedSession)
        {
            sHasCheckedSession = true;
            SessionManager.getInstance().checkSessionValidity(new SessionManager.SessionEventCallback()
            {
                @Override
                public void onSessionExpired()
                {
                    showToast(R.string.error_user_session_expired);
                    SessionManager.getInstance().logOutUser(MainActivity.this);
                }
            });
        }
    }
    
    /**
     * The receiver is registered before the service starts, so the REFRESH_CACHED_DATA reply leads
     * to onCachedDataRefreshComplete.
     */
    private void refreshCachedData()
    {
        registerCachedDataRefreshReceiver();
        Intent refreshCachedDataService = new Intent(this, DmeWebService.class);
        refreshCachedDataService.setAction("intent.action.REFRESH_CACHED_DATA");
        startService(refreshCachedDataService);
    }
    
    private void initializeApp()
    {
        // With no connection, only a long toast appears: no service starts and no dialog is shown.
        if (!NetHelper.hasConnection())
        {
            showToast(getString(R.string.error_network_unavailable), Toast.LENGTH_LONG);
        }
        else
        {
            Intent initAppService = new Intent(this, DmeWebService.class);
            initAppService.setAction("intent.action.INITIALIZE_APP");
            startService(initAppService);
            // The dialog and TutorialHelper.init happen only if APP still reports not initialized
            // once startService has returned.
            if (!APP.isInitialized())
            {
                showInitializingDialog();
                TutorialHelper.init();
            }
        }
    }
    
    private void showInitializingDialog()
    {
        // Back and outside touches cannot cancel the dialog, so it stays until
        // onAppInitializationComplete dismisses it.
        mInitializingDialog = new ProgressDialog(this);
        mInitializingDialog.setMessage(getString(R.string.initialization_app_initializing));
        mInitializingDialog.setCancelable(false);
        mInitializingDialog.setCanceledOnTouchOutside(false);
        mInitializingDialog.show();
    }
    
    private void dismissInitializingDialog()
    {
        if (mInitializingDialog != null)
        {
            mInitializingDialog.dismiss();
            mInitializingDialog = null;
        }
    }
    
    private void onAppInitializationComplete()
    {
        // A null or empty module list means initialization produced nothing usable, so an error
        // toast is shown and no tutorial is set up.
        if (APP.getModules() == null || APP.getModules().isEmpty())
        {
            showToast(getString(R.string.initialization_error_initializing));
        }
        else
        {
            if (PrivacyPolicyManager.getInstance().isAccepted() && isMainMenuTutorialEnabled())
            {
                // Only set up tutorial if the privacy policy has already been accepted.
                setupMenuTutorial();
            }
        }
        // Both branches dismiss the dialog and drop the receiver, so a second INITIALIZE_APP
        // broadcast is not handled by this instance.
        dismissInitializingDialog();
        unregisterAppInitializedReceiver();
        // Notify the login fragment that initialization is complete.
        if (getContentFragment() instanceof LoginFragment)
        {
            ((LoginFragment)getContentFragment()).onAppInitializationComplete();
        }
    }

    private void onCachedDataRefreshComplete()
    {
       // Runs the same privacy check as performInitialization once more, after the refresh reply,
       // and opens the policy screen if it is still not accepted.
       if (!PrivacyPolicyManager.getInstance().isAccepted())
       {
           Intent intent = new Intent(this, PrivacyPolicyActivity.class);
           intent.putExtra("isAcceptanceRequired", true);
           startActivity(intent);
       }
    }
    
    private void registerAppInitializedReceiver()
    {
        // Each register helper creates a fresh receiver and keeps it in a field, so the matching
        // unregister removes exactly that one.
        mAppInitializedReceiver = new AppInitializedReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mAppInitializedReceiver, new IntentFilter("intent.action.INITIALIZE_APP"));
    }
    
    private void unregisterAppInitializedReceiver()
    {
        if (mAppInitializedReceiver != null)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mAppInitializedReceiver);
            mAppInitializedReceiver = null;
        }
    }

    private void registerCachedDataRefreshReceiver()
    {
        mCachedDataRefreshedReceiver = new CachedDataRefreshReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mCachedDataRefreshedReceiver, new IntentFilter("intent.action.REFRESH_CACHED_DATA"));
    }
    
    private void unregisterCachedDataRefreshReceiver()
    {
        if (mCachedDataRefreshedReceiver != null)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mCachedDataRefreshedReceiver);
            mCachedDataRefreshedReceiver = null;
        }
    }
    
    private void registerVersionCheckReceiver()
    {
        mVersionCheckReceiver = new VersionCheckReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mVersionCheckReceiver, new IntentFilter("intent.action.VERSION_CHECK"));
    }
    
    private void unregisterVersionCheckReceiver()
    {
        if (mVersionCheckReceiver != null)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mVersionCheckReceiver);
            mVersionCheckReceiver = null;
        }
    }
    
    @Override
    public void onLoginSuccessful()
    {
        // After login, the main activity is started again through ActivityHelper with History as
        // the module.
        ActivityHelper.startMainActivity(this, "History");
    }
    
    private class AppInitializedReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("intent.action.INITIALIZE_APP"))
            {
                onAppInitializationComplete();
            }
        }
    }
    
    private class CachedDataRefreshReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("intent.action.REFRESH_CACHED_DATA"))
            {
                onCachedDataRefreshComplete();
            }
        }
    }
    
    private class VersionCheckReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Only the first answer is shown; the receiver is removed here.
            unregisterVersionCheckReceiver();
            StatusMessage statusMessage = intent.getParcelableExtra("statusMessage");
            // Only a StatusMessage whose status equals 1 produces an alert. A missing extra or any
            // other status shows nothing, but the version check is still marked complete.
            if (statusMessage != null && statusMessage.getStatus() == 1)
            {
                showAlertDialog(getString(R.string.common_error), statusMessage.getMessage());
            }
            APP.setVersionCheckComplete(true);
        }
    }
}
