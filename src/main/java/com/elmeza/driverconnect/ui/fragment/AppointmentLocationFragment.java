/*
 * Collects the preferred store and a vehicle, then fetches the store's appointment provider and
 * replaces itself with AppointmentServiceFragment, passing a new Appointment in its arguments. The
 * instance is retained, so LoadCarsTask runs once from onCreate for a logged-in user and its list
 * survives view recreation. showCars is called from both onCreateView and the load's
 * onPostExecute, and does nothing until both a spinner and cars exist. Once cars are shown the
 * spinner is visible and the manual fields are hidden, and getSelectedCar reads whichever source
 * is visible. onResume rereads the preferred store each time.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.constants.IntentExtra;
import com.elmeza.driverconnect.domainobjects.AppointmentProvider;
import com.elmeza.driverconnect.domainobjects.KeyValuePair;
import com.elmeza.driverconnect.domainobjects.StoreDetails;
import com.elmeza.driverconnect.domainobjects.legacy.Appointment;
import com.elmeza.driverconnect.domainobjects.legacy.Car;
import com.elmeza.driverconnect.network.AppointmentProviderResponse;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.network.legacy.AccountCarsResponse;
import com.elmeza.driverconnect.network.legacy.LegacyWebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.activity.SelectPreferredStoreActivity;
import com.elmeza.driverconnect.utils.MiscUtils;
import com.elmeza.driverconnect.views.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * First appointment step ("Appointment" module): the preferred store, which the appointment is
 * booked at, and the vehicle (one of the account's cars, or entered by hand). Continue loads the
 * store's appointment provider and moves on to AppointmentServiceFragment.
 */
public class AppointmentLocationFragment extends BaseFragment implements View.OnClickListener {

    private TextView mStoreText;
    private Spinner mCarSpinner;
    private View mVehicleFields;
    private EditText mYear;
    private EditText mMake;
    private EditText mModel;
    private EditText mMileage;

    /**
     * Null until LoadCarsTask finishes, and it stays null when nobody was logged in at creation.
     * Its order matches the spinner's adapter, which showCars builds from it.
     */
    private List<Car> mCars;

    public static AppointmentLocationFragment newInstance() {
        return new AppointmentLocationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so the account's cars are loaded only once.
        setRetainInstance(true);
        if (APP.isLoggedIn()) {
            // With a retained instance onCreate runs once, so a rotation does not reload the cars.
            new LoadCarsTask().execute(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.appointment_location_fragment, container, false);
        mStoreText = (TextView) v.findViewById(R.id.appointment_store);
        mCarSpinner = (Spinner) v.findViewById(R.id.car_spinner);
        mVehicleFields = v.findViewById(R.id.vehicle_fields);
        mYear = (EditText) v.findViewById(R.id.car_year);
        mMake = (EditText) v.findViewById(R.id.car_make);
        mModel = (EditText) v.findViewById(R.id.car_model);
        mMileage = (EditText) v.findViewById(R.id.car_mileage);
        v.findViewById(R.id.btn_change_store).setOnClickListener(this);
        v.findViewById(R.id.btn_continue).setOnClickListener(this);
        // Covers a view that is rebuilt after the cars have already loaded. If the load is still
        // running, its onPostExecute calls showCars later.
        showCars();
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        setActionBarTitle(APP.getModuleTitle("Appointment"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on each resume, as the store may have been chosen in SelectPreferredStoreActivity.
        StoreDetails store = APP.getPreferredStore();
        // Shows the name and the address on two lines, or the no-store text when none is chosen.
        mStoreText.setText(store != null ? store.getName() + "\n" + store.getAddress() : getString(R.string.appointment_no_store));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_change_store) {
            Intent intent = new Intent(getActivity(), SelectPreferredStoreActivity.class);
            intent.putExtra(IntentExtra.MODULE_TO_DISPLAY_KEY, "Appointment");
            startActivity(intent);
        } else if (v.getId() == R.id.btn_continue) {
            Car car = getSelectedCar();
            // The store is checked first, so with no store set the vehicle message is not shown
            // even when the vehicle is also missing.
            if (!APP.isPreferredStoreSet()) {
                showToast(R.string.appointment_select_store);
            } else if (car == null) {
                showToast(R.string.appointment_enter_vehicle);
            } else {
                // The store id is read at the tap and passed into the task, so the request uses
                // the store chosen at that moment.
                new LoadProviderTask(car, APP.getPreferredStoreId()).execute(true);
            }
        }
    }

    /**
     * The car chosen in the spinner, or one built from the fields; null when year, make or model is
     * missing.
     */
    private Car getSelectedCar() {
        // Only showCars makes the spinner visible, using an adapter built from mCars, so the
        // selected position indexes mCars directly. For example, position 1 is the second car
        // loaded.
        if (mCarSpinner.getVisibility() == View.VISIBLE) {
            return mCars.get(mCarSpinner.getSelectedItemPosition());
        }
        String year = mYear.getText().toString().trim();
        String make = mMake.getText().toString().trim();
        String model = mModel.getText().toString().trim();
        // Year, make and model are trimmed and required, so "  2015 " is stored as "2015". Mileage
        // is optional and stored untrimmed, exactly as typed.
        if (year.isEmpty() || make.isEmpty() || model.isEmpty()) {
            return null;
        }
        Car car = new Car();
        car.setYear(year);
        car.setMake(make);
        car.setModel(model);
        if (!TextUtils.isEmpty(mMileage.getText())) {
            car.setMileage(mMileage.getText().toString());
        }
        return car;
    }

    /**
     * With cars on the account, the spinner replaces the fields.
     */
    private void showCars() {
        // mCarSpinner is null when LoadCarsTask finishes before the first onCreateView. A null or
        // empty list leaves the manual fields showing.
        if (mCarSpinner == null || MiscUtils.isEmpty(mCars)) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (Car car : mCars) {
            names.add(car.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCarSpinner.setAdapter(adapter);
        mCarSpinner.setVisibility(View.VISIBLE);
        mVehicleFields.setVisibility(View.GONE);
    }

    private class LoadCarsTask extends BaseAsyncTask<Void, Void, AccountCarsResponse> {

        @Override
        protected AccountCarsResponse doInBackground(Void... params) {
            return LegacyWebServices.getAccountCars(APP.getAccountId());
        }

        @Override
        protected void onPostExecute(AccountCarsResponse response) {
            // Stored even without an activity, so the next onCreateView can show the cars.
            mCars = response.getVehicleList();
            if (getActivity() != null) {
                showCars();
            }
        }
    }

    private class LoadProviderTask extends BaseAsyncTask<Void, Void, AppointmentProviderResponse> {

        private final Car mCar;
        private final String mStoreId;

        LoadProviderTask(Car car, String storeId) {
            mCar = car;
            mStoreId = storeId;
        }

        @Override
        protected void onPreExecute() {
            ProgressDialog.show(getActivity(), R.string.appointment_loading);
        }

        @Override
        protected AppointmentProviderResponse doInBackground(Void... params) {
            return WebServices.getAppointmentProvider(mStoreId);
        }

        @Override
        protected void onPostExecute(AppointmentProviderResponse response) {
            // If the fragment left its activity during the request, nothing else happens,
            // including dismissing the progress dialog.
            if (getActivity() == null) {
                return;
            }
            ProgressDialog.dismiss(getActivity());
            AppointmentProvider provider = response.getAppointmentProvider();
            if (provider == null) {
                showToast(R.string.appointment_error_loading_provider);
                return;
            }
            // This flow has no repair step; the booking request needs the list, empty here.
            Appointment appointment = new Appointment();
            appointment.setCar(mCar);
            appointment.setProvider(provider);
            appointment.setRepairServices(new ArrayList<KeyValuePair>());

            // The arguments use the same two keys that AppointmentFragment reads its appointment
            // and provider from. The provider is both inside the appointment and stored under its
            // own key.
            Bundle args = new Bundle();
            args.putParcelable(IntentExtra.APPOINTMENT, appointment);
            args.putParcelable(IntentExtra.APPOINTMENT_PROVIDER, provider);
            AppointmentServiceFragment fragment = AppointmentServiceFragment.newInstance();
            fragment.setArguments(args);
            // The next step replaces this one in the same container under the same tag. Adding it
            // to the back stack lets Back return to this step with its retained cars.
            getFragmentManager().beginTransaction().replace(getId(), fragment, getTag()).addToBackStack(null).commit();
        }
    }

    @Override
    public String getScreenName() {
        return "Appointment - Location";
    }
}
