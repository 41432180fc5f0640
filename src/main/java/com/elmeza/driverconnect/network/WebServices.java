/*
 * Sends each app API call. Every public method builds a BaseRequest, sets its method and a URL
 * against the environment's base address, sends it through iM3HttpClient, and wraps the raw
 * response in a typed response object. The static block configures the shared HTTP client once,
 * when the class is first used. getBaseUrl picks the base by build environment and lets a system
 * property override it, and sendRequest dispatches on the request method. Headers come from the
 * BaseRequest constructor, so each call carries the login and token state from the moment its
 * request was built.
 */
package com.elmeza.driverconnect.network;

import android.net.Uri;

import com.elmeza.driverconnect.BuildConfig;
import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.domainobjects.Link;
import com.elmeza.driverconnect.domainobjects.Store;
import com.elmeza.driverconnect.domainobjects.UserVehicle;
import com.elmeza.driverconnect.domainobjects.VehicleService;
import com.elmeza.driverconnect.network.legacy.CarRegistrationSearchResponse;
import com.google.gson.reflect.TypeToken;
import com.imobile3.toolkit.network.iM3HttpClient;
import com.imobile3.toolkit.network.iM3HttpResponse;
import com.imobile3.toolkit.utils.iM3Logger;

import java.util.List;

public final class WebServices {

    /**
     * Connection and read limits passed to iM3HttpClient; the read limit is ten times the
     * connection limit.
     */
    private static final int CONNECTION_TIMEOUT = 2500;
    private static final int READ_TIMEOUT = 25000;
    private static final MainApp APP = MainApp.getInstance();

    static {
        iM3HttpClient.init(iM3HttpClient.Adapter.HTTP_URL_CONNECTION);

        iM3HttpClient.setConnectionTimeout(CONNECTION_TIMEOUT);
        iM3HttpClient.setReadTimeout(READ_TIMEOUT);
    }

    private WebServices() {
    }

    /**
     * Returns a fresh builder on each call, so appending a path never alters another request.
     * Builder.path replaces the base's path, so only the scheme and host of the base carry over
     * into each request URL.
     */
    private static Uri.Builder getBaseUrl() {
        String baseUrl;
        switch (BuildConfig.ENVIRONMENT) {
            case DEVELOP:
                baseUrl = "http://dev-api.service.example/";
                break;
            case STAGE:
                baseUrl = "https://stage-api.service.example/";
                break;
            case UAT:
                baseUrl = "https://uat-api.service.example/";
                break;

            default:
                baseUrl = "https://api.service.example/";
        }
        // The setting driverconnect.server points every base at another server (e.g. a local one).
        baseUrl = System.getProperty("driverconnect.server", baseUrl);
        return Uri.parse(baseUrl).buildUpon();
    }

    /**
     * Dispatches on the method: GET and DELETE send no body, while POST and PUT send getBody().
     * For a method outside these four the response stays null, and a null method makes the switch
     * throw.
     */
    private static iM3HttpResponse sendRequest(BaseRequest request) {
        iM3HttpResponse httpResponse = null;
        switch (request.getMethod()) {
            case GET:
                httpResponse = iM3HttpClient.get(request.getUrl(), request.getHeaders());
                break;

            case POST:
                httpResponse = iM3HttpClient.post(request.getUrl(), request.getBody(), request.getHeaders());
                break;

            case PUT:
                httpResponse = iM3HttpClient.put(request.getUrl(), request.getBody(), request.getHeaders());
                break;

            case DELETE:
                httpResponse = iM3HttpClient.delete(request.getUrl(), request.getHeaders());
                break;
        }
        return httpResponse;
    }

    /**
     * A null link is logged and returns null without sending anything; otherwise the link's href
     * becomes the whole request path.
     */
    public static iM3HttpResponse followLink(RequestMethod method, Link link) {
        BaseRequest request = new BaseRequest(method);

        iM3HttpResponse httpResponse;
        if (null == link) {
            iM3Logger.e("Request error: cannot follow a null link.");

            httpResponse = null;
        } else {
            request.setUrl(getBaseUrl().path(link.getHref()).toString());

            httpResponse = sendRequest(request);
        }

        return httpResponse;
    }

    /**
     * setMethod may add a JSON Content-Type, and putHeader then overwrites it with the
     * form-encoded type.
     */
    public static AccessTokenResponse getAccessToken(TokenRequest request) {
        request.setMethod(RequestMethod.POST);
        request.setUrl(getBaseUrl().path("token").toString());
        request.putHeader("Content-Type", " application/x-www-form-urlencoded");

        iM3HttpResponse httpResponse = sendRequest(request);
        return AccessTokenResponse.create(httpResponse);
    }

    public static JsonListResponse<UserVehicle> getUserVehicles() {
        BaseRequest request = new BaseRequest(RequestMethod.GET);
        request.setUrl(getBaseUrl().path("v3.1/vehicles").toString());

        iM3HttpResponse httpResponse = sendRequest(request);
        return new JsonListResponse<>(httpResponse, new TypeToken<List<UserVehicle>>() {}.getType());
    }

    /**
     * Without a vehicle or its self link, the GET goes to the bare base address, and its response
     * is still parsed as a service list.
     */
    public static JsonListResponse<VehicleService> getVehicleServices(UserVehicle vehicle) {
        BaseRequest request = new BaseRequest(RequestMethod.GET);

        if (null != vehicle && null != vehicle.getSelfLink()) {
            request.setUrl(getBaseUrl().path(vehicle.getSelfLink().getHref() + "/services").toString());
        } else {
            request.setUrl(getBaseUrl().toString()); // Basically a no-op
        }

        iM3HttpResponse httpResponse = sendRequest(request);
        return new JsonListResponse<>(httpResponse, new TypeToken<List<VehicleService>>() {}.getType());
    }

    /**
     * Requires the request's vehicle and that vehicle's self link to be non-null. The services
     * path is appended to that link's href.
     */
    public static BaseResponse createVehicleService(VehicleServiceRequest request) {
        request.setMethod(RequestMethod.POST);
        request.setUrl(getBaseUrl().path(request.getVehicle().getSelfLink().getHref() + "/services").toString());

        iM3HttpResponse httpResponse = sendRequest(request);
        return BaseResponse.create(httpResponse, BaseResponse.class);
    }

    /**
     * Sends PUT to the existing service's own self link, so that service and its link must be
     * non-null.
     */
    public static BaseResponse updateVehicleService(VehicleServiceRequest request) {
        request.setMethod(RequestMethod.PUT);
        request.setUrl(getBaseUrl().path(request.getVehicleService().getSelfLink().getHref()).toString());

        iM3HttpResponse httpResponse = sendRequest(request);
        return BaseResponse.create(httpResponse, BaseResponse.class);
    }

    public static CarRegistrationSearchResponse carRegistrationSearch(CarRegistrationSearchRequest request) {
        request.setMethod(RequestMethod.POST);
        request.setUrl(getBaseUrl().path("v3.1/VehicleRegistration/").toString());

        iM3HttpResponse httpResponse = sendRequest(request);
        return CarRegistrationSearchResponse.create(httpResponse);
    }

    public static BaseResponse submitCarRegistration(CarRegistrationSubmitRequest request) {
        request.setMethod(RequestMethod.POST);
        request.setUrl(getBaseUrl().path("v3.1/VehicleRegistration/submit").toString());

        iM3HttpResponse httpResponse = sendRequest(request);
        return BaseResponse.create(httpResponse, BaseResponse.class);
    }

    public static JsonListResponse<Store> getStores() {
        BaseRequest request = new BaseRequest(RequestMethod.GET);
        request.setUrl(getBaseUrl().path("v3.1/Stores").toString());

        iM3HttpResponse httpResponse = sendRequest(request);
        return new JsonListResponse<>(httpResponse, new TypeToken<List<Store>>() {}.getType());
    }

    /**
     * storeId is concatenated into the path unchecked; a null id becomes the literal segment null.
     */
    public static StoreDetailsResponse getStoreDetails(String storeId) {
        BaseRequest request = new BaseRequest(RequestMethod.GET);
        request.setUrl(getBaseUrl().path("v3.1/Stores/" + storeId).toString());

        iM3HttpResponse httpResponse = sendRequest(request);
        return StoreDetailsResponse.create(httpResponse);
    }

    public static AppointmentProviderResponse getAppointmentProvider(String storeId) {
        BaseRequest request = new BaseRequest(RequestMethod.GET);
        request.setUrl(getBaseUrl().path("v3.1/Stores/" + storeId + "/AppointmentProvider").toString());

        iM3HttpResponse httpResponse = sendRequest(request);
        return AppointmentProviderResponse.create(httpResponse);
    }

    /**
     * Both ids are joined into the path as given, vehicle first and invoice second.
     */
    public static InvoiceDetailsResponse getInvoiceDetails(String vehicleId, String invoiceId) {
        BaseRequest request = new BaseRequest(RequestMethod.GET);
        request.setUrl(getBaseUrl().path("v3.1/vehicles/" + vehicleId + "/invoices/" + invoiceId).toString());

        iM3HttpResponse httpResponse = sendRequest(request);
        return InvoiceDetailsResponse.create(httpResponse);
    }
}
