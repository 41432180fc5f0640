/*
 * Sets up process-wide services when the app process starts and keeps session and configuration
 * data in one shared object. onCreate stores the instance for getInstance and compares the stored
 * environment and version code with the build's values, which can clear all preferences or migrate
 * the login type. It then starts image loading, push messaging, analytics and crash reporting. The
 * user, preferred store, modules and car location share one pattern: each setter writes the field
 * plus a JSON copy into preferences, and each getter rebuilds a null field from that JSON. The
 * store logo is cached in memory and in a private file.
 */
package com.elmeza.driverconnect;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;

import com.elmeza.driverconnect.constants.Defaults;
import com.elmeza.driverconnect.constants.Environment;
import com.elmeza.driverconnect.domainobjects.AuthenticationOption;
import com.elmeza.driverconnect.domainobjects.StoreDetails;
import com.elmeza.driverconnect.domainobjects.legacy.CarLocation;
import com.elmeza.driverconnect.domainobjects.legacy.DeviceInfo;
import com.elmeza.driverconnect.domainobjects.legacy.Module;
import com.elmeza.driverconnect.domainobjects.legacy.User;
import com.elmeza.driverconnect.services.DmeWebService;
import com.elmeza.driverconnect.utils.ImageLoaderHelper;
import com.elmeza.driverconnect.utils.JsonHelper;
import com.elmeza.driverconnect.utils.PrefHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.imobile3.toolkit.utils.iM3Logger;
import com.imobile3.toolkit.utils.iM3VersionHelper;
import com.newrelic.agent.android.NewRelic;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;
import com.urbanairship.push.notifications.DefaultNotificationFactory;
import com.urbanairship.push.notifications.NotificationFactory;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public final class MainApp extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null until the Application object has been
     * created.
     */
    private static MainApp sInstance;
    public static MainApp getInstance() { return sInstance; }

    /**
     * Memory copy of the "appModules" preference; null means it has not been loaded yet or was
     * cleared, so getModules reads preferences again.
     */
    private Map<String, Module> mModules;
    /**
     * Maps submodule keys to display names and is rebuilt only by setModules with a non-null map.
     * A lazy load in getModules does not fill it, so after a restart getModuleTitle uses the
     * defaults until setModules runs.
     */
    private Map<String, String> mModuleTitleMap;
    private User mUser;
    private StoreDetails mPreferredStore;
    private CarLocation mCarLocation;
    private Bitmap mStoreLogo;
    /**
     * These three flags live only in memory and start as false in each new process.
     */
    private boolean mIsAppClosing;
    private boolean mIsVersionCheckComplete;
    private boolean mIsModuleRefreshComplete;

    private Tracker mGoogleAnalyticsTracker;

    @Override
    public void onCreate() {
        super.onCreate();

        sInstance = this;

        // The environment check runs first, so clearing the data of another environment does not
        // wipe the "appVersion" and login type that the version check then stores.
        initEnvironment();
        checkForVersionIncrease();
        initImageLoader();
        initUrbanAirship();
        initGoogleAnalytics();
        initCrashAnalytics();

        // StrictMode runs only outside production, and penaltyLog is its only penalty, so
        // violations are logged and do not stop the app.
        if (!MainApp.isProductionEnvironment()) {
            enableStrictMode();
        }
    }

    private void initEnvironment() {
        iM3Logger.i(getString(R.string.app_name), "<<--------------- Environment = " + BuildConfig.ENVIRONMENT.getName() + " --------------->>");

        checkForEnvironmentChange();
    }

    public static boolean isProductionEnvironment() {
        return BuildConfig.ENVIRONMENT == Environment.PRODUCTION;
    }

    private void initCrashAnalytics() {
        // The crash agent starts in every environment, with the token taken from string resources.
        NewRelic.withApplicationToken(getString(R.string.new_relic_app_token)).start(this);
    }

    private void enableStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
    }

    private void initImageLoader() {
        // NORM_PRIORITY is 5, so loader threads run at priority 3, below a normal UI thread.
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(ImageLoaderHelper.getDefaultDisplayOptions())
                .threadPriority(Thread.NORM_PRIORITY - 2);

        ImageLoader.getInstance().init(configBuilder.build());
    }

    private void initUrbanAirship() {
        // Populate AirshipConfigOptions with the settings defined in the application's config files
        AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(this);

        // You can then programmatically override these values by setting them directly.
        // For example, set your app key and secret
        options.gcmSender = getString(R.string.urbanairship_gcm_senderid);
        options.developmentAppKey = getString(R.string.urbanairship_development_key);
        options.developmentAppSecret = getString(R.string.urbanairship_development_secret);
        options.productionAppKey = getString(R.string.urbanairship_production_key);
        options.productionAppSecret = getString(R.string.urbanairship_production_secret);
        // inProduction chooses which of the two key pairs above Airship uses; it follows the same
        // build environment test as the check below.
        options.inProduction = isProductionEnvironment();

        //Check that it's safe to call takeOff()
        if (!MainApp.isProductionEnvironment() ? ("".equals(options.developmentAppKey) || "".equals(options.developmentAppSecret)) : ("".equals(options.productionAppKey) || "".equals(options.productionAppSecret))) {
            return;
        }

        // Create a custom NotificationFactory
        NotificationFactory notificationFactory = new DefaultNotificationFactory(this) {
            @Override
            public Notification createNotification(PushMessage message, int notificationId) {
                // Call super, create and customize the notification
                Notification notification = super.createNotification(message, notificationId);

                //set the small icon
                notification.icon = R.drawable.ic_stat_notify_default;

                //also set the icon shown in the content view, where the notification has one
                if (notification.contentView != null) {
                    notification.contentView.setImageViewResource(android.R.id.icon, R.drawable.ic_stat_notify_default);
                }

                //the notification color is only supported from Lollipop onward
                if (iM3VersionHelper.isAtLeastSdkVersion(Build.VERSION_CODES.LOLLIPOP)) {
                    //tint with the instance color
                    notification.color = MainApp.this.getResources().getColor(R.color.dc_instance_tint);
                }

                // Each push notification built by Airship passes through here, so icon and color
                // changes apply to every message.
                return notification;
            }
        };

        // Create Airship object with our customized configuration
        UAirship.takeOff(this, options);

        //setup push notifications
        UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
        // The alias is the device's ANDROID_ID string, which ties this push channel to the device.
        UAirship.shared().getPushManager().setAlias(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

        // Apply the customized NotificationFactory
        UAirship.shared().getPushManager().setNotificationFactory(notificationFactory);
    }

    private void initGoogleAnalytics() {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        // With dry run off, hits are sent rather than only logged locally.
        analytics.setDryRun(false); //false for live
        // Kept for getAnalyticsTracker, which returns null if called before onCreate reaches this
        // point.
        mGoogleAnalyticsTracker = analytics.newTracker(getString(R.string.google_analytics_id));
    }

    public Tracker getAnalyticsTracker() {
        return mGoogleAnalyticsTracker;
    }

    private void checkForVersionIncrease() {
        SharedPreferences prefs = PrefHelper.getSharedPreferences();
        // A missing value reads as 0, so a fresh install, or a launch after preferences were
        // cleared, counts as an increase and runs onVersionIncrease.
        int previousVersionCode = prefs.getInt("appVersion", 0);
        int currentVersionCode = BuildConfig.VERSION_CODE;

        if (currentVersionCode > previousVersionCode) {
            onVersionIncrease(previousVersionCode, currentVersionCode);
        }

        // The code is written back even when nothing changed. After a downgrade the smaller code
        // is stored, so a later upgrade triggers again.
        prefs.edit().putInt("appVersion", currentVersionCode).apply();
    }

    private void onVersionIncrease(int previousVersionCode, int currentVersionCode) {
        iM3Logger.w("App upgraded from versionCode: " + previousVersionCode + " to versionCode: " + currentVersionCode);

        // The migration runs only for old installs. For example, a previous code of 0 (fresh
        // install or cleared data) is below 29, and with no Facebook flag stored the login type
        // becomes CLASSIC. An upgrade from 31200 to 31300 skips this branch.
        if (previousVersionCode < 29) {
            //migrate the legacy facebook login flag to the login type
            if (PrefHelper.getSharedPreferences().getBoolean("isLoggedInViaFacebook", false)) {
                SessionManager.getInstance().setLoginType(AuthenticationOption.Name.FACEBOOK);
            }
            else {
                SessionManager.getInstance().setLoginType(AuthenticationOption.Name.CLASSIC);
            }
        }
    }

    private void checkForEnvironmentChange() {
        SharedPreferences prefs = PrefHelper.getSharedPreferences();
        // A missing value reads as production. A production build's first launch sees no change,
        // while another environment's first launch clears preferences that are already empty.
        Environment prevEnvironment = Environment.fromString(prefs.getString("appEnvironment", Environment.PRODUCTION.getName()));
        Environment currEnvironment = BuildConfig.ENVIRONMENT;

        if (prevEnvironment != currEnvironment) {
            onEnvironmentChange(prevEnvironment, currEnvironment);
        }

        //always store environment
        prefs.edit().putString("appEnvironment", currEnvironment.getName()).apply();
    }

    private void onEnvironmentChange(Environment prevEnvironment, Environment currEnvironment) {
        iM3Logger.w("App environment changed from " + prevEnvironment + " to " + currEnvironment + ", clearing cached app data...");

        //clear *all* data when environment changes
        clearAppData();
    }

    private void clearAppData() {
        // This wipes every key, including appEnvironment and appVersion; checkForEnvironmentChange
        // and checkForVersionIncrease write those back afterwards.
        PrefHelper.getSharedPreferences().edit().clear().apply();
        // In single-store mode this does nothing, so the cached mPreferredStore and logo file
        // survive the wipe.
        clearPreferredStore();
        // Passing null resets mModules so that the next getModules reloads from preferences.
        // mModuleTitleMap keeps its old entries, because it is rebuilt only for a non-null map.
        setModules(null);
    }

    public boolean isInitialized() {
        // All four must hold: a registered device id, a non-empty module map and a stored password
        // complexity.
        return getRegisteredDeviceId() != null && getModules() != null && !getModules().isEmpty() && getPasswordComplexity() != null;
    }

    /**
     * The id the server gave this device when it registered; null until then.
     */
    public String getRegisteredDeviceId() {
        return PrefHelper.getString("deviceId");
    }

    public void setDeviceId(String deviceId) {
        PrefHelper.putString("deviceId", deviceId);
    }

    public String getAccountId() {
        // getLoggedInUser runs first so mUser is loaded from preferences before it is read.
        return getLoggedInUser() != null ? mUser.getAccountId() : null;
    }

    public String getAppId() {
        return getResources().getString(R.string.app_id);
    }

    public String getPreferredStoreId() {
        return getPreferredStore() != null ? getPreferredStore().getId() : null;
    }

    public StoreDetails getPreferredStore() {
        // The store is deserialized once per process; if the result is null, the next call tries
        // the stored JSON again.
        if (mPreferredStore == null) {
            String json = PrefHelper.getString("preferredStore");
            mPreferredStore = JsonHelper.deserialize(json, StoreDetails.class);
        }

        return mPreferredStore;
    }

    public void setPreferredStore(StoreDetails store) {
        mPreferredStore = store;

        String json = JsonHelper.serialize(mPreferredStore);
        PrefHelper.putString("preferredStore", json);
    }

    public void clearPreferredStore() {
        //no need to clear preferredStore if in singleStoreMode, as it is never explicitly set
        if (!isSingleStoreMode()) {
            setPreferredStore(null);
            clearStoreLogo();
        }
    }

    public boolean isPreferredStoreSet() {
        return getPreferredStoreId() != null;
    }

    public String getPasswordComplexity() {
        return PrefHelper.getString("passwordComplexity");
    }

    public void setPasswordComplexity(String passwordComplexity) {
        PrefHelper.putString("passwordComplexity", passwordComplexity);
    }

    public Module getMainModule() {
        // Top-level modules are looked up by the fixed keys "Main" and "Tools".
        return getModules() != null ? getModules().get("Main") : null;
    }

    public Module getToolsModule() {
        return getModules() != null ? getModules().get("Tools") : null;
    }

    public Map<String, Module> getModules() {
        if (mModules == null) {
            String json = PrefHelper.getString("appModules");
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, Module>>() {}.getType();
            // Gson needs a TypeToken here because erasure would otherwise lose the Module value
            // type of the map.
            mModules = gson.fromJson(json, type);
        }

        return mModules;
    }

    public void setModules(Map<String, Module> modules) {
        mModules = modules;

        String json = JsonHelper.serialize(mModules);
        PrefHelper.putString("appModules", json);

        if (mModules != null) {
            mModuleTitleMap = new HashMap<>();

            // unroll parent/sub modules into a map of key => title
            for (Module module : mModules.values()) {
                // Only submodules are added, so a parent module's key always takes its title from
                // the defaults.
                for (Module sm : module.getSubModules()) {
                    mModuleTitleMap.put(sm.getKey(), sm.getName());
                }
            }
        }
    }

    public String getModuleTitle(String key) {
        // A stored title is used only if one exists for the key; otherwise the string resource id
        // from Defaults.MODULE_TITLE_MAP is looked up.
        return (mModuleTitleMap != null) && (mModuleTitleMap.get(key) != null) ? mModuleTitleMap.get(key) : getString(Defaults.MODULE_TITLE_MAP.get(key));
    }

    public User getLoggedInUser() {
        if (mUser == null) {
            String json = PrefHelper.getString("user");
            mUser = JsonHelper.deserialize(json, User.class);
        }

        return mUser;
    }

    public void setUser(User user) {
        mUser = user;

        String json = JsonHelper.serialize(mUser);
        PrefHelper.putString("user", json);
    }

    public boolean isLoggedIn() {
        return getLoggedInUser() != null;
    }

    public boolean isSingleStoreMode() {
        // A non-empty storeId string resource marks a build fixed to a single store.
        return getResources().getString(R.string.storeId).length() > 0;
    }

    public CarLocation getCarLocation() {
        if (mCarLocation == null) {
            String json = PrefHelper.getString("carLocation");
            mCarLocation = JsonHelper.deserialize(json, CarLocation.class);
        }

        return mCarLocation;
    }

    public void setCarLocation(CarLocation carLocation) {
        mCarLocation = carLocation;

        String json = JsonHelper.serialize(mCarLocation);
        PrefHelper.putString("carLocation", json);
    }

    public boolean isAppClosing() {
        return mIsAppClosing;
    }

    public void setAppClosing(boolean isAppClosing) {
        mIsAppClosing = isAppClosing;
    }

    public boolean isVersionCheckComplete() {
        return mIsVersionCheckComplete;
    }

    public void setVersionCheckComplete(boolean isVersionCheckComplete) {
        mIsVersionCheckComplete = isVersionCheckComplete;
    }

    public boolean isModuleRefreshComplete() {
        return mIsModuleRefreshComplete;
    }

    public void setModuleRefreshComplete(boolean isModuleRefreshComplete) {
        mIsModuleRefreshComplete = isModuleRefreshComplete;
    }

    public boolean clearStoreLogo() {
        mStoreLogo = null;
        // Returns deleteFile's result, which is false when no logo file exists.
        return deleteFile("store_logo");
    }

    public void setStoreLogo(Bitmap logo) {
        try {
            FileOutputStream outStream = openFileOutput("store_logo", Context.MODE_PRIVATE);
            // PNG is lossless, so the quality value of 100 has no effect. The memory copy is set
            // only after the write and close succeed.
            logo.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.close();

            mStoreLogo = logo;
        }
        catch (Exception e) {
            // On failure the error is logged and mStoreLogo keeps its previous value.
            iM3Logger.e(e);
        }
    }

    public Bitmap getStoreLogo() {
        if (mStoreLogo == null) {
            try {
                FileInputStream inStream = openFileInput("store_logo");
                mStoreLogo = BitmapFactory.decodeStream(inStream);
                inStream.close();
            }
            catch (Exception e) {
                // Any failure, including a missing file, caches the bundled logo, so the file is
                // not read again until clearStoreLogo resets the cache.
                mStoreLogo = BitmapFactory.decodeResource(getResources(), R.drawable.logo); //default to branding logo
                iM3Logger.w(e);
            }
        }

        return mStoreLogo;
    }

    public boolean displayRecalls() {
        // Recalls are shown unless the preference was stored as false, while the footer stays
        // hidden unless it was stored as true.
        return PrefHelper.getBoolean("displayRecalls", true);
    }

    public boolean showPoweredByFooter() {
        return PrefHelper.getBoolean("showPoweredByFooter", false);
    }

    public void startDeviceUpdateService(String channelId) {
        // The push channel id is sent as the serial number, together with the logged-in user's
        // account id, or null when no user is logged in.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setSerialNumber(channelId);
        deviceInfo.setAccount(getAccountId());

        Intent intent = new Intent(this, DmeWebService.class);
        // The service receives the device info as a Serializable/Parcelable extra and uses this
        // action to pick the operation.
        intent.setAction("intent.action.DEVICE_UPDATE");
        intent.putExtra("deviceInfo", deviceInfo);
        startService(intent);
    }
}
