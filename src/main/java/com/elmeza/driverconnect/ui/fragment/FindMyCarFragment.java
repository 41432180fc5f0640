/*
 * Lets the user save where the car is parked, with notes, and later navigate back to it. The
 * location service stays bound from onCreate to onDestroy, and once connected it asks for one
 * location fix to center the map. The map view is created with each fragment view and receives the
 * resume, pause and destroy calls by hand. Saving takes the map's current my-location, stores it
 * with the notes through APP and drops a marker, while the notes watcher writes each edit into
 * that same CarLocation object. Finding the car hands the saved coordinates to an external
 * navigation intent.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.CarLocation;
import com.elmeza.driverconnect.services.LocationService;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.imobile3.toolkit.utils.iM3LocationHelper;
import com.imobile3.toolkit.utils.iM3Logger;

/**
 * Find my car feature.
 * <p>
 * The user parks the vehicle and saves its location.
 * </p>
 * When the user is ready to find his car, this feature uses Google navigation to lead the user to the vehicle.
 */
public class FindMyCarFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set while the service is connected and cleared on disconnect.
     */
    private LocationService mLocationService;
    /**
     * Result of bindService; it decides whether onDestroy unbinds.
     */
    private boolean mIsLocationServiceBound;
    private MapView mMapView;
    private GoogleMap mMap;
    private EditText mEtxNotes;
    private Button mBtnFindCar, mBtnSetLocation;
    /**
     * The car location edited on screen, either the one APP returned or a new empty one, so the
     * notes watcher and setLocation always have an object to write to.
     */
    private CarLocation mCarLocation;

    public static FindMyCarFragment newInstance() {
        return new FindMyCarFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound in onCreate rather than with the view, so one binding spans view recreation; the
        // activity is available here because onCreate comes after attach.
        bindLocationService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.find_my_car_fragment, container, false);
        mBtnFindCar = (Button) view.findViewById(R.id.btn_find_car);
        mBtnSetLocation = (Button) view.findViewById(R.id.btn_set_location);
        mEtxNotes = (EditText) view.findViewById(R.id.notes);

        mBtnFindCar.setOnClickListener(this);
        mBtnSetLocation.setOnClickListener(this);
        mEtxNotes.addTextChangedListener(mNotesTextWatcher);

        // The map must be set up before the saved marker is added below, because addCarMarker does
        // nothing while mMap is null.
        initMap(view, savedInstanceState);

        // When APP has a saved location, its notes and marker are restored. Setting the notes text
        // goes through the watcher, which writes the same text back into mCarLocation.
        mCarLocation = APP.getCarLocation();
        if (mCarLocation != null) {
            mEtxNotes.setText(mCarLocation.getNotes());
            addCarMarker(mCarLocation.getLocation());
        } else {
            mCarLocation = new CarLocation();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        setActionBarTitle(APP.getModuleTitle("CarFinder"));

        // Each resume recenters on the last known device fix and falls back to a fixed coordinate
        // over the United States when there is none.
        if (mMap != null) {
            LatLng initialLocation = LocationService.UNITED_STATES_COORDINATES;

            Location lastKnownLocation = iM3LocationHelper.getLastKnownLocation(getActivity());
            if (lastKnownLocation != null) {
                initialLocation = new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
            }

            mMap.moveCamera(CameraUpdateFactory.newLatLng(initialLocation));
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mMap.setMyLocationEnabled(true);
        }

        if (mMapView != null) {
            // MapView needs its host's lifecycle calls passed on by hand; resume here, and pause
            // and destroy below.
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view has its own MapView, so it is destroyed with its view.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        setActionBarTitle(getString(R.string.tools_title));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the bind in onCreate.
        unbindLocationService();
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnFindCar) {
            findCar();
        } else if (v == mBtnSetLocation) {
            setLocation();
        }
    }

    /**
     * Initialize the Google Map associated with the view
     *
     * @param view               The view
     * @param savedInstanceState The saved instance state
     */
    private void initMap(View view, Bundle savedInstanceState) {
        mMapView = (MapView) view.findViewById(R.id.map);
        // Maps services are initialized and the MapView is created with the saved state before
        // getMap is called on it.
        MapsInitializer.initialize(getActivity());
        mMapView.onCreate(savedInstanceState);

        MapView mapView = (MapView) view.findViewById(R.id.map);

        // getMap can return null, which is why every later use of mMap checks it first.
        mMap = mapView.getMap();
    }

    /**
     * Set the location of the car (e.g. the parking garage)
     */
    private void setLocation() {
        Location location = null;

        if (mMap != null) {
            // The my-location fix depends on setMyLocationEnabled from onResume and can still be
            // null before a fix arrives; in that case nothing is saved and an error toast is
            // shown.
            location = mMap.getMyLocation();
        }

        if (location != null) {
            // The notes are already in mCarLocation through the watcher, so storing the object
            // saves the location and notes together.
            mCarLocation.setLocation(location);
            APP.setCarLocation(mCarLocation);
            addCarMarker(location);
            showToast(getString(R.string.tools_find_car_location_saved));
        } else {
            showToast(getString(R.string.tools_find_car_error_saving_location));
        }
    }

    /**
     * Place the 'Car' marker on the location
     */
    private void addCarMarker(Location location) {
        if (mMap != null) {
            // Each call adds a new default pin, and earlier markers stay on the map.
            mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(location.getLatitude(), location.getLongitude()))
                    .icon(BitmapDescriptorFactory.defaultMarker()));
        }
    }

    /**
     * 'Find my car' by using the native google navigation app, if available
     */
    private void findCar() {
        // Reads the stored location from APP rather than mCarLocation, so only a location that was
        // saved is used.
        if (APP.getCarLocation() != null) {
            Location location = APP.getCarLocation().getLocation();
            // A latitude or longitude of exactly zero counts as not set; then, and also when there
            // is no location, no intent is started and no toast is shown.
            if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
                try {
                    // The google.navigation URI asks for directions to the coordinates, and mode=w
                    // requests walking; for 37.5 and -122.1 it reads
                    // google.navigation:ll=37.5,-122.1&mode=w.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:ll=" + location.getLatitude() + "," + location.getLongitude() + "&mode=w"));
                    startActivity(i);
                } catch (Exception e) {
                    iM3Logger.e(e);
                    showToast(getString(R.string.tools_find_car_navigation_error));
                }
            }
        } else {
            showToast(getString(R.string.tools_find_car_no_saved_location));
        }
    }


    /**************************************************************
     * Notes TextWatcher
     **************************************************************/
    private TextWatcher mNotesTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each edit replaces the notes in the shared CarLocation, and they reach APP only when
            // setLocation stores that object.
            mCarLocation.setNotes(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };


    /****************************************************************
     * Location Service
     ****************************************************************/
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder binder) {
            LocationService.LocalBinder locationBinder = (LocationService.LocalBinder) binder;
            mLocationService = locationBinder.getService();

            mLocationService.setLocationUpdateListener(mLocationListener);
            // One update is requested as soon as the service connects; the listener below only
            // moves the camera and saves nothing.
            mLocationService.requestSingleLocationUpdate(6000);
        }

        public void onServiceDisconnected(ComponentName className) {
            mLocationService = null;
        }
    };

    private void bindLocationService() {
        mIsLocationServiceBound = getActivity().bindService(new Intent(getActivity(), LocationService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindLocationService() {
        // Unbound whenever the bind succeeded, whether or not the service has connected yet.
        if (mIsLocationServiceBound) {
            getActivity().unbindService(mServiceConnection);
        }
    }

    private LocationService.UpdateListener mLocationListener = new LocationService.UpdateListener() {
        @Override
        public void onSingleLocationUpdateReceived(Location location) {
            // The fix can arrive before the map exists or with no location, so both are checked.
            if (mMap != null && location != null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            }
        }
    };

    @Override
    public String getScreenName() {
        return "Tools - Car Tracker";
    }

}
