/*
 * Turns the services passed to newInstance into two-line rows, with the name on top and the
 * details below, and shows them through a SimpleAdapter. The list travels in the fragment
 * arguments, so the rows are rebuilt from the Bundle each time the view is created.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.ServicePlanItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page of PrepaidMaintenanceActivity: the available or the redeemed services of a plan, each with
 * its description and, once redeemed, the date. A null list shows as no services.
 */
public class PrepaidMaintenanceServicesFragment extends ListFragment {

	private static final String SERVICES_KEY = "services";

	public static PrepaidMaintenanceServicesFragment newInstance(List<ServicePlanItem> services) {
		PrepaidMaintenanceServicesFragment fragment = new PrepaidMaintenanceServicesFragment();
		Bundle args = new Bundle();
		// Bundle.putParcelableArrayList takes an ArrayList, so any List is copied into one. A null
		// list is stored as null and reads back as null in onCreateView.
		args.putParcelableArrayList(SERVICES_KEY, services != null ? new ArrayList<>(services) : null);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		List<Map<String, String>> rows = new ArrayList<>();
		// A null list skips the loop, leaving no rows, so the empty text shows.
		List<ServicePlanItem> services = getArguments().getParcelableArrayList(SERVICES_KEY);
		if (services != null) {
			for (ServicePlanItem service : services) {
				Map<String, String> row = new HashMap<>();
				row.put("name", service.getName());
				String details = service.getDescription();
				// Example: a description "Oil change" with a redeemed date gives "Oil change", a
				// newline, then the redeemed-on text. An empty description gives the redeemed-on
				// text alone, with no leading newline. With no redeemed date the details are the
				// description unchanged, even when it is null.
				if (!TextUtils.isEmpty(service.getRedeemedDate())) {
					details = (TextUtils.isEmpty(details) ? "" : details + "\n")
							+ getString(R.string.prepaid_maint_redeemed_on, service.getRedeemedDate());
				}
				row.put("details", details);
				rows.add(row);
			}
		}
		setListAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "details" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		setEmptyText(getString(R.string.prepaid_maint_no_services));
		return inflater.inflate(R.layout.common_list_fragment, container, false);
	}

	@Override
	public String getScreenName() {
		return null; // Tracked by PrepaidMaintenanceActivity
	}
}
