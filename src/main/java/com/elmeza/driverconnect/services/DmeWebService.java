/*
 * Background worker that performs app-wide web calls requested by intent action, then announces
 * completion through a local broadcast carrying the same action string. IntentService handles each
 * intent on one worker thread in turn, so requests to this service run one at a time.
 * Initialization and cache refresh both reload modules and privacy settings. Initialization also
 * registers the device and sets up store data, while refresh reloads the preferred store only when
 * one is set. Results are written into app state and preferences before the broadcast, so
 * listeners can read them as soon as it arrives.
 */
package com.elmeza.driverconnect.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.PrivacyPolicyManager;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.SessionManager;
import com.elmeza.driverconnect.domainobjects.StoreDetails;
import com.elmeza.driverconnect.domainobjects.legacy.DeviceInfo;
import com.elmeza.driverconnect.domainobjects.legacy.StatusMessage;
import com.elmeza.driverconnect.network.StoreDetailsResponse;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.network.legacy.LegacyWebServices;
import com.elmeza.driverconnect.network.legacy.ModulesResponse;
import com.elmeza.driverconnect.utils.PrefHelper;
import com.imobile3.toolkit.utils.iM3Logger;
import com.imobile3.toolkit.utils.iM3VersionHelper;

public class DmeWebService extends IntentService {
    private static final MainApp APP = MainApp.getInstance();

    // Intent Actions
    public static final String ACTION_VERSION_CHECK = "intent.action.VERSION_CHECK";
    public static final String ACTION_INITIALIZE_APP = "intent.action.INITIALIZE_APP";
    public static final String ACTION_DEVICE_UPDATE = "intent.action.DEVICE_UPDATE";
    public static final String ACTION_REFRESH_CACHED_DATA = "intent.action.REFRESH_CACHED_DATA";


    public DmeWebService() {
        super(DmeWebService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();

        if (action == null) {
            iM3Logger.w(getClass().getSimpleName() + ": Intent action is null, no action will be taken.");
        } else {
            // An action not listed here falls through the switch and is ignored without a log
            // entry.
            switch (action) {
                case ACTION_VERSION_CHECK:
                    doVersionCheck();
                    break;
                case ACTION_INITIALIZE_APP:
                    initializeApp();
                    break;
                case ACTION_REFRESH_CACHED_DATA:
                    refreshCachedData();
                    break;
                case ACTION_DEVICE_UPDATE:
                    // The "deviceInfo" extra is passed on as is, so a missing extra reaches
                    // deviceUpdate as null.
                    sendDeviceUpdate((DeviceInfo) intent.getParcelableExtra("deviceInfo"));
                    break;
            }
        }
    }

    /**
     * No extras are set; receivers learn the outcome from the state already stored in the app.
     */
    private void sendBroadcast(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendBroadcast(String action, String dataKey, Parcelable data) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(dataKey, data);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void initializeApp() {
        // Device registration comes first, and the ready broadcast goes out last, after every step
        // has finished.
        APP.setDeviceId(LegacyWebServices.deviceRegister());

        APP.setPasswordComplexity(LegacyWebServices.getPasswordComplexity());

        // In single store mode the store id comes from a string resource rather than from the
        // user, and its details become the preferred store.
        if (APP.isSingleStoreMode()) {
            String storeId = getString(R.string.storeId);
            StoreDetailsResponse response = WebServices.getStoreDetails(storeId);
            APP.setPreferredStore(response.getStoreDetails());
        }

        APP.setStoreLogo(BitmapFactory.decodeResource(getResources(), R.drawable.logo));

        fetchAppModules();

        PrivacyPolicyManager.getInstance().loadSettings();

        sendBroadcast(ACTION_INITIALIZE_APP);
    }

    private void fetchAppModules() {
        ModulesResponse response = LegacyWebServices.getModules();

        // A null response leaves the previous modules, footer and recall preferences, and
        // authentication options untouched.
        if (response != null) {
            APP.setModules(response.getModules());

            SharedPreferences.Editor prefsEditor = PrefHelper.getSharedPreferences().edit();
            prefsEditor.putBoolean("showPoweredByFooter", response.displayDCBrandedMessage());
            prefsEditor.putBoolean("displayRecalls", response.displayRecall());
            // apply writes to disk asynchronously, but the in-memory preferences change at once,
            // so code reading them after the broadcast sees the new values.
            prefsEditor.apply();

            SessionManager.getInstance().setAuthenticationOptions(response.getAuthenticationOptions());
            SessionManager.getInstance().setOAuthTokenEndpointUrl(response.getOAuthTokenEndpointUrl());
        }
    }

    private void doVersionCheck() {
        // The installed version name is checked against the server's minimum, and the resulting
        // status message is broadcast under the "statusMessage" key.
        StatusMessage statusMessage = LegacyWebServices.isMinimumVersion(iM3VersionHelper.getAppVersionName(MainApp.getInstance()));
        sendBroadcast(ACTION_VERSION_CHECK, "statusMessage", statusMessage);
    }

    private void refreshCachedData() {

        fetchAppModules();

        PrivacyPolicyManager.getInstance().loadSettings();

        if (APP.isPreferredStoreSet()) {
            refreshPreferredStore();
        }

        sendBroadcast(ACTION_REFRESH_CACHED_DATA);
    }

    private void refreshPreferredStore() {
        StoreDetailsResponse storeDetailsResponse = WebServices.getStoreDetails(APP.getPreferredStoreId());
        StoreDetails preferredStore = storeDetailsResponse.getStoreDetails();
        // If the store lookup returns no details, the previously stored preferred store is kept.
        if (preferredStore != null) {
            APP.setPreferredStore(preferredStore);
        }
    }

    private void sendDeviceUpdate(DeviceInfo deviceInfo) {
        LegacyWebServices.deviceUpdate(deviceInfo);
    }
}
