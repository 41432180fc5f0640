/*
 * Lists the stores that StoreLocationsSearchFragment loads or filters, one row each with the
 * store's name and its distance or dashes. onCreateView calls showOrLoadStores, which either shows
 * stores already held or starts loading them, and the base then calls showStores. showStores
 * copies the stores into mShownStores, sorts the copy when distances are known and hands it to the
 * adapter. onItemClick indexes that same list by row position, packs the shared state and the
 * chosen store into a Bundle, and replaces this fragment with the map.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.constants.IntentExtra;
import com.elmeza.driverconnect.domainobjects.Store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The stores, or the search results, in a list: nearest first when distances are known, else by
 * name. Choosing a store shows it on StoreLocationsMapFragment, which the menu also switches to.
 */
public class StoreLocationsListFragment extends StoreLocationsSearchFragment implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private TextView mTxtEmpty;
    /**
     * Must be the very list given to the adapter, because onItemClick maps a row position straight
     * to an index here.
     */
    private List<Store> mShownStores = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_list_fragment, container, false);
        mListView = (ListView) view.findViewById(R.id.list);
        mTxtEmpty = (TextView) view.findViewById(R.id.empty_text);
        // The list shows this text when it has no rows; it holds either the load error or the "no
        // stores found" text.
        mListView.setEmptyView(mTxtEmpty);
        mListView.setOnItemClickListener(this);

        // Runs after the views are found, because showStores can run right away when the stores
        // were handed over or restored.
        showOrLoadStores();

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Store store = mShownStores.get(position);
        // Carrying the stores and the search over lets the map skip a reload; the map's
        // restoreState reads the coordinates and the store to aim its camera and name the store.
        Bundle state = saveState(new Bundle());
        state.putDoubleArray(MAP_LOCATION_KEY, new double[]{store.getLatitude(), store.getLongitude()});
        state.putParcelable(IntentExtra.STORE, store);
        showOtherView(state);
    }

    //*********************************
    // Display
    //*********************************

    @Override
    protected void showLoadError(String message) {
        mTxtEmpty.setText(message);
    }

    @Override
    protected void showStores(List<Store> stores) {
        // Distances count as known when there is a device location, or when the results of a
        // location search are shown.
        boolean hasDistances = (getBestLocation() != null) || (mSearchResults != null && mIsLocationSearch);

        // The stores come sorted by name; a stable sort keeps that order between equal distances.
        mShownStores = new ArrayList<>(stores);
        // Only the copy is sorted, so the base's own list keeps its order; for example, distances
        // 3.2, 0.8 and 1.5 become 0.8, 1.5 and 3.2.
        if (hasDistances) {
            Collections.sort(mShownStores, new Comparator<Store>() {
                @Override
                public int compare(Store lhs, Store rhs) {
                    return Double.compare(lhs.getDistanceFromUser(), rhs.getDistanceFromUser());
                }
            });
        }

        // Replaces any earlier load error, so an empty result reads as "no stores found".
        mTxtEmpty.setText(R.string.location_no_stores_found);
        mListView.setAdapter(new StoreAdapter(mShownStores, hasDistances));
    }

    private class StoreAdapter extends ArrayAdapter<Store> {
        private final boolean mShowDistance;

        StoreAdapter(List<Store> stores, boolean showDistance) {
            // text1 is the field ArrayAdapter fills by default; getView then writes both lines
            // itself.
            super(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, stores);
            mShowDistance = showDistance;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            // Locale.US keeps a dot as the decimal mark on any device; for example, 12.06 miles
            // shows as "12.1".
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
