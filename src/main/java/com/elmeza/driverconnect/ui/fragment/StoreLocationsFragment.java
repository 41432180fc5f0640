/*
 * Base for the store screens: it binds to LocationService while started, uses the device location
 * for distance math, opens the search dialog and filters stores by keywords or by distance from a
 * place. Once the service connects, it gets the update listener and a single-update request, and
 * the fix arrives in onLocationUpdateReceived, which subclasses implement. The search dialog's
 * callbacks lead to startStoreSearchTask or removeSearchFilter, also left to subclasses.
 * getAllStores and the two performSearch overloads are protected helpers that fill in each Store's
 * distance, so the Store objects in the list passed to a search are changed in place.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.Store;
import com.elmeza.driverconnect.network.JsonListResponse;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.services.LocationService;
import com.elmeza.driverconnect.utils.LocationHelper;
import com.elmeza.driverconnect.utils.MiscUtils;
import com.google.android.gms.maps.model.LatLng;
import com.imobile3.toolkit.utils.iM3Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public abstract class StoreLocationsFragment extends BaseFragment {

    protected static final String SORT_ORDER_KEY = "sortOrder";
    protected static final String MAP_LOCATION_KEY = "mapLocation";
    protected static final String MAP_ZOOM_LEVEL_KEY = "mapZoomLevel";
    protected static final String IS_LOCATION_SEARCH_KEY = "isLocationSearch";
    protected static final String SEARCH_RADIUS_KEY = "searchRadius";
    protected static final String SEARCH_KEYWORDS_KEY = "searchKeywords";
    protected static final String SEARCH_LOCATION_NAME_KEY = "searchLocationName";
    protected static final String SEARCH_RESULTS_LIST_KEY = "searchResultsList";
    protected static final String ALL_STORES_LIST_KEY = "allStoresList";

    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected; reads outside the
     * connection callbacks go through getBestLocation, which checks for null.
     */
    private LocationService mLocationService;
    /**
     * Holds the return value of bindService, so unbindLocationService only unbinds a connection
     * the system accepted; unbinding a connection that was never bound throws
     * IllegalArgumentException.
     */
    private boolean mIsLocationServiceBound;

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The listener is set before the single-update request so that the resulting fix
            // reaches onLocationUpdateReceived.
            mLocationService = ((LocationService.LocalBinder) service).getService();
            mLocationService.setLocationUpdateListener(mLocationListener);
            mLocationService.requestSingleLocationUpdate(6000);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The binding stays until unbindLocationService releases it.
            mLocationService = null;
        }
    };

    /**
     * Hands each single fix to the subclass hook; this class keeps no copy, and later reads ask
     * the service again through getBestLocation.
     */
    private LocationService.UpdateListener mLocationListener = new LocationService.UpdateListener() {
        @Override
        public void onSingleLocationUpdateReceived(Location location) {
            onLocationUpdateReceived(location);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Bound while started: onStop unbinds, so a return to the screen binds again.
        bindToLocationService();

        // Finds a search dialog already shown under the tag used in showSearchDialog, such as one
        // restored when the fragment is recreated, and attaches this fragment's listener so its
        // searches still reach startStoreSearchTask.
        LocationSearchDialog locationSearchDialog = (LocationSearchDialog) getFragmentManager().findFragmentByTag("LocationSearchDialogFragment");
        if (locationSearchDialog != null)
            locationSearchDialog.setEventListener(mSearchDialogEventListener);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pairs with the bind in onStart; the bound flag keeps a failed bind from being unbound.
        unbindLocationService();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.store_locations, menu);

        // The subclass type picks which toggle item is made visible: the map screen offers the
        // list, the list screen offers the map, and other subclasses leave both as inflated.
        if (this instanceof StoreLocationsMapFragment)
            menu.findItem(R.id.menu_show_locations_list).setVisible(true);
        else if (this instanceof StoreLocationsListFragment)
            menu.findItem(R.id.menu_show_locations_map).setVisible(true);
    }
    
    //*********************************
    // Location service
    //*********************************

    private void bindToLocationService() {
        // BIND_AUTO_CREATE creates the service if it is not running; when bindService returns
        // false no binding exists and no connection callback follows.
        mIsLocationServiceBound = getActivity().bindService(new Intent(getActivity(), LocationService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
    }
    
    private void unbindLocationService() {
        if (mIsLocationServiceBound) {
            getActivity().unbindService(mServiceConnection);
            mIsLocationServiceBound = false;
        }
    }

    protected Location getBestLocation() {
        return (mLocationService != null) ? mLocationService.getBestLocation() : null;
    }

    //*********************************
    // Search dialog
    //*********************************

    protected void showSearchDialog(boolean isLocationSearch, String locationName, int radius, String keywords) {
        // The tag given to show is the one onStart looks up to reattach the listener.
        LocationSearchDialog dialog = LocationSearchDialog.newInstance(isLocationSearch, locationName, radius, keywords);
        dialog.setEventListener(mSearchDialogEventListener);
        dialog.show(getFragmentManager(), "LocationSearchDialogFragment");
    }

    /**
     * A location search passes the place name and radius; a keyword search passes null and 0 with
     * isLocationSearch false, so the subclass can tell the two apart.
     */
    private LocationSearchDialog.EventListener mSearchDialogEventListener = new LocationSearchDialog.EventListener() {
        @Override
        public void onLocationSearch(String locationName, int radius, String keywords) {
            startStoreSearchTask(true, keywords, locationName, radius);
        }

        @Override
        public void onKeywordSearch(String keywords) {
            startStoreSearchTask(false, keywords, null, 0);
        }

        @Override
        public void onClearClick() {
            removeSearchFilter();
        }
    };

    protected abstract void onLocationUpdateReceived(Location location);
    protected abstract void removeSearchFilter();
    protected abstract void startStoreSearchTask(boolean isLocationSearch, String keywords, String locationName, int searchRadius);

    //*********************************
    // Data operations
    //*********************************

    protected double getDistanceFromUser(Store store) {
        // With no fix the distance is 0, so every store then reads as 0 away rather than as
        // unknown.
        Location userLocation = getBestLocation();

        if (userLocation == null)
            return 0;
        else {
            LatLng userLatLng = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
            LatLng storeLatLng = new LatLng(store.getLatitude(), store.getLongitude());
            return LocationHelper.getDistance(userLatLng, storeLatLng);
        }
    }

    protected JsonListResponse<Store> getAllStores() {
        // The stores are fetched in the calling thread. Only a successful, non-empty list is
        // sorted by Store.NameComparator and given distances from the current fix; otherwise the
        // response is returned as it came.
        final JsonListResponse<Store> response = WebServices.getStores();

        if (response.isSuccessful() && !MiscUtils.isEmpty(response.getList())) {
            // Sorted in place by name before distances are set, so the list order does not follow
            // distance.
            Collections.sort(response.getList(), new Store.NameComparator());

            for (final Store store : response.getList()) {
                store.setDistanceFromUser(getDistanceFromUser(store));
            }
        }

        return response;
    }

    protected SearchResults performSearch(List<Store> allItemsList, String keywords) {
        // Keyword search ignores place: each store whose name holds every space-separated keyword
        // gets its distance from the device fix and is kept in input order. For example, "main
        // store" keeps "Main Street Store" but drops "Main Street Garage", which lacks "store".
        SearchResults results = new SearchResults();

        List<Store> resultList = new ArrayList<>();
        Store store;
        for (int i = 0; i < allItemsList.size(); i++) {
            store = allItemsList.get(i);

            // An empty keyword string splits into one empty token, which every non-null name
            // contains, so then all named stores match; a null name never matches.
            if (containsKeywords(store.getName(), keywords.split(" "))) {
                store.setDistanceFromUser(getDistanceFromUser(store));
                resultList.add(store);
            }
        }

        results.setList(resultList);
        // The search location is the device position, which is null when no fix exists yet.
        results.setSearchLocation(getDeviceLatLng());

        return results;
    }

    /**
     * A non-empty place name is geocoded, otherwise the device position is used; if neither gives
     * a point, only the error message and a null search location are set, and getList returns
     * null.
     */
    protected SearchResults performSearch(List<Store> allItemsList, String locationName, int radius, String keywords) {
        SearchResults results = new SearchResults();

        LatLng searchLocation;
        if (!TextUtils.isEmpty(locationName))
            searchLocation = getLatLngFromLocationName(locationName);
        else
            searchLocation = getDeviceLatLng();

        results.setSearchLocation(searchLocation);

        if (searchLocation == null) {
            results.setErrorMessage(getString(R.string.location_unable_to_find_location));
        } else {
            List<Store> resultList = new ArrayList<>();

            Store store;
            double distanceFromSearchLocation;

            for (int i = 0; i < allItemsList.size(); i++) {
                store = allItemsList.get(i);

                if (containsKeywords(store.getName(), keywords.split(" "))) {
                    // Distance is measured from the search point, not the user, and compared to
                    // radius in whatever unit LocationHelper.getDistance returns; a store exactly
                    // at the radius is kept.
                    distanceFromSearchLocation = LocationHelper.getDistance(searchLocation, new LatLng(store.getLatitude(), store.getLongitude()));

                    if (distanceFromSearchLocation <= radius) {
                        // Overwrites the store's distance-from-user with the distance from the
                        // search point, on the same Store object that allItemsList holds.
                        store.setDistanceFromUser(distanceFromSearchLocation);
                        resultList.add(store);
                    }
                }
            }

            results.setList(resultList);
        }

        return results;
    }

    /**
     * Case-insensitive substring test in which every keyword must appear somewhere in the title,
     * in any order; Locale.US keeps lowercasing independent of the device language. For "Pine Ave
     * Market" and ["ave", "PINE"], both lowered tokens are found, so the result is true.
     */
    private boolean containsKeywords(String title, String[] keywords) {
        if ((title == null) || (keywords == null))
            return false;

        title = title.toLowerCase(Locale.US);

        boolean containsAll = true;
        for (int i = 0; i < keywords.length; i++) {
            if (!title.contains(keywords[i].toLowerCase(Locale.US)))
                containsAll = false;
        }

        return containsAll;
    }

    /**
     * Asks the platform geocoder for up to five matches and takes the first with both latitude and
     * longitude. It returns null when no geocoder is present, when no match has coordinates, or
     * when the lookup throws IOException, which is logged. The lookup blocks, so it belongs off
     * the UI thread.
     */
    private LatLng getLatLngFromLocationName(String locationName) {
        LatLng result = null;

        if (Geocoder.isPresent()) {
            Geocoder gc = new Geocoder(getActivity());

            try {
                List<Address> addresses = gc.getFromLocationName(locationName, 5);
                
                Address address;
                for (int i = 0; i < addresses.size(); i++) {
                    address = addresses.get(i);
                    if (address.hasLatitude() && address.hasLongitude()) {
                        result = new LatLng(address.getLatitude(), address.getLongitude());
                        break;
                    }
                }
                
            } catch (IOException e) {
                iM3Logger.e(e);
            }
        }

        return result;
    }

    /**
     * The device fix as a LatLng, or null when getBestLocation has none.
     */
    private LatLng getDeviceLatLng() {
        Location deviceLocation = getBestLocation();
        return (deviceLocation != null) ? new LatLng(deviceLocation.getLatitude(), deviceLocation.getLongitude()) : null;
    }

    /** Holds the results of a store search.
     */
    protected class SearchResults {
        /**
         * Set only by the location search, when no search point could be resolved.
         */
        private String mErrorMessage;
        /**
         * Left null in that error case; otherwise the matching stores in the order of the input
         * list.
         */
        private List<Store> mResultsList;
        /**
         * The point distances were measured from; it is set even when null.
         */
        private LatLng mSearchLocation;

        public String getErrorMessage() {
            return mErrorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            mErrorMessage = errorMessage;
        }

        public List<Store> getList() {
            return mResultsList;
        }

        public void setList(List<Store> resultsList) {
            mResultsList = resultsList;
        }

        public LatLng getSearchLocation() {
            return mSearchLocation;
        }

        public void setSearchLocation(LatLng location) {
            mSearchLocation =location;
        }
    }
}
