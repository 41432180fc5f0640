/*
 * Draws the stores that StoreLocationsSearchFragment loads or filters as markers on a MapView, and
 * passes this fragment's lifecycle on to that view. The chosen store and the map target arrive
 * from the list through restoreState and leave through saveState. Removing the filter or running a
 * new search clears both, so the camera falls back to another target. showStores redraws every
 * marker and moves the camera to the handed-over point, else the device location, else
 * LocationService.UNITED_STATES_COORDINATES. It then fills the info text below the map.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.constants.IntentExtra;
import com.elmeza.driverconnect.domainobjects.Store;
import com.elmeza.driverconnect.services.LocationService;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;
import java.util.Locale;

/**
 * The "Location" module's map: a marker for every store, or for the search results, with the
 * camera on the chosen store, the searched place or the device. The chosen store is named below
 * the map. The menu switches to StoreLocationsListFragment with the same stores and search.
 */
public class StoreLocationsMapFragment extends StoreLocationsSearchFragment {

    private MapView mMapView;
    private GoogleMap mMap;
    private TextView mTxtInfo;
    /**
     * Holds {latitude, longitude}, or null so the camera follows the device location.
     */
    private double[] mMapLocation;
    /**
     * Set only from handed-over or restored state; showStores names it under the map.
     */
    private Store mSelectedStore;

    public static StoreLocationsMapFragment newInstance() {
        return new StoreLocationsMapFragment();
    }

    /**
     * The list also hands over the chosen store and where the map looks.
     */
    @Override
    protected void restoreState(Bundle state) {
        // The base restores the stores and the search first; the base's onCreate calls this before
        // onCreateView.
        super.restoreState(state);
        mMapLocation = state.getDoubleArray(MAP_LOCATION_KEY);
        mSelectedStore = state.getParcelable(IntentExtra.STORE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_locations_map_fragment, container, false);
        mTxtInfo = (TextView) view.findViewById(R.id.store_locations_info);
        mMapView = (MapView) view.findViewById(R.id.map);
        // Prepares the Maps classes so that CameraUpdateFactory and BitmapDescriptorFactory can be
        // used in showStores.
        MapsInitializer.initialize(getActivity());
        // A MapView needs its host's lifecycle passed on: onCreate here, then onResume, onPause
        // and onDestroy in the methods below.
        mMapView.onCreate(savedInstanceState);
        mMap = mMapView.getMap();

        // Comes after mMap is set, because showStores uses the map at once when the stores are
        // already held.
        showOrLoadStores();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // Pairs with onCreate in onCreateView; the next onCreateView builds a new MapView.
        mMapView.onDestroy();
    }

    @Override
    protected Bundle saveState(Bundle state) {
        super.saveState(state);
        state.putDoubleArray(MAP_LOCATION_KEY, mMapLocation);
        // Uses the same keys the list writes in onItemClick, so both ways into this fragment
        // restore alike.
        state.putParcelable(IntentExtra.STORE, mSelectedStore);
        return state;
    }

    @Override
    protected void removeSearchFilter() {
        // These are cleared before super, because super calls showStores, which must already see
        // no chosen store and no map target.
        mSelectedStore = null;
        mMapLocation = null;
        super.removeSearchFilter();
    }

    @Override
    protected void onSearchResults(SearchResults results) {
        // Runs in the base's onPostExecute just before showStores. A search without a place leaves
        // mMapLocation null, so the device location then wins.
        mSelectedStore = null;
        LatLng searchLocation = results.getSearchLocation();
        mMapLocation = (searchLocation != null) ? new double[]{searchLocation.latitude, searchLocation.longitude} : null;
    }

    //*********************************
    // Display
    //*********************************

    @Override
    protected void showStores(List<Store> stores) {
        // Drops the old markers so that repeated calls, from location updates or new searches, do
        // not stack them.
        mMap.clear();
        for (Store store : stores) {
            mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(store.getLatitude(), store.getLongitude()))
                    .icon(BitmapDescriptorFactory.defaultMarker()));
        }

        // For example, with no handed-over point and a device location at 41.0, -87.0, the camera
        // moves to 41.0, -87.0.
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
            // The distance line appears only with a device location; for example, 4.26 miles reads
            // "4.3" inside the miles string.
            if (deviceLocation != null)
                info += "\n" + getString(R.string.common_num_miles, String.format(Locale.US, "%.1f", getDistanceFromUser(mSelectedStore)));
        } else if (stores.isEmpty()) {
            // The empty message only shows when no store was chosen.
            info = getString(R.string.location_no_stores_found);
        }
        mTxtInfo.setText(info);
        // With nothing to say, the info view is removed from the layout.
        mTxtInfo.setVisibility((info != null) ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getScreenName() {
        return "Store Locations - Map";
    }
}
