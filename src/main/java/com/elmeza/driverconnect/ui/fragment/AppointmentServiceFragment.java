/*
 * Lets the user pick one customer service for the appointment being booked, add free-text service
 * notes, and move on to date selection. onCreate loads the service list from the appointment
 * provider. onCreateView builds a ListView whose rows show each service's value with a checkbox,
 * followed by a divider footer and, when services exist, a notes footer. onItemClick keeps the
 * single choice in mSelectedCustomerService and refreshes the adapter, which checks only the row
 * holding that same object. Continue writes the choice, the notes and a placeholder advisor to the
 * shared appointment, then starts the dates activity.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.KeyValuePair;
import com.elmeza.driverconnect.domainobjects.legacy.Advisor;
import com.elmeza.driverconnect.ui.activity.AppointmentDatesActivity;

import java.util.List;

public class AppointmentServiceFragment extends AppointmentFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView mEmptyText;
    private Button mBtnContinue;
    private ListView mListView;
    private ViewGroup mNotesContainer;

    private EditText mServiceNotes;
    private List<KeyValuePair> mCustomerServices;

    private DropOffOptionAdapter mAdapter;


    private KeyValuePair mSelectedCustomerService;

    public static AppointmentServiceFragment newInstance() {
        return new AppointmentServiceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so the service list and the current selection
        // survive rotation while the views are rebuilt in onCreateView.
        setRetainInstance(true);

        // Fetched once per fragment instance; because the instance is retained, rotation does not
        // fetch it again.
        mCustomerServices = getAppointmentProvider().getCustomerServices();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.appointment_service_fragment, container, false);

        // find views
        mListView = (ListView) v.findViewById(R.id.list);
        mEmptyText = (TextView) v.findViewById(R.id.empty_text);
        mBtnContinue = (Button) v.findViewById(R.id.btn_continue);

        // set all the listeners
        mBtnContinue.setOnClickListener(this);

        // init the list view
        initListView();

        if (APP.getStoreLogo() != null) {
            ((ImageView) v.findViewById(R.id.store_logo))
                    .setImageBitmap(APP.getStoreLogo());
        }

        // Both a null and an empty list show the empty message instead of the list, and
        // initListView adds no notes footer in that case.
        if (mCustomerServices == null || mCustomerServices.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.VISIBLE);
            mEmptyText.setText(R.string.appointment_no_services_available);
        } else {
            // initListView above builds a new adapter for every new view, so adding the services
            // here does not duplicate rows when the view is recreated.
            mAdapter.addAll(mCustomerServices);
            mAdapter.notifyDataSetChanged();
        }

        return v;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Puts back notes already stored on the appointment, for example when the user returns
        // from the dates screen.
        if (getAppointment().getServiceNotes() != null) {
            mServiceNotes.setText(getAppointment().getServiceNotes());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnContinue) {
            // Without a selection only a toast is shown and nothing is written to the appointment.
            if (mSelectedCustomerService != null)
            {
                getAppointment().setCustomerService(mSelectedCustomerService);
                getAppointment().setServiceNotes(mServiceNotes.getText().toString());
                // Id -1 with the name "No Preference" stands for no advisor choice and replaces
                // any advisor set on the appointment before.
                Advisor advnone = new Advisor();
                advnone.setName("No Preference");
                advnone.setImageURL("");
                advnone.setId(-1);
                getAppointment().setAdvisor(advnone);
                Intent datesIntent = new Intent(getActivity(), AppointmentDatesActivity.class);
                startActivity(addAppointmentIntentExtras(datesIntent));
            }
            else
            {
                showToast(R.string.appointment_service_options_select_one);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The tapped row's checkbox is toggled first, so its new state decides below whether this
        // tap clears or sets the selection.
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
        checkBox.toggle();

        // Identity comparison. Tapping the selected row unchecks it and clears the selection;
        // tapping any other row selects it. Example: item 2 is selected and is tapped again, the
        // checkbox toggles to unchecked, and the selection becomes null. Footers sit after the
        // items and are not selectable, so position indexes mCustomerServices directly.
        if (mCustomerServices.get(position) == mSelectedCustomerService && !checkBox.isChecked()) {
            mSelectedCustomerService = null;
        } else {
            mSelectedCustomerService = mCustomerServices.get(position);
        }

        // getView resets every visible checkbox from mSelectedCustomerService, overriding the
        // toggle above, so at most one row stays checked.
        mAdapter.notifyDataSetChanged();
    }

    private void initListView() {
        // gray divider as the first footer, not selectable, so taps on it never reach onItemClick
        mListView.addFooterView(getActivity().getLayoutInflater().inflate(
                R.layout.horizontal_gray_divider, mListView, false), null, false);

        // The notes field is only created when there are services to choose from.
        if (mCustomerServices != null && mCustomerServices.size() > 0) {
            addServiceNotesFooter();
        }

        mAdapter = new DropOffOptionAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }


    private void addServiceNotesFooter() {
        // Inflated with the list as parent but not attached, so layout params fit the list;
        // addFooterView attaches it as a non-selectable footer.
        mNotesContainer = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.appointment_notes, mListView, false);
        mServiceNotes = (EditText) mNotesContainer.findViewById(R.id.notes);
        TextView titleView = (TextView) mNotesContainer.findViewById(R.id.notes_title);
        titleView.setText(R.string.appointment_service_notes);
        mListView.addFooterView(mNotesContainer, null, false);
    }

    // ///////////////////////////////////////////////////////////////////////
    // Adapters
    // ///////////////////////////////////////////////////////////////////////
    private class DropOffOptionAdapter extends ArrayAdapter<KeyValuePair> {

        /**
         * Resource id 0 is passed because getView inflates its own row layout, so the base class
         * never inflates by id.
         */
        public DropOffOptionAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Recycled rows reuse the child views cached in their tag, which avoids repeated
            // findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.common_checkbox_text_item, parent, false);

                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.text);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            KeyValuePair option = getItem(position);
            holder.text.setText(option.getValue());
            // Both branches set the state, because a recycled row still carries the checkbox state
            // of the item it showed before.
            if (getItem(position) == mSelectedCustomerService) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            return convertView;
        }

        private class ViewHolder {
            public TextView text;
            public CheckBox checkBox;
        }
    }

    @Override
    public String getScreenName() {
        return "Appointment - Service Options";
    }

}
