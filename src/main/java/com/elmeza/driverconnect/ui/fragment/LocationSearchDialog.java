/*
 * Builds the store search dialog from the arguments made by newInstance, and fills the fields and
 * the radius spinner only on a fresh creation. The radio group switches between a place search and
 * a keyword search, and the place fields show or hide to match. Either button reports to the
 * EventListener, if one is set, and then dismisses the dialog. A place search sends the trimmed
 * place name, the selected radius in miles and the trimmed keywords.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.elmeza.driverconnect.R;

/**
 * Store search dialog: stores near a place (a place name, or the device when blank) within a
 * radius in miles, or stores whose name holds keywords. Keywords also narrow a place search.
 */
public class LocationSearchDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Spinner position i stands for RADIUS_MILES[i] miles, both when the labels are built and when
     * a search reads the selection.
     */
    private static final int[] RADIUS_MILES = {5, 10, 25, 50, 100};
    /**
     * Index 2 is 25 miles, the selection whenever the radius argument matches none of the choices,
     * for example 0 or 30.
     */
    private static final int DEFAULT_RADIUS_INDEX = 2;

    private EventListener mEventListener;
    private RadioGroup mRgSearchType;
    private View mPlaceFields;
    private EditText mEtxLocationName, mEtxKeywords;
    private Spinner mSpnRadius;

    public interface EventListener {
        void onLocationSearch(String locationName, int radius, String keywords);
        void onKeywordSearch(String keywords);
        void onClearClick();
    }

    /**
     * The arguments use StoreLocationsFragment's keys, and the radius is preselected only if it is
     * one of RADIUS_MILES.
     */
    public static LocationSearchDialog newInstance(boolean isLocationSearch, String locationName, int radius, String keywords) {
        LocationSearchDialog dialog = new LocationSearchDialog();
        Bundle args = new Bundle();
        args.putBoolean(StoreLocationsFragment.IS_LOCATION_SEARCH_KEY, isLocationSearch);
        args.putString(StoreLocationsFragment.SEARCH_LOCATION_NAME_KEY, locationName);
        args.putInt(StoreLocationsFragment.SEARCH_RADIUS_KEY, radius);
        args.putString(StoreLocationsFragment.SEARCH_KEYWORDS_KEY, keywords);
        dialog.setArguments(args);
        return dialog;
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.location_search_title);
        View view = inflater.inflate(R.layout.location_search_dialog, container, false);
        mRgSearchType = (RadioGroup) view.findViewById(R.id.location_search_type);
        mPlaceFields = view.findViewById(R.id.location_search_place_fields);
        mEtxLocationName = (EditText) view.findViewById(R.id.location_search_name);
        mEtxKeywords = (EditText) view.findViewById(R.id.location_search_keywords);
        mSpnRadius = (Spinner) view.findViewById(R.id.location_search_radius);

        String[] radiusLabels = new String[RADIUS_MILES.length];
        int radiusIndex = DEFAULT_RADIUS_INDEX;
        int radius = getArguments().getInt(StoreLocationsFragment.SEARCH_RADIUS_KEY);
        for (int i = 0; i < RADIUS_MILES.length; i++) {
            radiusLabels[i] = getString(R.string.common_num_miles, String.valueOf(RADIUS_MILES[i]));
            // A missing key reads as 0 and matches nothing. For radius 50 the loop ends with
            // radiusIndex 3, and a label is still built for every choice.
            if (RADIUS_MILES[i] == radius)
                radiusIndex = i;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, radiusLabels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnRadius.setAdapter(adapter);

        // The views restore their own state after a re-creation; the arguments fill a new dialog.
        if (savedInstanceState == null) {
            mSpnRadius.setSelection(radiusIndex);
            mEtxLocationName.setText(getArguments().getString(StoreLocationsFragment.SEARCH_LOCATION_NAME_KEY));
            mEtxKeywords.setText(getArguments().getString(StoreLocationsFragment.SEARCH_KEYWORDS_KEY));
            mRgSearchType.check(getArguments().getBoolean(StoreLocationsFragment.IS_LOCATION_SEARCH_KEY) ? R.id.radio_search_location : R.id.radio_search_keywords);
        }
        mRgSearchType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updatePlaceFields();
            }
        });
        // The listener fires only on later changes, so the current choice is applied here once.
        updatePlaceFields();

        view.findViewById(R.id.btn_location_search).setOnClickListener(this);
        view.findViewById(R.id.btn_location_clear).setOnClickListener(this);
        return view;
    }

    private boolean isLocationSearch() {
        // With no button checked the id is -1, so the search counts as a keyword search.
        return mRgSearchType.getCheckedRadioButtonId() == R.id.radio_search_location;
    }

    private void updatePlaceFields() {
        mPlaceFields.setVisibility(isLocationSearch() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (mEventListener != null) {
            // The clear button skips the search fields entirely; any other click on this listener
            // is the search button.
            if (v.getId() == R.id.btn_location_clear) {
                mEventListener.onClearClick();
            } else if (isLocationSearch()) {
                // An empty place name is passed as an empty string, not null.
                mEventListener.onLocationSearch(mEtxLocationName.getText().toString().trim(),
                        RADIUS_MILES[mSpnRadius.getSelectedItemPosition()], mEtxKeywords.getText().toString().trim());
            } else {
                mEventListener.onKeywordSearch(mEtxKeywords.getText().toString().trim());
            }
        }
        // Runs for both buttons, and also when no listener is set.
        dismiss();
    }

    @Override
    public String getScreenName() {
        return "Store Locations - Search";
    }
}
