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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.constants.IntentExtra;
import com.elmeza.driverconnect.domainobjects.Store;
import com.elmeza.driverconnect.network.JsonListResponse;
import com.elmeza.driverconnect.services.BaseAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The stores, or the search results, in a list: nearest first when distances are known, else by
 * name. Choosing a store shows it on StoreLocationsMapFragment, which the menu also switches to.
 */
public class StoreLocationsListFragment extends StoreLocationsFragment implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private TextView mTxtEmpty;
    private ArrayList<Store> mAllStores, mSearchResults;
    private List<Store> mShownStores = new ArrayList<>();
    private boolean mIsLocationSearch;
    // Null while no search filter is set.
    private String mKeywords;
    private String mLocationName;
    private int mSearchRadius;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The map hands over its stores and search through the arguments.
        Bundle state = (savedInstanceState != null) ? savedInstanceState : getArguments();
        if (state != null) {
            mAllStores = state.getParcelableArrayList(ALL_STORES_LIST_KEY);
            mSearchResults = state.getParcelableArrayList(SEARCH_RESULTS_LIST_KEY);
            mIsLocationSearch = state.getBoolean(IS_LOCATION_SEARCH_KEY);
            mKeywords = state.getString(SEARCH_KEYWORDS_KEY);
            mLocationName = state.getString(SEARCH_LOCATION_NAME_KEY);
            mSearchRadius = state.getInt(SEARCH_RADIUS_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_list_fragment, container, false);
        mListView = (ListView) view.findViewById(R.id.list);
        mTxtEmpty = (TextView) view.findViewById(R.id.empty_text);
        mListView.setEmptyView(mTxtEmpty);
        mListView.setOnItemClickListener(this);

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
        } else if (item.getItemId() == R.id.menu_show_locations_map) {
            showMap(saveState(new Bundle()));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Store store = mShownStores.get(position);
        Bundle state = saveState(new Bundle());
        state.putDoubleArray(MAP_LOCATION_KEY, new double[]{store.getLatitude(), store.getLongitude()});
        state.putParcelable(IntentExtra.STORE, store);
        showMap(state);
    }

    private void showMap(Bundle state) {
        Fragment map = StoreLocationsMapFragment.newInstance();
        map.setArguments(state);
        getFragmentManager().beginTransaction().replace(getId(), map, getTag()).commit();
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
                    mTxtEmpty.setText(mResponse.getErrorMessage());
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
                }
                showStores();
            }
        }.execute(true);
    }

    //*********************************
    // Display
    //*********************************

    private void showStores() {
        boolean hasDistances = (getBestLocation() != null) || (mSearchResults != null && mIsLocationSearch);
        if (mSearchResults == null) {
            for (Store store : mAllStores) {
                store.setDistanceFromUser(getDistanceFromUser(store));
            }
        }

        // The stores come sorted by name; a stable sort keeps that order between equal distances.
        mShownStores = new ArrayList<>((mSearchResults != null) ? mSearchResults : mAllStores);
        if (hasDistances) {
            Collections.sort(mShownStores, new Comparator<Store>() {
                @Override
                public int compare(Store lhs, Store rhs) {
                    return Double.compare(lhs.getDistanceFromUser(), rhs.getDistanceFromUser());
                }
            });
        }

        mTxtEmpty.setText(R.string.location_no_stores_found);
        mListView.setAdapter(new StoreAdapter(mShownStores, hasDistances));
    }

    private class StoreAdapter extends ArrayAdapter<Store> {
        private final boolean mShowDistance;

        StoreAdapter(List<Store> stores, boolean showDistance) {
            super(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, stores);
            mShowDistance = showDistance;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            Store store = getItem(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(store.getName());
            ((TextView) view.findViewById(android.R.id.text2)).setText(mShowDistance
                    ? getString(R.string.common_num_miles, String.format(Locale.US, "%.1f", store.getDistanceFromUser()))
                    : getString(R.string.common_dashes));
            return view;
        }
    }

    @Override
    public String getScreenName() {
        return "Store Locations - List";
    }
}
