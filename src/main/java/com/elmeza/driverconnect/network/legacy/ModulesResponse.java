/*
 * Parses the JSON module configuration into a model that holds several things: a map of modules
 * with their sub-modules, a status message, display flags, an OAuth token endpoint, and a list of
 * authentication options. fromJson is the only parser. It fills the fields in one pass and returns
 * null instead of a partial object whenever input is empty or any exception occurs. Missing
 * optional sections leave their fields null, or at their defaults for the flags.
 */
package com.elmeza.driverconnect.network.legacy;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elmeza.driverconnect.domainobjects.AuthenticationOption;
import com.elmeza.driverconnect.domainobjects.legacy.Module;
import com.elmeza.driverconnect.domainobjects.legacy.StatusMessage;
import com.elmeza.driverconnect.utils.JsonHelper;
import com.imobile3.toolkit.utils.iM3Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NamingConvention")
public class ModulesResponse {

    /**
     * Keyed by each module's ModuleNk. The map is null when the payload has no Modules array.
     */
    private HashMap<String, Module> mModules;
    private StatusMessage mStatusMessage;
    private List<AuthenticationOption> mAuthenticationOptions;
    private String mOAuthTokenEndpointUrl;
    private boolean mDisplayDCBrandedMessage;
    private boolean mDisplayRecall;
    private boolean mIsSingleStore;

    public HashMap<String, Module> getModules() {
        return mModules;
    }

    public void setModules(HashMap<String, Module> modules) {
        this.mModules = modules;
    }

    public List<AuthenticationOption> getAuthenticationOptions() {
        return mAuthenticationOptions;
    }

    public void setAuthenticationOptions(List<AuthenticationOption> additionalAuthenticationOptions) {
        this.mAuthenticationOptions = additionalAuthenticationOptions;
    }

    public String getOAuthTokenEndpointUrl() {
        return mOAuthTokenEndpointUrl;
    }

    public void setOAuthTokenEndpointUrl(final String oAuthTokenEndpointUrl) {
        this.mOAuthTokenEndpointUrl = oAuthTokenEndpointUrl;
    }

    /**
     * Defaults to true when the key is absent, as set in fromJson.
     */
    public boolean displayDCBrandedMessage() {
        return mDisplayDCBrandedMessage;
    }

    public void setDisplayDCBrandedMessage(boolean displayDCBrandedMessage) {
        this.mDisplayDCBrandedMessage = displayDCBrandedMessage;
    }

    /**
     * Defaults to true when the key is absent, as set in fromJson.
     */
    public boolean displayRecall() {
        return mDisplayRecall;
    }

    public void setDisplayRecall(boolean displayRecall) {
        this.mDisplayRecall = displayRecall;
    }

    /**
     * Defaults to false when the key is absent, as set in fromJson.
     */
    public boolean isIsSingleStore() {
        return mIsSingleStore;
    }

    public void setSingleStore(boolean isSingleStore) {
        this.mIsSingleStore = isSingleStore;
    }

    public StatusMessage getStatusMessage() {
        return mStatusMessage;
    }

    public void setStatusMessage(StatusMessage statusMessage) {
        this.mStatusMessage = statusMessage;
    }

    /**
     * Returns null in two cases: empty input, or any exception during parsing, including a missing
     * required key. Callers must handle null rather than a half-built response.
     */
    public static ModulesResponse fromJson(String jsonString) {
        ModulesResponse response = null;

        if (TextUtils.isEmpty(jsonString)) {
            iM3Logger.w(ModulesResponse.class.getSimpleName(), "Error in getModules() method: JSON String is null/empty.");
        } else {
            response = new ModulesResponse();
            try {
                JSONObject jsonObject = new JSONObject(jsonString);

                HashMap<String, Module> modules = new HashMap<>();

                // A missing or non-array Modules value skips this block, so getModules() returns
                // null rather than an empty map.
                JSONArray modulesJsonArray = jsonObject.optJSONArray("Modules");
                if (modulesJsonArray != null) {
                    for (int i = 0; i < modulesJsonArray.length(); i++) {
                        JSONObject module_json = modulesJsonArray.getJSONObject(i);
                        Module module = new Module();
                        // ModuleNk and ModuleName are required, so getString throws if either is
                        // missing, and the whole parse then yields null.
                        module.setKey(module_json.getString("ModuleNk"));
                        module.setName(module_json.getString("ModuleName"));
                        // Each module always gets a non-null sub-module list, which is empty when
                        // SubModuleList is absent.
                        List<Module> subModules = new ArrayList<>();
                        JSONArray subModuleJsonArray = module_json.optJSONArray("SubModuleList");
                        if (subModuleJsonArray != null) {
                            for (int j = 0; j < subModuleJsonArray.length(); j++) {
                                JSONObject subModule_json = subModuleJsonArray.getJSONObject(j);
                                Module subModule = new Module();
                                // DisplayOrder must be an int, and SubModuleNk and SubModule must
                                // be present. Otherwise the whole response is discarded.
                                subModule.setDisplayOrder(subModule_json.getInt("DisplayOrder"));
                                subModule.setKey(subModule_json.getString("SubModuleNk"));
                                subModule.setName(subModule_json.getString("SubModule"));
                                subModules.add(subModule);
                            }
                        }
                        module.setSubModules(subModules);
                        // If two modules share a key, the later one replaces the earlier one in
                        // the map.
                        modules.put(module.getKey(), module);
                    }
                    response.setModules(modules);
                }

                JSONObject errorObject = jsonObject.optJSONObject("StatusMessage");
                // Re-serializes the nested object so it can be passed to the string-based
                // StatusMessage.fromJson. The status is null when absent.
                response.setStatusMessage(errorObject != null ? StatusMessage.fromJson(errorObject.toString()) : null);

                // The optBoolean defaults apply when a key is missing or not a boolean. With no
                // keys present, both display flags are true and IsSingleStore is false.
                response.setDisplayDCBrandedMessage(jsonObject.optBoolean("DisplayDCBrandedMessage", true));
                response.setDisplayRecall(jsonObject.optBoolean("DisplayRecall", true));
                response.setSingleStore(jsonObject.optBoolean("IsSingleStore", false));
                response.setOAuthTokenEndpointUrl(JsonHelper.getString(jsonObject, "OAuthTokenEndpointUrl"));

                JSONArray additionalAuthenticationOptionsJson = jsonObject.optJSONArray("AuthenticationOptions");
                // The list is created only when the array exists, so getAuthenticationOptions() is
                // null, not empty, when the key is absent.
                if (null != additionalAuthenticationOptionsJson) {
                    List<AuthenticationOption> additionalAuthenticationOptions = new ArrayList<>();
                    for (int i = 0; i < additionalAuthenticationOptionsJson.length(); i++) {
                        JSONObject additionalAuthenticationOptionJson = additionalAuthenticationOptionsJson.getJSONObject(i);

                        AuthenticationOption authenticationOption = new AuthenticationOption();
                        authenticationOption.setName(JsonHelper.getString(additionalAuthenticationOptionJson, "Name"));
                        authenticationOption.setLoginUrl(JsonHelper.getString(additionalAuthenticationOptionJson, "LoginUrl"));
                        authenticationOption.setGrantType(JsonHelper.getString(additionalAuthenticationOptionJson, "GrantType"));
                        authenticationOption.setSuccessUrl(JsonHelper.getString(additionalAuthenticationOptionJson, "SuccessUrl"));
                        authenticationOption.setErrorUrl(JsonHelper.getString(additionalAuthenticationOptionJson, "ErrorUrl"));
                        authenticationOption.setDescription(JsonHelper.getString(additionalAuthenticationOptionJson, "Description"));
                        additionalAuthenticationOptions.add(authenticationOption);
                    }
                    response.setAuthenticationOptions(additionalAuthenticationOptions);
                }

            } catch (Exception e) {
                iM3Logger.w(e);
                response = null;
            }
        }
        return response;
    }
}
