package com.elmeza.driverconnect.ui.fragment;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.constants.IntentExtra;
import com.elmeza.driverconnect.domainobjects.Store;
import com.elmeza.driverconnect.network.JsonListResponse;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.services.LocationService;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The "Location" module's map: a marker for every store, or for the search results, with the
 * camera on the chosen store, the searched place or the device. The chosen store is named below
 * the map. The menu switches to StoreLocationsListFragment with the same stores and search.
 */
public class StoreLocationsMapFragment extends StoreLocationsFragment {

    private MapView mMapView;
    private GoogleMap mMap;
    private TextView mTxtInfo;
    private ArrayList<Store> mAllStores, mSearchResults;
    private boolean mIsLocationSearch;
    // Null while no search filter is set.
    private String mKeywords;
    private String mLocationName;
    private int mSearchRadius;
    private double[] mMapLocation;
    private Store mSelectedStore;

    public static StoreLocationsMapFragment newInstance() {
        return new StoreLocationsMapFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list hands over its stores, search and chosen store through the arguments.
        Bundle state = (savedInstanceState != null) ? savedInstanceState : getArguments();
        if (state != null) {
            mAllStores = state.getParcelableArrayList(ALL_STORES_LIST_KEY);
            mSearchResults = state.getParcelableArrayList(SEARCH_RESULTS_LIST_KEY);
            mIsLocationSearch = state.getBoolean(IS_LOCATION_SEARCH_KEY);
            mKeywords = state.getString(SEARCH_KEYWORDS_KEY);
            mLocationName = state.getString(SEARCH_LOCATION_NAME_KEY);
            mSearchRadius = state.getInt(SEARCH_RADIUS_KEY);
            mMapLocation = state.getDoubleArray(MAP_LOCATION_KEY);
            mSelectedStore = state.getParcelable(IntentExtra.STORE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_locations_map_fragment, container, false);
        mTxtInfo = (TextView) view.findViewById(R.id.store_locations_info);
        mMapView = (MapView) view.findViewById(R.id.map);
        MapsInitializer.initialize(getActivity());
        mMapView.onCreate(savedInstanceState);
        mMap = mMapView.getMap();

        if (mAllStores == null)
            startStoresTask(false, null, null, 0);
        else
            showStores();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarTitle(APP.getModuleTitle("Location"));
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState);
    }

    private Bundle saveState(Bundle state) {
        state.putParcelableArrayList(ALL_STORES_LIST_KEY, mAllStores);
        state.putParcelableArrayList(SEARCH_RESULTS_LIST_KEY, mSearchResults);
        state.putBoolean(IS_LOCATION_SEARCH_KEY, mIsLocationSearch);
        state.putString(SEARCH_KEYWORDS_KEY, mKeywords);
        state.putString(SEARCH_LOCATION_NAME_KEY, mLocationName);
        state.putInt(SEARCH_RADIUS_KEY, mSearchRadius);
        state.putDoubleArray(MAP_LOCATION_KEY, mMapLocation);
        state.putParcelable(IntentExtra.STORE, mSelectedStore);
        return state;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.store_locations_search, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_search_locations) {
            showSearchDialog(mIsLocationSearch, mLocationName, mSearchRadius, mKeywords);
        } else if (item.getItemId() == R.id.menu_show_locations_list) {
            Fragment list = new StoreLocationsListFragment();
            list.setArguments(saveState(new Bundle()));
            getFragmentManager().beginTransaction().replace(getId(), list, getTag()).commit();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    //*********************************
    // StoreLocationsFragment hooks
    //*********************************

    @Override
    protected void onLocationUpdateReceived(Location location) {
        if (mAllStores == null || getView() == null)
            return;

        // A search is run again so its distances, or its centre when it has no place, follow the fix.
        if (mKeywords != null)
            startStoreSearchTask(mIsLocationSearch, mKeywords, mLocationName, mSearchRadius);
        else
            showStores();
    }

    @Override
    protected void removeSearchFilter() {
        mKeywords = null;
        mSearchResults = null;
        mSelectedStore = null;
        mMapLocation = null;
        if (mAllStores != null)
            showStores();
    }

    @Override
    protected void startStoreSearchTask(boolean isLocationSearch, String keywords, String locationName, int searchRadius) {
        startStoresTask(isLocationSearch, (keywords != null) ? keywords : "", locationName, searchRadius);
    }

    /**
     * Loads the stores when they are not loaded yet, then runs the search when keywords is not null.
     */
    private void startStoresTask(final boolean isLocationSearch, final String keywords, final String locationName, final int radius) {
        new BaseAsyncTask<Void, Void, SearchResults>() {
            private ArrayList<Store> mStores = mAllStores;
            private JsonListResponse<Store> mResponse;

            @Override
            protected SearchResults doInBackground(Void... params) {
                if (mStores == null) {
                    mResponse = getAllStores();
                    if (!mResponse.isSuccessful())
                        return null;
                    mStores = (mResponse.getList() != null) ? new ArrayList<>(mResponse.getList()) : new ArrayList<Store>();
                }
                if (keywords == null)
                    return null;
                return isLocationSearch ? performSearch(mStores, locationName, radius, keywords) : performSearch(mStores, keywords);
            }

            @Override
            protected void onPostExecute(SearchResults results) {
                if (getActivity() == null)
                    return;

                if (mResponse != null && !mResponse.isSuccessful()) {
                    showToast(mResponse.getErrorMessage());
                    return;
                }
                mAllStores = mStores;

                if (results != null && results.getList() == null) {
                    showToast(results.getErrorMessage());
                } else if (results != null) {
                    mIsLocationSearch = isLocationSearch;
                    mKeywords = keywords;
                    mLocationName = locationName;
                    mSearchRadius = radius;
                    mSearchResults = new ArrayList<>(results.getList());
                    mSelectedStore = null;
                    LatLng searchLocation = results.getSearchLocation();
                    mMapLocation = (searchLocation != null) ? new double[]{searchLocation.latitude, searchLocation.longitude} : null;
                }
                showStores();
            }
        }.execute(true);
    }

    //*********************************
    // Display
    //*********************************

    private void showStores() {
        List<Store> stores = (mSearchResults != null) ? mSearchResults : mAllStores;
        if (mSearchResults == null) {
            for (Store store : mAllStores) {
                store.setDistanceFromUser(getDistanceFromUser(store));
            }
        }

        mMap.clear();
        for (Store store : stores) {
            mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(store.getLatitude(), store.getLongitude()))
                    .icon(BitmapDescriptorFactory.defaultMarker()));
        }

        LatLng target = LocationService.UNITED_STATES_COORDINATES;
        Location deviceLocation = getBestLocation();
        if (mMapLocation != null)
            target = new LatLng(mMapLocation[0], mMapLocation[1]);
        else if (deviceLocation != null)
            target = new LatLng(deviceLocation.getLatitude(), deviceLocation.getLongitude());
        mMap.moveCamera(CameraUpdateFactory.newLatLng(target));

        String info = null;
        if (mSelectedStore != null) {
            info = mSelectedStore.getName();
            if (deviceLocation != null)
                info += "\n" + getString(R.string.common_num_miles, String.format(Locale.US, "%.1f", getDistanceFromUser(mSelectedStore)));
        } else if (stores.isEmpty()) {
            info = getString(R.string.location_no_stores_found);
        }
        mTxtInfo.setText(info);
        mTxtInfo.setVisibility((info != null) ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getScreenName() {
        return "Store Locations - Map";
    }
}
