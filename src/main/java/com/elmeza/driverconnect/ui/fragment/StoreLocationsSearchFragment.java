package com.elmeza.driverconnect.ui.fragment;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.Store;
import com.elmeza.driverconnect.network.JsonListResponse;
import com.elmeza.driverconnect.services.BaseAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The stores, the search and the menu that StoreLocationsListFragment and StoreLocationsMapFragment
 * share. Each hands its state to the other through the arguments when the menu switches views.
 */
abstract class StoreLocationsSearchFragment extends StoreLocationsFragment {

    private ArrayList<Store> mAllStores;
    protected ArrayList<Store> mSearchResults;
    protected boolean mIsLocationSearch;
    // Null while no search filter is set.
    private String mKeywords;
    private String mLocationName;
    private int mSearchRadius;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The other view hands over its stores and search through the arguments.
        Bundle state = (savedInstanceState != null) ? savedInstanceState : getArguments();
        if (state != null)
            restoreState(state);
    }

    protected void restoreState(Bundle state) {
        mAllStores = state.getParcelableArrayList(ALL_STORES_LIST_KEY);
        mSearchResults = state.getParcelableArrayList(SEARCH_RESULTS_LIST_KEY);
        mIsLocationSearch = state.getBoolean(IS_LOCATION_SEARCH_KEY);
        mKeywords = state.getString(SEARCH_KEYWORDS_KEY);
        mLocationName = state.getString(SEARCH_LOCATION_NAME_KEY);
        mSearchRadius = state.getInt(SEARCH_RADIUS_KEY);
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarTitle(APP.getModuleTitle("Location"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState);
    }

    protected Bundle saveState(Bundle state) {
        state.putParcelableArrayList(ALL_STORES_LIST_KEY, mAllStores);
        state.putParcelableArrayList(SEARCH_RESULTS_LIST_KEY, mSearchResults);
        state.putBoolean(IS_LOCATION_SEARCH_KEY, mIsLocationSearch);
        state.putString(SEARCH_KEYWORDS_KEY, mKeywords);
        state.putString(SEARCH_LOCATION_NAME_KEY, mLocationName);
        state.putInt(SEARCH_RADIUS_KEY, mSearchRadius);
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
        } else if (item.getItemId() == ((this instanceof StoreLocationsMapFragment) ? R.id.menu_show_locations_list : R.id.menu_show_locations_map)) {
            showOtherView(saveState(new Bundle()));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Replaces this fragment with the other view (the list for the map, the map for the list).
     */
    protected void showOtherView(Bundle state) {
        Fragment other = (this instanceof StoreLocationsMapFragment) ? new StoreLocationsListFragment() : StoreLocationsMapFragment.newInstance();
        other.setArguments(state);
        getFragmentManager().beginTransaction().replace(getId(), other, getTag()).commit();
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
        if (mAllStores != null)
            showStores();
    }

    @Override
    protected void startStoreSearchTask(boolean isLocationSearch, String keywords, String locationName, int searchRadius) {
        startStoresTask(isLocationSearch, (keywords != null) ? keywords : "", locationName, searchRadius);
    }

    /**
     * Shows the stores when they are loaded, else loads them.
     */
    protected void showOrLoadStores() {
        if (mAllStores == null)
            startStoresTask(false, null, null, 0);
        else
            showStores();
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
                    showLoadError(mResponse.getErrorMessage());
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
                    onSearchResults(results);
                }
                showStores();
            }
        }.execute(true);
    }

    /**
     * Called when the stores could not be loaded.
     */
    protected void showLoadError(String message) {
        showToast(message);
    }

    /**
     * Called when a search has found its results, before they are shown.
     */
    protected void onSearchResults(SearchResults results) {
    }

    //*********************************
    // Display
    //*********************************

    private void showStores() {
        if (mSearchResults == null) {
            for (Store store : mAllStores) {
                store.setDistanceFromUser(getDistanceFromUser(store));
            }
        }
        showStores((mSearchResults != null) ? mSearchResults : mAllStores);
    }

    /**
     * Shows the search results, or all stores when no search filter is set.
     */
    protected abstract void showStores(List<Store> stores);
}
