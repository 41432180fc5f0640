/*
 * Keeps the privacy policy text, per-page link visibility and the user's acceptance flag in shared
 * preferences, filled from the legacy web services. loadSettings fetches the settings and the
 * account info in turn and stores both results. getPrivacyPolicy, showLink and isAccepted then
 * read only the stored values. setAccepted can also send the new flag to the server on a
 * background thread, and setupLink wires a view to open the policy screen.
 */
package com.elmeza.driverconnect;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elmeza.driverconnect.domainobjects.legacy.PageOption;
import com.elmeza.driverconnect.network.legacy.LegacyWebServices;
import com.elmeza.driverconnect.network.legacy.PrivacyAccountInfoResponse;
import com.elmeza.driverconnect.network.legacy.PrivacySettingsResponse;
import com.elmeza.driverconnect.ui.activity.PrivacyPolicyActivity;
import com.elmeza.driverconnect.utils.JsonHelper;
import com.elmeza.driverconnect.utils.PrefHelper;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class PrivacyPolicyManager {

    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static PrivacyPolicyManager sInstance;
    public static PrivacyPolicyManager getInstance() {
        if (sInstance == null) {
            sInstance = new PrivacyPolicyManager();
        }

        return sInstance;
    }

    /**
     * Memory copy of the "privacyPolicyPages" preference, loaded lazily by getPageOptions.
     */
    private List<PageOption> mPageOptions;

    private PrivacyPolicyManager() {
        //required as part of Singleton pattern
    }

    public void loadSettings() {
        // The policy text and page options are stored before the account info is requested, so
        // they stay updated if the second call fails.
        PrivacySettingsResponse response = LegacyWebServices.getPrivacySettings();
        setPrivacyPolicy(response.getPrivacyText());
        setPageOptions(response.getPageOptions());

        PrivacyAccountInfoResponse accountInfoResponse = LegacyWebServices.getPrivacyAccountInfo();
        // Uses the overload that does not send, so a value just read from the server is not sent
        // back to it.
        setAccepted(accountInfoResponse.isAccepted());
    }

    public String getPrivacyPolicy() {

        return PrefHelper.getSharedPreferences().getString("privacyPolicy", null);
    }

    private void setPrivacyPolicy(String privacyPolicy) {

        PrefHelper.getSharedPreferences().edit().putString("privacyPolicy", privacyPolicy).apply();
    }


    private List<PageOption> getPageOptions() {
        if (mPageOptions == null) {
            String json = PrefHelper.getSharedPreferences().getString("privacyPolicyPages", null);
            TypeToken<List<PageOption>> typeToken = new TypeToken<List<PageOption>>() {};
            mPageOptions= JsonHelper.deserializeList(json, typeToken.getType());
        }

        return mPageOptions;
    }

    private void setPageOptions(List<PageOption> pageOptions) {
        mPageOptions = pageOptions;

        String json = JsonHelper.serializeList(mPageOptions);
        PrefHelper.putString("privacyPolicyPages", json);
    }

    /**
     * Returns true when nothing is stored or no option matches the key. Otherwise the first option
     * whose key matches decides, e.g. a matching option with show() false hides the link.
     */
    public boolean showLink(String key) {
        if (getPageOptions() != null) {
            for (PageOption pageOption : getPageOptions()) {
                if (key.equals(pageOption.getKey())) {

                    return pageOption.show();
                }
            }
        }

        return true;
    }

    public boolean isAccepted() {
        return PrefHelper.getBoolean("isPrivacyPolicyAccepted", false);
    }

    public void setAccepted(boolean value) {
        setAccepted(value, false);
    }

    public void setAccepted(final boolean value, boolean shouldPut) {

        // The local flag is stored first, whatever the outcome of the server update.
        PrefHelper.putBoolean("isPrivacyPolicyAccepted", value);

        if (shouldPut) {
            // Each send starts its own thread, and its result is not reported back to the caller.
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    LegacyWebServices.updatePrivacyAccountInfo(value);
                }
            });

            thread.start();
        }
    }

    /**
     * The listener holds on to the given context for as long as the view keeps the listener.
     */
    public static void setupLink(final Context context, View linkView) {
        linkView.setVisibility(View.VISIBLE);
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, PrivacyPolicyActivity.class));
            }
        });
    }
}
