/*
 * Wraps the app's legacy JSON web API behind static calls, one per server endpoint. Each public
 * method builds a URL from a base chosen once in the static initializer plus, in most cases, the
 * registered device id and app id read from the shared application object at call time. It then
 * sends a GET, POST or DELETE and maps the JSON reply into domain objects or response wrappers.
 * There are two transport paths. The older methods use private helpers that create a fresh Apache
 * HttpClient per call and either return the raw body text or hand the HttpResponse to a
 * LegacyBaseResponse to fill in. The inventory, service plan and privacy methods use the
 * iM3HttpClient configured in the static block and pass its body to static fromJson or create
 * factories. Most of the older methods log failures and return null, false or an empty string
 * instead of throwing.
 */
package com.elmeza.driverconnect.network.legacy;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.elmeza.driverconnect.BuildConfig;
import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.constants.Constants;
import com.elmeza.driverconnect.domainobjects.legacy.Appointment;
import com.elmeza.driverconnect.domainobjects.legacy.CarCondition;
import com.elmeza.driverconnect.domainobjects.legacy.CarRegistrationOption;
import com.elmeza.driverconnect.domainobjects.legacy.DeviceInfo;
import com.elmeza.driverconnect.domainobjects.legacy.JourneyMessage;
import com.elmeza.driverconnect.domainobjects.legacy.Message;
import com.elmeza.driverconnect.domainobjects.legacy.MessageGroup;
import com.elmeza.driverconnect.domainobjects.legacy.PartsServiceMessage;
import com.elmeza.driverconnect.domainobjects.legacy.Quote;
import com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar;
import com.elmeza.driverconnect.domainobjects.legacy.SpecialOffer;
import com.elmeza.driverconnect.domainobjects.legacy.StatusMessage;
import com.elmeza.driverconnect.domainobjects.legacy.User;
import com.elmeza.driverconnect.network.BaseRequest;
import com.elmeza.driverconnect.network.BaseResponse;
import com.elmeza.driverconnect.network.RequestMethod;
import com.elmeza.driverconnect.utils.ImageUtils;
import com.elmeza.driverconnect.utils.JsonHelper;
import com.elmeza.driverconnect.utils.NetHelper;
import com.imobile3.toolkit.network.iM3HttpClient;
import com.imobile3.toolkit.network.iM3HttpResponse;
import com.imobile3.toolkit.utils.iM3Logger;
import com.imobile3.toolkit.utils.iM3NetHelper;
import com.imobile3.toolkit.utils.iM3StringFormatter;
import com.imobile3.toolkit.utils.iM3VersionHelper;
import com.urbanairship.UAirship;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: every member is static, and all shared state is the two base URLs and
 * the application reference fixed when the class is first loaded.
 */
public class LegacyWebServices {

    /**
     * Compile-time switch for the verbose logging in the Apache-based helpers. It is a constant
     * true, so the logging branches run on every call that reaches them.
     */
    public static final boolean IS_LOGGING_ENABLED = true;
    /**
     * Captured once at class load. Nearly every method dereferences it to read the device id, app
     * id and account id, so MainApp.getInstance() has to return a live instance by the time this
     * class is first touched.
     */
    private static final MainApp APP = MainApp.getInstance();
    private static final String TAG = LegacyWebServices.class.getSimpleName();
    /**
     * Left non-final because the static block assigns it and then may overwrite it from a system
     * property. It ends in a slash, so each method appends its path, such as "Modules/", with no
     * leading slash.
     */
    private static String BASE_URL;
    /**
     * Used only by changePassword and sendForgotPasswordEmail, which call the authentication
     * service instead of the main API base.
     */
    private static String BASE_AUTH_URL;

    // Connection and read timeouts, in milliseconds.
    private static final int CONNECTION_TIMEOUT = 2500;
    /**
     * Both timeouts feed two clients. createHttpClient applies them to each Apache client, and the
     * static block applies them to iM3HttpClient as connect and read timeouts. In practice a
     * connection attempt gives up after 2.5 seconds and a stalled read after 25 seconds.
     */
    private static final int SOCKET_TIMEOUT = 25000;

    static {
        // Picks the pair of base URLs from the build's environment flag. Any environment other
        // than the three named cases falls through to the default pair.
        switch (BuildConfig.ENVIRONMENT) {
            case STAGE:
                BASE_URL = "https://stage-api-dc.vendor-two.example/driverconnect/";
                BASE_AUTH_URL = "https://stage-api.vendor-two.example/";
                break;
            case UAT:
                BASE_URL = "http://uat-api-dc.vendor-two.example/driverconnect/";
                BASE_AUTH_URL = "http://uat-api.vendor-three.example/";
                break;
            case DEVELOP:
                BASE_URL = "http://dev-api.dc.vendor-one.example/driverconnect/";
                BASE_AUTH_URL = "http://dev-api.vendor-one.example/";
                break;
            default:
                BASE_URL = "https://api-dc.vendor-one.example/driverconnect/";
                BASE_AUTH_URL = "https://api.vendor-one.example/";
                break;
        }
        // The setting driverconnect.server points every base at another server (e.g. a local one).
        String server = System.getProperty("driverconnect.server");
        // The override replaces both bases, so its value has to end with a slash. For example, a
        // value of "X/" yields an auth base of "X/" and a main base of "X/driverconnect/".
        if (server != null) {
            BASE_AUTH_URL = server;
            BASE_URL = server + "driverconnect/";
        }

        // The iM3HttpClient setup runs once per process, at class load. init comes first so that
        // the timeout setters and the later get, post and delete calls act on the
        // HttpURLConnection adapter. The Apache-based helpers ignore this setup and take their
        // timeouts from createHttpClient.
        iM3HttpClient.init(iM3HttpClient.Adapter.HTTP_URL_CONNECTION);
        iM3HttpClient.setConnectionTimeout(CONNECTION_TIMEOUT);
        iM3HttpClient.setReadTimeout(SOCKET_TIMEOUT);
    }

    /**
     * Posts the device description to the update endpoint keyed by the current device and app ids.
     * An exception anywhere, in building the JSON, the request or DeviceUpdateResponse.fromJson,
     * is logged and turned into a null result.
     */
    public static DeviceUpdateResponse deviceUpdate(DeviceInfo deviceInfo) {
        DeviceUpdateResponse result;
        try {
            String url = BASE_URL + "Device/Update/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId();
            String response = postResponse(new JSONObject(deviceInfo.toJson()), url);
            result = DeviceUpdateResponse.fromJson(response);
        } catch (Exception e) {
            result = null;
            iM3Logger.w(e);
        }
        return result;
    }

    /**
     * Registers this installation and returns the DeviceId the server assigns. It returns null
     * when the body is empty or an exception occurs. The callers of the other endpoints rely on
     * the id this produces, since most URLs embed APP.getRegisteredDeviceId().
     */
    public static String deviceRegister() {
        String deviceId = null;
        try {
            String url = BASE_URL + "Device/Register/" + APP.getAppId();
            // The "Z" pattern renders the current default-zone offset in RFC 822 form, such as
            // "-0800" or "+0530". Locale.US keeps the digits ASCII regardless of the device
            // language.
            SimpleDateFormat simpleDateformat = new SimpleDateFormat("Z", Locale.US);
            String appVersion = iM3VersionHelper.getAppVersionName(MainApp.getInstance());
            // Concatenates three platform build strings with single spaces. For example,
            // manufacturer "M", brand "B" and model "X1" give "M B X1".
            String deviceType = android.os.Build.MANUFACTURER + " " + android.os.Build.BRAND + " " + android.os.Build.MODEL;
            String tzOffset = simpleDateformat.format(new Date());

            JSONObject json = new JSONObject();
            json.put("AppId", APP.getAppId());
            json.put("AppVersion", appVersion);
            json.put("OperatingSystem", "Android");
            json.put("OSVersion", android.os.Build.VERSION.RELEASE);
            json.put("DeviceType", deviceType);
            // Sends the push channel id as the serial number. On Android, JSONObject.put with a
            // null value removes the key, so a channel that is not yet created simply drops
            // SerialNumber from the payload.
            json.put("SerialNumber", UAirship.shared().getPushManager().getChannelId());
            json.put("TimeZone", tzOffset);
            json.put("Notifications", 1);

            String jsonString = postResponse(json, url);
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject != null) {
                    deviceId = JsonHelper.getString(jsonObject, "DeviceId");
                }
            } else
                iM3Logger.w(TAG, "Error in deviceRegister() method: JSON String is null/empty.");
        } catch (Exception e) {
            iM3Logger.w(e);
        }
        // deviceId is still null here if the body was empty, if parsing threw, or if JsonHelper
        // found no DeviceId.
        return deviceId;
    }

    /**
     * The preferred store id becomes an extra path segment only when the app reports a preferred
     * store. Otherwise the URL stops after the app id. A failed request leaves jsonString null,
     * and what happens then is decided by ModulesResponse.fromJson.
     */
    public static ModulesResponse getModules() {
        String url;
        if (APP.isPreferredStoreSet())
            url = BASE_URL + "Modules/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId() + "/" + APP.getPreferredStoreId();
        else
            url = BASE_URL + "Modules/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId();
        String jsonString = getResponse(url);
        return ModulesResponse.fromJson(jsonString);
    }

    /**
     * Return contract: null means the account was created and stored in the app. A non-null string
     * is the server's failure message, or an empty string when the body was empty or any exception
     * occurred. Callers therefore need to check for null, not for an empty string.
     */
    public static String createAccount(String email, String password) {
        String result = "";
        try {
            // build the request
            String url = BASE_URL + "Account/CreateLite/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId();

            // build the account request object
            JSONObject accountJson = new JSONObject();
            accountJson.put("EmailAddress", email);
            accountJson.put("Password", password);

            // build the request body
            JSONObject json = new JSONObject();
            json.put("AccountLite", accountJson);

            String jsonString = postResponse(json, url);
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);

                // get the status message from the response
                JSONObject tempJsonObj = jsonObject.getJSONObject("StatusMessage");
                // getJSONObject and getInt throw when StatusMessage or Status is missing or has
                // the wrong type. That lands in the catch block, and the initial empty string is
                // returned.
                int status = tempJsonObj.getInt("Status");
                // Only Status 1 is treated as failure. Status 0 or any other value falls through
                // to saving the user from the top-level fields of the reply.
                if (status == 1) { // failure
                    result = tempJsonObj.getString("Message");
                } else { // save the user's account info
                    User user = new User();
                    user.setKey(JsonHelper.getString(jsonObject, "AccountWk"));
                    user.setStreet(JsonHelper.getString(jsonObject, "Address1"));
                    user.setCity(JsonHelper.getString(jsonObject, "City"));
                    user.setEmail(JsonHelper.getString(jsonObject, "EmailAddress"));
                    user.setFirstName(JsonHelper.getString(jsonObject, "FirstName"));
                    user.setMiddleName(JsonHelper.getString(jsonObject, "MiddleName"));
                    user.setLastName(JsonHelper.getString(jsonObject, "LastName"));
                    user.setState(JsonHelper.getString(jsonObject, "State"));
                    user.setZipCode(JsonHelper.getString(jsonObject, "ZipCode"));
                    user.setAccountId(JsonHelper.getString(jsonObject, "AccountId"));
                    user.setLatitude(JsonHelper.getString(jsonObject, "Latitude"));
                    user.setLongitude(JsonHelper.getString(jsonObject, "Longitude"));
                    user.setHomePhone(JsonHelper.getString(jsonObject, "HomePhone"));
                    user.setWorkPhone(JsonHelper.getString(jsonObject, "WorkPhone"));
                    user.setMobilePhone(JsonHelper.getString(jsonObject, "MobilePhone"));
                    user.setTermsAcceptanceDate(JsonHelper.getString(jsonObject, "AcceptedTermsOfServiceDate"));
                    user.setTermsAcceptanceIpAddress(JsonHelper.getString(jsonObject, "AcceptedTermsOfServiceSourceIpAddress"));
                    // optInt yields 0 when AppSettingsWk or PartnerOrgWk is absent or not numeric,
                    // so a sparse reply still produces a user.
                    user.setAppSettings(jsonObject.optInt("AppSettingsWk"));
                    user.setUsername(JsonHelper.getString(jsonObject, "UserName"));
                    user.setPartnerOrg(jsonObject.optInt("PartnerOrgWk"));
                    // The store id is read as an int and then turned back into text. A missing or
                    // non-numeric PreferredStoreId therefore becomes "0", and a value of 12
                    // becomes "12".
                    user.setPreferredStoreId(Integer.toString(jsonObject.optInt("PreferredStoreId")));
                    // The side effect happens before result is cleared. Once the reply passes the
                    // status check, the parsed user replaces the app's current user even if some
                    // fields came back empty.
                    APP.setUser(user);
                    result = null;
                }
            } else {
                iM3Logger.w(TAG, "Error in createAccount() method: JSON String is null/empty.");
            }
        } catch (Exception e) {
            iM3Logger.w(e);
        }
        return result;
    }

    /**
     * Loads the profile for the given account. Only a null body is rejected up front. An empty
     * body reaches the JSONObject constructor, throws there, and also ends as null.
     */
    public static User getUserInfo(String accountId) {
        User user = null;
        String url = BASE_URL + "Account/MyAccount/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId() + "/" + accountId;
        String txResponse = getResponse(url);
        if (txResponse != null) {
            try {
                JSONObject jsonObject = new JSONObject(txResponse);

                // build the User to return
                user = new User();
                user.setTermsAcceptanceDate(JsonHelper.getString(jsonObject, "AcceptedTermsOfServiceDate"));
                user.setTermsAcceptanceIpAddress(JsonHelper.getString(jsonObject, "AcceptedTermsOfServiceSourceIpAddress"));
                user.setKey(JsonHelper.getString(jsonObject, "AccountWk"));
                // Unlike createAccount, this method reads AppSettingsWk and PartnerOrgWk with
                // getInt. If either is missing or not numeric, the whole user is discarded and
                // null is returned.
                user.setAppSettings(jsonObject.getInt("AppSettingsWk"));
                user.setHomePhone(JsonHelper.getString(jsonObject, "HomePhone"));
                user.setWorkPhone(JsonHelper.getString(jsonObject, "WorkPhone"));
                user.setMobilePhone(JsonHelper.getString(jsonObject, "MobilePhone"));
                user.setPartnerOrg(jsonObject.getInt("PartnerOrgWk"));
                user.setUsername(JsonHelper.getString(jsonObject, "UserName"));
                user.setEmail(JsonHelper.getString(jsonObject, "EmailAddress"));
                user.setLongitude(JsonHelper.getString(jsonObject, "Longitude"));
                user.setLatitude(JsonHelper.getString(jsonObject, "Latitude"));
                user.setStreet(JsonHelper.getString(jsonObject, "Address1"));
                user.setCity(JsonHelper.getString(jsonObject, "City"));
                user.setState(JsonHelper.getString(jsonObject, "State"));
                user.setZipCode(JsonHelper.getString(jsonObject, "ZipCode"));
                user.setKey(JsonHelper.getString(jsonObject, "AccountWk"));
                user.setFirstName(JsonHelper.getString(jsonObject, "FirstName"));
                user.setLastName(JsonHelper.getString(jsonObject, "LastName"));
                user.setAccountId(JsonHelper.getString(jsonObject, "AccountId"));
                // The store id is taken as text here, so whatever string the server sends,
                // including an empty value from JsonHelper, is stored as it is.
                user.setPreferredStoreId(JsonHelper.getString(jsonObject, "PreferredStoreId"));
            } catch (Exception e) {
                user = null;
                iM3Logger.w(e);
            }
        } else {
            iM3Logger.w(TAG, "Error in getUserInfo() method: JSON String is null/empty.");
        }
        return user;
    }

    /**
     * Sends the full profile and returns true only when the reply's StatusMessage.Status is 0. An
     * empty body, a non-zero status or any exception gives false.
     */
    public static boolean updateUser(User user) {
        boolean result = false;
        try {
            String url = BASE_URL + "Account/MyAccount/Update/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId();

            // account info from user
            JSONObject json = new JSONObject();
            json.put("AcceptedTermsOfServiceDate", user.getTermsAcceptanceDate());
            json.put("AcceptedTermsOfServiceSourceIpAddress", user.getTermsAcceptanceIpAddress());
            json.put("AppSettingsWk", user.getAppSettings());
            // A missing middle name is sent as an empty string, so the key is always present in
            // the payload.
            json.put("MiddleName", user.getMiddleName() != null ? user.getMiddleName() : "");
            // Phone numbers are reduced to digits before sending. For example, "(555) 123-4567"
            // becomes "5551234567".
            json.put("HomePhone", iM3StringFormatter.stripNonNumericChars(user.getHomePhone()));
            json.put("WorkPhone", iM3StringFormatter.stripNonNumericChars(user.getWorkPhone()));
            json.put("MobilePhone", iM3StringFormatter.stripNonNumericChars(user.getMobilePhone()));
            json.put("Longitude", user.getLongitude());
            json.put("Latitude", user.getLatitude());
            json.put("PartnerOrgWk", user.getPartnerOrg());
            json.put("UserName", user.getUsername());
            json.put("City", user.getCity());
            json.put("EmailAddress", user.getEmail());
            json.put("FirstName", user.getFirstName());
            json.put("LastName", user.getLastName());
            json.put("Address1", user.getStreet());
            json.put("State", user.getState());
            json.put("ZipCode", user.getZipCode());
            // PreferredOrganization always goes out as an empty JSON object and is never filled
            // from the user.
            json.put("PreferredOrganization", new JSONObject());
            json.put("UserName", user.getUsername());
            // The account key is sent as a number. A null or non-numeric key makes Integer.valueOf
            // throw before any request is made, and the method returns false.
            json.put("AccountWk", Integer.valueOf(user.getKey()));
            json.put("AccountId", user.getAccountId());
            // PreferredStoreId is left out of the payload entirely when the user has none, rather
            // than being sent as null.
            if (user.getPreferredStoreId() != null)
                json.put("PreferredStoreId", user.getPreferredStoreId());

            String jsonString = postResponse(json, url);
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject statusJson = jsonObject.getJSONObject("StatusMessage");
                int status = statusJson.getInt("Status");
                if (status == 0)
                    result = true;
            } else {
                iM3Logger.w(TAG, "Error in updateUser() method: JSON String is null/empty.");
            }
        } catch (Exception e) {
            iM3Logger.w(e);
        }
        return result;
    }

    /**
     * Returns the server's password rules text from the Message field. It returns an empty string
     * when the body is empty, when parsing fails, or when Message is absent.
     */
    public static String getPasswordComplexity() {
        String result = "";
        String url = BASE_URL + "Account/PasswordComplexity/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId();
        String jsonString = getResponse(url);
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                result = jsonObject.optString("Message", "");
            } catch (Exception e) {
                iM3Logger.w(e);
            }
        } else {
            iM3Logger.w(TAG, "Error in getPasswordComplexity() method: JSON String is null/empty.");
        }
        return result;
    }

    /**
     * Returns null when SecurityStatus is 0, and otherwise an error message for display. An empty
     * body or any exception is only logged, which also leaves the result null.
     */
    public static String changePassword(String username, String oldPassword, String newPassword) {
        String result = null;
        try {
            // The passwords travel in the request body, so they stay out of URLs and server logs
            String url = BASE_AUTH_URL + "Security/Authenticate/changepassword?appid=" + APP.getAppId();
            JSONObject json = new JSONObject();
            json.put("UserName", username);
            json.put("Password", oldPassword);
            json.put("NewPassword", newPassword);
            String jsonString = postResponse(json, url);
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                int securityStatus = jsonObject.getInt("SecurityStatus");
                if (securityStatus != 0) {
                    // isNull is true both for a missing key and for an explicit JSON null, and
                    // either case falls back to the fixed generic text.
                    result = !jsonObject.isNull("StatusMessage") ? jsonObject.getString("StatusMessage") : "An unknown error occurred.";
                }
            } else {
                iM3Logger.w(TAG, "Error in changePassword() method: JSON String is null/empty.");
            }
        } catch (Exception e) {
            iM3Logger.w(e);
        }
        return result;
    }

    /**
     * Fetches the inventory colour names in server order. The result is null on an empty body or
     * any parse failure, and an empty list when the Color array is absent.
     */
    public static List<String> getCarColors() {
        List<String> colorsList = null;
        String url = BASE_URL + "Inventory/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId();
        String jsonString = getResponse(url);
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray colorsJsonArray = jsonObject.optJSONArray("Color");
                String allColorsString = APP.getString(R.string.showroom_search_all_label);

                // build the list to return
                colorsList = new ArrayList<String>();
                if (colorsJsonArray != null) {
                    for (int i = 0; i < colorsJsonArray.length(); i++) {
                        JSONObject colorObject = colorsJsonArray.getJSONObject(i);
                        String color = JsonHelper.getString(colorObject, "Name");
                        // A server entry equal to the localized "all" label is swapped for the
                        // localized "any" label. For example, if the "all" label reads "All" and
                        // the server sends "All", the list holds the "any" label text instead.
                        if (allColorsString.equals(color))
                            color = APP.getString(R.string.showroom_search_any_label);
                        colorsList.add(color);
                    }
                }
            } catch (Exception e) {
                colorsList = null;
                iM3Logger.w(e);
            }
        } else {
            iM3Logger.w(TAG, "Error in getCarColors() method: JSON String is null/empty.");
        }
        return colorsList;
    }

    public static ArrayList<String> getMakes(String storeId) {
        return getMakes(storeId, null);
    }

    /**
     * A null store id is sent as "-1", and a non-null year adds one more path segment. For
     * example, a null store with year "2015" ends the URL with "/-1/2015". Neither value is
     * URL-encoded.
     */
    public static ArrayList<String> getMakes(String storeId, String year) {
        ArrayList<String> makeList = null;
        String id = storeId == null ? "-1" : storeId;
        String url = BASE_URL + "Vehicle/Makes/Store/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId() + "/" + id;
        try {
            // build the url
            if (year != null)
                url += "/" + year;

            // get the response
            String jsonString = getResponse(url);
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray jsonArray = jsonObject.optJSONArray("MakeList");

                // build the list to return
                makeList = new ArrayList<String>();
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject make = jsonArray.getJSONObject(i);
                        // getString throws if any entry lacks Make, and the catch then discards
                        // the whole list and returns null.
                        makeList.add(make.getString("Make"));
                    }
                }
            } else {
                iM3Logger.w(TAG, "Error in getMakes() method: JSON String is null/empty.");
            }
        } catch (Exception e) {
            makeList = null;
            iM3Logger.w(e);
        }
        return makeList;
    }

    public static ArrayList<String> getModels(String storeId, String make) {
        return getModels(storeId, make, null);
    }

    /**
     * Only the make is URL-encoded, because it can contain spaces or symbols. The store id
     * defaults to "-1" as in getMakes, and the year is appended as is. A null make or an encoding
     * failure happens inside the try block and yields null.
     */
    public static ArrayList<String> getModels(String storeId, String make, String year) {
        ArrayList<String> modelList = null;
        try {
            String id = storeId == null ? "-1" : storeId;
            String url = BASE_URL + "Vehicle/Models/Store/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId() + "/" + id + "/" + NetHelper.utfEncode(make);

            // build the url
            if (year != null)
                url += "/" + year;

            // get the response
            String jsonString = getResponse(url);
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray jsonArray = jsonObject.optJSONArray("ModelList");

                // build the list to return
                modelList = new ArrayList<String>();
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject modelObject = jsonArray.getJSONObject(i);
                        modelList.add(modelObject.getString("Model"));
                    }
                }
            } else {
                iM3Logger.w(TAG, "Error in getModels() method: JSON String is null/empty.");
            }
        } catch (Exception e) {
            modelList = null;
            iM3Logger.w(e);
        }
        return modelList;
    }

    /**
     * Fills a fresh response object in place through the two-argument getResponse. A non-null
     * object always comes back, and the caller reads success or failure from its status.
     */
    public static AccountCarsResponse getAccountCars(String accountId) {
        String url = BASE_URL + "Vehicle/ListLite/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId() + "/" + accountId;
        AccountCarsResponse carResponse = new AccountCarsResponse();
        getResponse(url, carResponse);
        return carResponse;
    }

    public static RecallsResponse getRecalls(String vehicleId) {
        String url = BASE_URL + "Vehicle/Recalls/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId() + "/" + APP.getAccountId() + "/" + vehicleId;
        RecallsResponse recallsResponse = new RecallsResponse();
        getResponse(url, recallsResponse);
        return recallsResponse;
    }

    /**
     * Uses the text-returning DELETE helper and reports true only when StatusMessage.Status is 0.
     * A missing body, unparsable JSON or a non-zero status gives false.
     */
    public static boolean deleteRecall(String vehicleId, int recallId) {
        boolean result = false;
        String url = BASE_URL + "Vehicle/Recall/Delete/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId() + "/" + APP.getAccountId() + "/" + vehicleId + "/" + recallId;
        try {
            String txResponse = deleteResponse(url);
            if (!TextUtils.isEmpty(txResponse)) {
                JSONObject jsonObject = new JSONObject(txResponse);
                JSONObject tempJsonObj = jsonObject.getJSONObject("StatusMessage");
                int status = tempJsonObj.getInt("Status");
                if (status == 0)
                    result = true;
            } else {
                iM3Logger.w(TAG, "Error in deleteRecall() method: JSON String is null/empty.");
            }
        } catch (Exception e) {
            iM3Logger.w(e);
        }
        return result;
    }

    /**
     * The version goes into the ver query parameter without encoding, so it has to be URL-safe
     * text. All four reply fields are read with get methods, so a reply missing any of them yields
     * null.
     */
    public static StatusMessage isMinimumVersion(String version) {
        StatusMessage statusMessageObject = null;
        String url = BASE_URL + "Version/IsMinimumVersion/?ver=" + version;
        String txResponse = getResponse(url);
        if (!TextUtils.isEmpty(txResponse)) {
            statusMessageObject = new StatusMessage();
            try {
                JSONObject jsonObject = new JSONObject(txResponse);
                statusMessageObject.setDate(jsonObject.getString("Date"));
                statusMessageObject.setMessage(jsonObject.getString("Message"));
                statusMessageObject.setStatus(jsonObject.getInt("Status"));
                statusMessageObject.setVersion(jsonObject.getString("Version"));
            } catch (Exception e) {
                statusMessageObject = null;
                iM3Logger.w(e);
            }
        } else {
            iM3Logger.w(TAG, "Error in isMinimumVersion() method: JSON String is null/empty.");
        }
        return statusMessageObject;
    }

    /**
     * Makes two requests: first the store branding JSON, then the image at MobileLogoUrl, whose
     * value is used unchanged as the image request URL. Any failure in either step gives null.
     */
    public static Bitmap getStoreLogo(String storeId) {
        Bitmap logo = null;
        String url = BASE_URL + "Account/Branding/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId() + "/" + storeId;
        String txResponse = getResponse(url);
        if (!TextUtils.isEmpty(txResponse)) {
            try {
                JSONObject jsonObject = new JSONObject(txResponse);
                String urlPartial = jsonObject.getString("MobileLogoUrl");
                logo = getImage(urlPartial);
            } catch (Exception e) {
                iM3Logger.w(e);
            }
        } else {
            iM3Logger.w(TAG, "Error in getStoreLogo() method: JSON String is null/empty.");
        }
        return logo;
    }

    /**
     * Fields are read with optString and optInt, so a module missing its description, key or id
     * still appears, with empty text or 0. Only an empty body or broken JSON yields null.
     */
    public static List<CarRegistrationOption> getCarRegistrationOptions() {
        List<CarRegistrationOption> crList = null;
        String url = BASE_URL + "Vehicle/AvailableRegistrationModules/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId();
        String jsonString = getResponse(url);
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray jsonArray = jsonObject.optJSONArray("registrationModules");
                crList = new ArrayList<CarRegistrationOption>();
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        // build the item to return
                        CarRegistrationOption item = new CarRegistrationOption();
                        item.setDescription(object.optString("RegistrationRuleDescription"));
                        item.setKey(object.optString("RegistrationRuleNk"));
                        item.setId(object.optInt("RegistrationRuleWk"));

                        crList.add(item);
                    }
                }
            } catch (Exception e) {
                crList = null;
                iM3Logger.w(e);
            }
        } else {
            iM3Logger.w(TAG, "Error in getCarRegistrationOptions() method: JSON String is null/empty.");
        }
        return crList;
    }

    /**
     * Calls the authentication base with a GET and puts the email in the query string after
     * encoding. It returns true only when SecurityStatus is 0.
     */
    public static boolean sendForgotPasswordEmail(String email) {
        boolean result = false;
        try {
            String url = BASE_AUTH_URL + "Security/Authenticate/sendforgotpasswordemail?emailaddress=" + NetHelper.utfEncode(email) + "&appid=" + APP.getAppId();
            String jsonString = getResponse(url);
            if (!TextUtils.isEmpty(jsonString)) {
                // parse the response
                JSONObject jsonObject = new JSONObject(jsonString);
                int securityStatus = jsonObject.getInt("SecurityStatus");
                if (securityStatus == 0)
                    result = true;
            } else {
                iM3Logger.w(TAG, "Error in sendForgotPasswordEmail() method: JSON String is null/empty.");
            }
        } catch (Exception e) {
            iM3Logger.w(e);
        }
        return result;
    }

    /**
     * Loads message groups. The account id segment is included only when the account id is
     * non-empty, and the preferred store id is always the last segment.
     */
    public static List<MessageGroup> getMessages() {
        List<MessageGroup> listOfGroups;
        String url;
        if (APP.getAccountId() != null && APP.getAccountId().length() > 0)
            url = BASE_URL + "MessageCenter/Messages/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId() + "/" + APP.getAccountId() + "/" + APP.getPreferredStoreId();
        else
            url = BASE_URL + "MessageCenter/Messages/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId() + "/" + APP.getPreferredStoreId();
        try {
            String jsonString = getResponse(url);
            if (!TextUtils.isEmpty(jsonString)) {
                // parse the message groups from the json
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray groupsArray = jsonObject.optJSONArray("messageList");

                // build the list of message groups from the response
                listOfGroups = new ArrayList<MessageGroup>();
                if (groupsArray != null) {
                    for (int index = 0; index < groupsArray.length(); index++) {
                        MessageGroup messageGroup = new MessageGroup();
                        JSONObject group = groupsArray.getJSONObject(index);
                        messageGroup.setName(group.getString("GroupName"));

                        // build the list of messages for the group
                        JSONArray messagesArray = group.optJSONArray("messages");
                        List<JourneyMessage> listOfMessages = new ArrayList<JourneyMessage>();
                        if (messagesArray != null) {
                            for (int messageIndex = 0; messageIndex < messagesArray.length(); messageIndex++) {
                                // Message objects go into a List of JourneyMessage, which compiles
                                // only because Message is assignable to JourneyMessage.
                                Message message = new Message();
                                JSONObject messageJson = messagesArray.getJSONObject(messageIndex);
                                // All seven message fields are read with get methods. One message
                                // missing any of them throws, which discards every group and
                                // returns null.
                                message.setClickThruUrl(messageJson.getString("ClickThruUrl"));
                                message.setDeliveryDate(messageJson.getString("DeliveryDate"));
                                message.setExpiryDate(messageJson.getString("ExpiryDate"));
                                message.setLevel(messageJson.getString("MessageLevel"));
                                message.setType(messageJson.getString("MessageTypeNk"));
                                message.setId(messageJson.getInt("MessageWk"));
                                message.setTitle(messageJson.getString("Title"));
                                listOfMessages.add(message);
                            }
                        }
                        messageGroup.setMessages(listOfMessages);
                        listOfGroups.add(messageGroup);
                    }
                }
            } else {
                listOfGroups = null;
                iM3Logger.w(TAG, "Error in getMessages() method: JSON String is null/empty.");
            }
        } catch (Exception e) {
            listOfGroups = null;
            iM3Logger.w(e);
        }
        return listOfGroups;
    }

    /**
     * Reads one message with lenient getters: missing text fields come back from JsonHelper, the
     * id defaults to 0 and the wallet flag defaults to false. Only an empty body or broken JSON
     * yields null.
     */
    public static Message getMessageDetails(int messageId) {
        Message message = null;
        String url = BASE_URL + "MessageCenter/Message/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId() + "/" + messageId;
        String jsonString = getResponse(url);
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                // create the response object
                JSONObject jsonObject = new JSONObject(jsonString);
                message = new Message();
                message.setClickThruUrl(JsonHelper.getString(jsonObject, "ClickThruUrl"));
                message.setDeliveryDate(JsonHelper.getString(jsonObject, "DeliveryDate"));
                message.setDigitalPassUrl(JsonHelper.getString(jsonObject, "DigitalPassUrl"));
                message.setExpiryDate(JsonHelper.getString(jsonObject, "ExpiryDate"));
                message.setDigitalWalletEnabled(jsonObject.optBoolean("IsDigitalWalletEnabled"));
                message.setLevel(JsonHelper.getString(jsonObject, "MessageLevel"));
                message.setType(JsonHelper.getString(jsonObject, "MessageTypeNk"));
                message.setId(jsonObject.optInt("MessageWk"));
                message.setTitle(JsonHelper.getString(jsonObject, "Title"));
                message.setContentType(JsonHelper.getString(jsonObject, "ContentType"));
                message.setImageUrl(JsonHelper.getString(jsonObject, "ImageUrl"));
                message.setGroupName(JsonHelper.getString(jsonObject, "MessageGroupName"));
                message.setText(JsonHelper.getString(jsonObject, "Text"));
            } catch (Exception e) {
                message = null;
                iM3Logger.w(e);
            }
        } else {
            iM3Logger.w(TAG, "Error in getMessageDetails() method: JSON String is null/empty.");
        }
        return message;
    }

    /**
     * Wraps the serialized appointment under the Appointment key and posts it. Failures in
     * serializing or sending mark the returned object as ERROR, so the caller always gets a
     * non-null response to inspect.
     */
    public static AppointmentResponse createAppointment(Appointment appointment, String storeId, boolean isTestDriveAppointment) {
        AppointmentResponse baseResponse = new AppointmentResponse();
        JSONObject json = new JSONObject();
        try {
            JSONObject appointmentJson = Appointment.toJson(appointment, storeId, isTestDriveAppointment);
            json.put("Appointment", appointmentJson);
            String url = BASE_URL + "Appointment/Create/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId();
            // postResponse itself catches only I/O and protocol exceptions. Runtime exceptions
            // from it reach the catch block below and also set ERROR.
            postResponse(json, url, baseResponse);
        } catch (Exception e) {
            baseResponse.setResponseStatus(LegacyBaseResponse.ResponseStatus.ERROR);
            iM3Logger.w(e);
        }
        return baseResponse;
    }

    /**
     * The store segment is dropped when storeId is null or empty, so the server receives the
     * shorter path.
     */
    public static SpecialOffersResponse getSpecialOffers(String storeId) {
        String url;
        if (!TextUtils.isEmpty(storeId))
            url = BASE_URL + "SpecialOffers/Messages/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId() + "/" + storeId;
        else
            url = BASE_URL + "SpecialOffers/Messages/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId();
        SpecialOffersResponse specialOffersResponse = new SpecialOffersResponse();
        getResponse(url, specialOffersResponse);
        return specialOffersResponse;
    }

    /**
     * Requests the digital pass for a message under the current account. The pass arrives by
     * filling pkPassResponse through the shared GET helper.
     */
    public static PkPassResponse getDigitalPass(String messageId) {
        String url = BASE_URL + "SpecialOffers/DigitalPass/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId() + "/" + APP.getAccountId() + "/" + messageId;
        PkPassResponse pkPassResponse = new PkPassResponse();
        getResponse(url, pkPassResponse);
        return pkPassResponse;
    }

    /**
     * Hits the same message endpoint as getMessageDetails but keeps only the image, id and title.
     * Expiry date and click-through URL are blanked to empty strings. A missing ImageUrl or Title
     * yields null.
     */
    public static SpecialOffer getSpecialOffer(int messageId) {
        SpecialOffer offer;
        String url = BASE_URL + "MessageCenter/Message/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId() + "/" + messageId;
        String txResponse = getResponse(url);
        if (!TextUtils.isEmpty(txResponse)) {
            try {
                // create response object
                JSONObject jsonObject = new JSONObject(txResponse);
                offer = new SpecialOffer();

                // collect results
                offer.setImageUrl(jsonObject.getString("ImageUrl"));
                offer.setExpiryDate("");
                offer.setClickThruUrl("");
                offer.setId(jsonObject.optInt("MessageWk"));
                offer.setTitle(jsonObject.getString("Title"));
            } catch (Exception e) {
                offer = null;
                iM3Logger.w(e);
            }
        } else {
            offer = null;
            iM3Logger.w(TAG, "Error in getSpecialOffer() method: JSON String is null/empty.");
        }
        return offer;
    }

    /**
     * VIN, make, model, year, colour and image URL are required for every car. Odometer and Price
     * are set only when present and not JSON null, so those cars keep the ShowroomCar defaults.
     */
    public static ArrayList<ShowroomCar> getSpecialOfferInventoryList(String storeId, String messageId) {
        ArrayList<ShowroomCar> shCarsList = null;
        String url = BASE_URL + "Inventory/Message/List/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId() + "/" + storeId + "/" + messageId;
        String jsonString = getResponse(url);
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray jsonArray = jsonObject.optJSONArray("inventoryList");
                shCarsList = new ArrayList<ShowroomCar>();
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);

                        // build the car and save to the list
                        ShowroomCar car = new ShowroomCar();
                        car.setExteriorColor(jsonObj.getString("ExteriorColor"));
                        car.setMake(jsonObj.getString("Make"));
                        car.setModel(jsonObj.getString("Model"));
                        car.setYear(jsonObj.getString("ModelYear"));
                        car.setVin(jsonObj.getString("VIN"));
                        car.setImageUrl(jsonObj.getString("VehicleImageUrl"));
                        if (!jsonObj.isNull("Odometer"))
                            car.setMileage(jsonObj.getInt("Odometer"));
                        if (!jsonObj.isNull("Price"))
                            car.setPrice(jsonObj.getDouble("Price"));
                        shCarsList.add(car);
                    }
                }
            } catch (Exception e) {
                shCarsList = null;
                iM3Logger.w(e);
            }
        } else {
            iM3Logger.w(TAG, "Error in getSpecialOfferInventoryList() method: JSON String is null/empty.");
        }
        return shCarsList;
    }

    public static ShowroomCar getSpecialOfferInventoryItem(String storeId, String messageId) {
        ShowroomCar car= null;
        String url = BASE_URL + "Inventory/Message/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId() + "/" + storeId + "/" + messageId;
        String jsonString = getResponse(url);
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                car = new ShowroomCar();
                car.setDriveTrain(JsonHelper.getString(jsonObject, "DriveTrain"));
                car.setEngine(JsonHelper.getString(jsonObject, "Engine"));
                car.setEngineSize(JsonHelper.getString(jsonObject, "EngineSize"));
                car.setExteriorColor(JsonHelper.getString(jsonObject, "ExteriorColor"));
                car.setInteriorColor(JsonHelper.getString(jsonObject, "InteriorColor"));
                // Numeric fields that can be absent default to -1 through optInt, which gives
                // callers a sentinel to test.
                car.setMpgCity(jsonObject.optInt("MPG_City", -1));
                car.setMpgHighway(jsonObject.optInt("MPG_Highway", -1));
                car.setMake(JsonHelper.getString(jsonObject, "Make"));
                car.setModel(JsonHelper.getString(jsonObject, "Model"));
                car.setYear(jsonObject.optInt("ModelYear", -1));
                car.setMileage(jsonObject.optInt("Odometer", -1));
                // optDouble returns NaN when Price is missing or not numeric, so the price can be
                // NaN rather than a sentinel.
                car.setPrice(jsonObject.optDouble("Price"));
                car.setStockNumber(JsonHelper.getString(jsonObject, "Stock"));
                car.setTransmission(JsonHelper.getString(jsonObject, "Transmission"));
                car.setTrimLevel(JsonHelper.getString(jsonObject, "TrimLevel"));
                car.setImageUrl(JsonHelper.getString(jsonObject, "VehicleImageUrl"));
                // Unlike the neighbouring fields, VehicleImageUrl2 and the two
                // DisplayPricingDisclaimer flags use strict getters. A reply missing any of them
                // discards the whole car and returns null.
                car.setCertifiedUsedImageUrl(jsonObject.getString("VehicleImageUrl2"));
                car.setInventoryDisclaimerUrl(JsonHelper.getString(jsonObject, "InventoryDisclaimerUrl"));
                car.setPricingDisclaimer(JsonHelper.getString(jsonObject, "PricingDisclaimer"));
                car.setDisplayPricingDisclaimer(jsonObject.getBoolean("DisplayPricingDisclaimer"));
                car.setDisplayPricingDisclaimerAsterisk(jsonObject.getBoolean("DisplayPricingDisclaimerAsterisk"));
                car.setTagline(JsonHelper.getString(jsonObject, "Tagline"));
                car.setSubTrimLevel(JsonHelper.getString(jsonObject, "SubTrimLevel"));
                car.setPayloadCapacity(JsonHelper.getString(jsonObject, "PayLoadCapacity"));
                car.setSeatingCapacity(JsonHelper.getString(jsonObject, "SeatingCapacity"));
                car.setWheelBase(JsonHelper.getString(jsonObject, "WheelBase"));
                car.setBodyDescription(JsonHelper.getString(jsonObject, "BodyDescription"));
                car.setDoorCount(jsonObject.optInt("DoorCount", -1));
                car.setEngineDescription(JsonHelper.getString(jsonObject, "EngineDescription"));
                car.setTransmissionDesc(JsonHelper.getString(jsonObject, "TransmissionDescription"));
                car.setTransmissionType(JsonHelper.getString(jsonObject, "TransmissionType"));
                car.setInteriorDescription(JsonHelper.getString(jsonObject, "InteriorDescription"));
                car.setVin(JsonHelper.getString(jsonObject, "VIN"));
                car.setStoreId(storeId);

                // standard features
                JSONArray tempJsonArray = jsonObject.optJSONArray("StandardFeatures");
                if (tempJsonArray != null) {
                    ArrayList<String> standardFeatures = new ArrayList<String>();
                    for (int i = 0; i < tempJsonArray.length(); i++) {
                        String item = tempJsonArray.getString(i);
                        standardFeatures.add(item);
                    }
                    car.setStandardFeatures(standardFeatures);
                }

                // dealer added
                tempJsonArray = jsonObject.optJSONArray("DealerAddedFeatures");
                if (tempJsonArray != null) {
                    ArrayList<String> dealerAddedFeatures = new ArrayList<String>();
                    for (int i = 0; i < tempJsonArray.length(); i++) {
                        String item = tempJsonArray.getString(i);
                        dealerAddedFeatures.add(item);
                    }
                    car.setDealerAddedFeatures(dealerAddedFeatures);
                }

                // The condition match is exact and case-sensitive: "New" maps to NEW and
                // "Certified Used" maps to CERTIFIED_USED. Any other text, such as "Used" or
                // "new", maps to USED, and a missing NewUsed throws.
                if (jsonObject.getString("NewUsed").equals("New")) {
                    car.setCondition(CarCondition.NEW);
                } else if (jsonObject.getString("NewUsed").equals("Certified Used")) {
                    car.setCondition(CarCondition.CERTIFIED_USED);
                } else {
                    car.setCondition(CarCondition.USED);
                }

                // vehicle image urls
                if (!jsonObject.isNull("VehicleImages")) {
                    // When VehicleImages is present but not an array, optJSONArray returns null,
                    // and the car still gets an empty image list.
                    JSONArray array = jsonObject.optJSONArray("VehicleImages");
                    ArrayList<String> images = new ArrayList<String>();
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject tempJsonObj = array.getJSONObject(i);
                            images.add(tempJsonObj.getString("VehicleImageUrl"));
                        }
                    }
                    car.setImageUrlList(images);
                }
            } catch (Exception e) {
                car = null;
                iM3Logger.w(e);
            }
        } else {
            iM3Logger.w(TAG, "Error in getSpecialOfferInventoryItem() method: JSON String is null/empty.");
        }
        return car;
    }

    public static boolean requestQuote(Quote quote) {
        boolean result = false;
        try {
            // This method writes an empty phone back into the caller's Quote when it has none, so
            // the object is changed as a side effect of sending.
            JSONObject json = new JSONObject();
            JSONObject quoteJson = new JSONObject();

            // default a missing phone number to an empty string
            if (quote.getPhone() == null)
                quote.setPhone("");

            // load the quote data into json
            quoteJson.put("StoreId", quote.getStoreId());
            quoteJson.put("First", quote.getFirstName());
            quoteJson.put("Last", quote.getLastName());
            quoteJson.put("Email", quote.getEmail());
            // The phone is reduced to digits. For example, "555-0100" is sent as "5550100".
            quoteJson.put("Phone", iM3StringFormatter.stripNonNumericChars(quote.getPhone()));
            quoteJson.put("Make", quote.getMake());
            quoteJson.put("Model", quote.getModel());
            quoteJson.put("VIN", quote.getVin());
            quoteJson.put("StockNumber", quote.getStockNumber());
            quoteJson.put("ExteriorColor", quote.getExteriorColor());
            quoteJson.put("InteriorColor", quote.getInteriorColor());
            quoteJson.put("Cylinder", quote.getCylinder());
            quoteJson.put("EngineSize", quote.getEngineSize());
            quoteJson.put("DriveTrain", quote.getDriveTrain());
            // The quote is nested under a lowercase "quote" key, unlike the capitalized wrapper
            // keys the other POST bodies use.
            json.put("quote", quoteJson);

            // build the url
            String url = BASE_URL + "Vehicle/Quote/Request/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId();

            // get the response from server
            String txResponse = postResponse(json, url);
            if (!TextUtils.isEmpty(txResponse)) {
                JSONObject jsonObject = new JSONObject(txResponse);
                JSONObject statusMessageJson = jsonObject.getJSONObject("StatusMessage");
                int status = statusMessageJson.getInt("Status");
                if (status == 0)
                    result = true;
            } else {
                iM3Logger.w(TAG, "Error in requestQuote() method: JSON String is null/empty.");
            }
        } catch (Exception e) {
            iM3Logger.w(e);
        }
        return result;
    }

    /**
     * The store segment is omitted when storeId is empty. MessageWk and OfferType must be present
     * as integers on every message, or the whole list is discarded and null is returned.
     */
    public static ArrayList<PartsServiceMessage> getServiceAndPartsMessages(String storeId) {
        ArrayList<PartsServiceMessage> list = null;
        String url;
        if (!TextUtils.isEmpty(storeId))
            url = BASE_URL + "MessageCenter/ServiceAndPartsMessages/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId() + "/" + storeId;
        else
            url = BASE_URL + "MessageCenter/ServiceAndPartsMessages/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId();
        String jsonString = getResponse(url);
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray jsonArray = jsonObject.optJSONArray("messages");
                list = new ArrayList<PartsServiceMessage>();
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject messageJson = jsonArray.getJSONObject(i);

                        // create the new message and save to the list
                        PartsServiceMessage message = new PartsServiceMessage();
                        message.setId(messageJson.getInt("MessageWk"));
                        message.setTitle(JsonHelper.getString(messageJson, "Title"));
                        message.setImageUrl(JsonHelper.getString(messageJson, "ImageUrl"));
                        message.setClickThruUrl(JsonHelper.getString(messageJson, "ClickThruUrl"));
                        message.setDeliveryDate(JsonHelper.getString(messageJson, "DeliveryDate"));
                        message.setExpiryDate(JsonHelper.getString(messageJson, "ExpiryDate"));
                        message.setOfferType(messageJson.getInt("OfferType"));
                        list.add(message);
                    }
                }
            } catch (Exception e) {
                list = null;
                iM3Logger.w(e);
            }
        } else {
            iM3Logger.w(TAG, "Error in getServiceAndPartsMessages() method: JSON String is null/empty.");
        }
        return list;
    }

    /**
     * Loyalty summary for the current account. The response object is always returned and is
     * filled by the shared GET helper.
     */
    public static AccountLoyaltyResponse getLoyaltySummary() {
        String url = BASE_URL + "Account/Loyalty/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId() + "/" + APP.getAccountId();
        AccountLoyaltyResponse loyaltyResponse = new AccountLoyaltyResponse();
        getResponse(url, loyaltyResponse);
        return loyaltyResponse;
    }

    /**
     * Same path as the summary with the customer id added as a final segment, which asks for one
     * customer's details.
     */
    public static LoyaltyDetailsResponse getLoyaltyDetails(int customerId) {
        String url = BASE_URL + "Account/Loyalty/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId() + "/" + APP.getAccountId() + "/" + customerId;
        LoyaltyDetailsResponse detailsResponse = new LoyaltyDetailsResponse();
        getResponse(url, detailsResponse);
        return detailsResponse;
    }

    /**
     * A new client per request means no connections or cookies are shared between calls. Every
     * request gets the 2.5 s connect and 25 s read timeouts set here.
     */
    private static DefaultHttpClient createHttpClient() {
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);
        return new DefaultHttpClient(httpParameters);
    }

    /**
     * Returns the body whatever the HTTP status is, so an error page comes back as text. Any
     * exception, including a response with no entity, is logged and gives null.
     */
    private static String getResponse(String url) {
        String txResponse = null;
        try {
            // build and execute the client request
            HttpClient httpclient = createHttpClient();
            HttpGet httpget = new HttpGet(url);
            httpget.setHeader("Accept", "application/json");
            httpget.setHeader("Content-type", "application/json");
            HttpResponse response = httpclient.execute(httpget);

            // get and save response to string
            HttpEntity entity = response.getEntity();
            InputStream instream = entity.getContent();
            txResponse = iM3NetHelper.convertInStreamToString(instream);

            if (IS_LOGGING_ENABLED) {
                // keep passwords in the query string out of the log
                iM3Logger.v("url = " + url.replaceAll("password=[^&]*", "password=***"));
                iM3Logger.v("status = " + response.getStatusLine().toString());
                iM3Logger.v("body = " + txResponse);
            }
        } catch (Exception e) {
            iM3Logger.w(e);
        }
        return txResponse;
    }

    /**
     * Lets the response object read status and body itself. Only IOException is turned into ERROR
     * here, so runtime exceptions, such as an invalid URL rejected by the HttpGet constructor,
     * propagate to the caller.
     */
    private static void getResponse(String url, LegacyBaseResponse baseResponse) {
        try {
            HttpClient httpclient = createHttpClient();
            if (IS_LOGGING_ENABLED)
                iM3Logger.v("url = " + url);
            HttpGet get = new HttpGet(url);
            get.setHeader("Accept", "application/json");
            get.setHeader("Content-type", "application/json");
            HttpResponse response = httpclient.execute(get);
            baseResponse.handleResponse(response);
        } catch (IOException e) {
            iM3Logger.w(e);
            baseResponse.setResponseStatus(LegacyBaseResponse.ResponseStatus.ERROR);
        }
    }

    /**
     * Text-returning DELETE used by deleteRecall. It follows the same null-on-exception rule as
     * the GET variant.
     */
    private static String deleteResponse(String url) {
        String txResponse = null;
        try {
            HttpClient httpclient = createHttpClient();
            if (IS_LOGGING_ENABLED)
                iM3Logger.v("url = " + url);
            HttpDelete delete = new HttpDelete(url);
            HttpResponse response = httpclient.execute(delete);
            HttpEntity entity = response.getEntity();
            InputStream instream = entity.getContent();
            txResponse = iM3NetHelper.convertInStreamToString(instream);
            if (IS_LOGGING_ENABLED) {
                iM3Logger.v("url = " + url);
                iM3Logger.v("status = " + response.getStatusLine().toString());
                iM3Logger.v("body = " + txResponse);
            }
        } catch (Exception e) {
            iM3Logger.w(e);
        }
        return txResponse;
    }

    /**
     * Catches every Exception, not only IOException, so any failure in sending or in
     * handleResponse becomes an ERROR status.
     */
    private static void deleteResponse(String url, LegacyBaseResponse baseResponse) {
        try {
            HttpClient httpClient = createHttpClient();
            if (IS_LOGGING_ENABLED)
                iM3Logger.v("url = " + url);
            HttpDelete delete = new HttpDelete(url);
            delete.setHeader("Accept", "application/json");
            delete.setHeader("Content-type", "application/json");
            HttpResponse response = httpClient.execute(delete);
            baseResponse.handleResponse(response);
        } catch (Exception e) {
            iM3Logger.w(e);
            baseResponse.setResponseStatus(LegacyBaseResponse.ResponseStatus.ERROR);
        }
    }

    /**
     * Sends the JSON as a UTF-8 body and returns the raw reply text, or null if anything throws.
     */
    private static String postResponse(JSONObject json, String url) {
        String txResponse = null;
        try {
            HttpClient httpclient = createHttpClient();
            HttpPost post = new HttpPost(url);
            post.setHeader("Accept", "application/json");
            post.setHeader("Content-type", "application/json");
            StringEntity stringEntity = new StringEntity(json.toString(), "UTF-8");
            post.setEntity(stringEntity);
            HttpResponse response = httpclient.execute(post);
            HttpEntity entity = response.getEntity();
            InputStream instream = entity.getContent();
            txResponse = iM3NetHelper.convertInStreamToString(instream);
            // The logged request body passes through a regex that replaces the string value of any
            // key ending in Password, escaped quotes included. For example,
            // {"Password":"a\"b","NewPassword":"c"} is logged with both values as ***. The pattern
            // assumes the compact output of JSONObject.toString, which has no spaces around the
            // colon.
            if (IS_LOGGING_ENABLED) {
                iM3Logger.v("url = " + url);
                // keep passwords in the request body out of the log
                iM3Logger.v("request body = " + String.valueOf(json)
                        .replaceAll("Password\":\"(\\\\.|[^\"\\\\])*\"", "Password\":\"***\""));
                iM3Logger.v("status = " + response.getStatusLine().toString());
                iM3Logger.v("body = " + txResponse);
            }
        } catch (Exception e) {
            iM3Logger.w(e);
        }
        return txResponse;
    }

    /**
     * Returns the same object it was given, after handleResponse or an ERROR status has been
     * applied. Other runtime exceptions escape to the caller.
     */
    private static LegacyBaseResponse postResponse(JSONObject json, String url, LegacyBaseResponse baseResponse) {
        try {
            // build the client, then execute the client request
            HttpClient httpclient = createHttpClient();
            HttpPost httppost = new HttpPost(url);
            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-type", "application/json");
            StringEntity stringEntity = new StringEntity(json.toString(), "UTF-8");
            httppost.setEntity(stringEntity);
            HttpResponse response = httpclient.execute(httppost);
            if (IS_LOGGING_ENABLED) {
                iM3Logger.v("url = " + url);
                iM3Logger.v("request body = " + json);
            }
            baseResponse.handleResponse(response);
        } catch (UnsupportedEncodingException e) {
            iM3Logger.w(e);
            baseResponse.setResponseStatus(LegacyBaseResponse.ResponseStatus.ERROR);
        } catch (ClientProtocolException e) {
            iM3Logger.w(e);
            baseResponse.setResponseStatus(LegacyBaseResponse.ResponseStatus.ERROR);
        } catch (IOException e) {
            iM3Logger.w(e);
            baseResponse.setResponseStatus(LegacyBaseResponse.ResponseStatus.ERROR);
        }
        return baseResponse;
    }

    /**
     * Takes the URL as given and decodes the stream with ImageUtils. Any failure in fetching or
     * decoding gives null.
     */
    private static Bitmap getImage(String urlPartial) {
        Bitmap image = null;
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet getRequest = new HttpGet(urlPartial);
            HttpResponse getResponse = httpClient.execute(getRequest);
            HttpEntity entity = getResponse.getEntity();
            InputStream responseStream = entity.getContent();
            image = ImageUtils.decodeBitmapInStream(responseStream);
        } catch (Exception e) {
            iM3Logger.w(e);
        }
        return image;
    }

    /**
     * Builds a new map on each call, so a caller can add headers without affecting other requests.
     */
    private static Map<String, String> getDefaultHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Content-type", "application/json");
        return headers;
    }

    /**
     * Only spaces are escaped, for example "Grand Caravan" becomes "Grand%20Caravan", and other
     * reserved characters pass through unchanged. A null make, model or condition throws. Each
     * returned car is then stamped with the condition that was queried.
     */
    public static GetInventoryDetailResponse getInventoryDetail(String storeId, String make, String model, CarCondition carCondition) {
        String carConditionParam = carCondition.toString().replace(" ", "%20");
        make = make.replace(" ", "%20");
        model = model.replace(" ", "%20");

        String url = BASE_URL + "Inventory/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId() + "/" + storeId + "/" + carConditionParam + "/" + make + "/" + model;
        iM3HttpResponse httpResponse = iM3HttpClient.get(url, getDefaultHeaders());
        GetInventoryDetailResponse result = GetInventoryDetailResponse.fromJson(httpResponse.getBody());

        if (result.getInventory() != null) {
            for (ShowroomCar showroomCar : result.getInventory()) {
                showroomCar.setCondition(carCondition);
            }
        }

        return result;
    }

    /**
     * The VIN goes into the path unencoded, and the returned car, when present, is tagged with the
     * store it was requested from.
     */
    public static GetInventoryItemResponse getInventoryItem(String storeId, String vin) {
        String url = BASE_URL + "Inventory/detail/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId() + "/" + storeId + "/" + vin;
        iM3HttpResponse httpResponse = iM3HttpClient.get(url, getDefaultHeaders());
        GetInventoryItemResponse result = GetInventoryItemResponse.fromJson(httpResponse.getBody());
        if (result.getCar() != null) {
            result.getCar().setStoreId(storeId);
        }

        return result;
    }

    /**
     * The path puts the current account id between two fixed -1 segments.
     */
    public static GetInventorySearchCriteriaResponse getInventorySearchCriteria() {
        String url = BASE_URL + "Inventory/SearchCriteria/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId() + "/-1/" + APP.getAccountId() + "/-1";
        iM3HttpResponse httpResponse = iM3HttpClient.get(url, getDefaultHeaders());
        return GetInventorySearchCriteriaResponse.fromJson(httpResponse.getBody());
    }

    /**
     * A body that is not JSON is only logged, and the response object comes back without a status
     * message set.
     */
    public static LegacyBaseResponse2 deleteInventorySearchCriteria(int searchCriteriaId) {
        String url = BASE_URL + "Inventory/SearchCriteria/Delete/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId() + "/" + searchCriteriaId;
        iM3HttpResponse httpResponse = iM3HttpClient.delete(url, getDefaultHeaders());
        LegacyBaseResponse2 baseResponse2 = new LegacyBaseResponse2();
        try {
            baseResponse2.setStatusMessage(new JSONObject(httpResponse.getBody()));
        } catch (Exception e) {
            iM3Logger.w(e);
        }
        return baseResponse2;
    }

    /**
     * Unlike the delete call, a body that cannot be parsed throws JSONException to the caller
     * instead of being logged.
     */
    public static LegacyBaseResponse2 createInventorySearchCriteria(CreateSearchCriteriaRequest request) throws JSONException {
        String url = BASE_URL + "Inventory/SearchCriteria/Create/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId();
        iM3HttpResponse httpResponse = iM3HttpClient.post(url, request.toJson(), getDefaultHeaders());
        LegacyBaseResponse2 baseResponse2 = new LegacyBaseResponse2();
        baseResponse2.setStatusMessage(new JSONObject(httpResponse.getBody()));
        return baseResponse2;
    }

    /**
     * Builds twelve path segments in a fixed order with plain string concatenation and no
     * encoding. A null value from any getter appears in the path as the text null.
     * SearchInventoryResponse.create receives the whole HTTP response rather than only its body.
     */
    public static SearchInventoryResponse searchInventory(SearchInventoryRequest searchParams) {
        String url = BASE_URL + "Inventory/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId()
            + "/" + searchParams.getStoreId()
            + "/" + searchParams.getDistance()
            + "/" + searchParams.getLatitude()
            + "/" + searchParams.getLongitude()
            + "/" + searchParams.getMake()
            + "/" + searchParams.getModel()
            + "/" + searchParams.getMinYear()
            + "/" + searchParams.getMaxYear()
            + "/" + searchParams.getMinPrice()
            + "/" + searchParams.getMaxPrice()
            + "/" + searchParams.getColor()
            + "/" + searchParams.getCondition();
        iM3HttpResponse httpResponse = iM3HttpClient.get(url, getDefaultHeaders());
        return SearchInventoryResponse.create(httpResponse);
    }

    public static InventoryCountsResponse getInventoryCounts(String storeId) {
        String url = BASE_URL + "Inventory/Counts/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId() + "/" + storeId;
        iM3HttpResponse httpResponse = iM3HttpClient.get(url, getDefaultHeaders());
        return InventoryCountsResponse.fromJson(httpResponse.getBody());
    }

    public static ServicePlanSummaryResponse getServicePlanSummary(ServicePlanSummaryRequest request) {
        // The request object is changed as a side effect: its method and URL are set here, then
        // the URL is read back for the actual GET.
        request.setMethod(RequestMethod.GET);
        request.setUrl(BASE_URL + "ServicePlan/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId() + "/" + request.getAccountVehicleId());
        iM3HttpResponse httpResponse = iM3HttpClient.get(request.getUrl(), getDefaultHeaders());
        return ServicePlanSummaryResponse.create(httpResponse);
    }

    public static ServicePlanDetailsResponse getServicePlanDetails(ServicePlanDetailsRequest request) {
        request.setMethod(RequestMethod.GET);
        request.setUrl(BASE_URL + "ServicePlan/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId() + "/" + request.getAccountVehicleId() + "/" + request.getServicePlanId());
        iM3HttpResponse httpResponse = iM3HttpClient.get(request.getUrl(), getDefaultHeaders());
        return ServicePlanDetailsResponse.create(httpResponse);
    }

    public static PrivacySettingsResponse getPrivacySettings() {
        BaseRequest request = new BaseRequest();
        request.setMethod(RequestMethod.GET);
        request.setUrl(BASE_URL + "Privacy/GetPrivacySettings/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId());
        iM3HttpResponse httpResponse = iM3HttpClient.get(request.getUrl(), getDefaultHeaders());
        return PrivacySettingsResponse.create(httpResponse);
    }

    public static PrivacyAccountInfoResponse getPrivacyAccountInfo() {
        BaseRequest request = new BaseRequest();

        request.setMethod(RequestMethod.GET);
        // A logged-out user is sent as Constants.NUMBER_NO_VALUE, so the path keeps the same
        // number of segments either way.
        String accountId = APP.isLoggedIn() ? APP.getAccountId() : Integer.toString(Constants.NUMBER_NO_VALUE);
        request.setUrl(BASE_URL + "Privacy/GetPrivacyAccountInfo/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId() + "/" + accountId);
        iM3HttpResponse httpResponse = iM3HttpClient.get(request.getUrl(), getDefaultHeaders());
        return PrivacyAccountInfoResponse.create(httpResponse);
    }

    public static BaseResponse updatePrivacyAccountInfo(boolean isTermsAccepted) {
        BaseRequest request = new BaseRequest();
        request.setMethod(RequestMethod.GET);
        String accountId = APP.isLoggedIn() ? APP.getAccountId() : Integer.toString(Constants.NUMBER_NO_VALUE);
        // The terms flag is appended as the text "true" or "false" in the path, and the update is
        // sent as a GET.
        request.setUrl(BASE_URL + "Privacy/UpdatePrivacyAccountInfo/" + APP.getRegisteredDeviceId() + "/" + APP.getAppId() + "/" + accountId + "/" + isTermsAccepted);
        iM3HttpResponse httpResponse = iM3HttpClient.get(request.getUrl(), getDefaultHeaders());
        return BaseResponse.create(httpResponse, BaseResponse.class);
    }
}
