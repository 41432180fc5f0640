/*
 * Loads the loyalty details once per fragment instance and fills the three point labels and the
 * history list from them. onCreateView either starts the background load, when no details are held
 * yet, or draws the held details straight into the new view. The task's onPostExecute stores the
 * result in mDetails and draws it only if a view exists at that moment. The summary request comes
 * first because its first account supplies the customer id that the details request needs.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.LoyaltyDetails;
import com.elmeza.driverconnect.domainobjects.legacy.PointHistory;
import com.elmeza.driverconnect.network.legacy.AccountLoyaltyResponse;
import com.elmeza.driverconnect.network.legacy.LegacyWebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * My Account's loyalty page: points, points to the next reward, the reward threshold and the
 * points history of the user's first loyalty account.
 */
public class AccountLoyaltyFragment extends BaseFragment {

	/**
	 * Set only by a successful load. While it is null, each new view starts another load; once
	 * set, later views of the same instance reuse it without a request.
	 */
	private LoyaltyDetails mDetails;

	public static AccountLoyaltyFragment newInstance() {
		return new AccountLoyaltyFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.account_loyalty_fragment, container, false);
		if (mDetails == null)
			loadDetails();
		else
			showDetails(view);
		return view;
	}

	private void loadDetails() {
		new BaseAsyncTask<Void, Void, LoyaltyDetails>() {
			@Override
			protected LoyaltyDetails doInBackground(Void... params) {
				// The details are asked for the customer id of the first organization's first
				// account, the account that gives the user loyalty (AccountLoyaltyResponse).
				AccountLoyaltyResponse summary = LegacyWebServices.getLoyaltySummary();
				// Without loyalty data there is no account to read, so null goes to onPostExecute,
				// which shows the unknown-error toast.
				if (!summary.hasLoyaltyData())
					return null;
				Object account = summary.getOrganizations().getOrganizations().get(0).getAccounts().get(0);
				// The account arrives as an untyped object. Only a map whose CustomerId is a
				// Number yields an id; any other shape ends in null and the error toast.
				Object customerId = account instanceof Map ? ((Map<?, ?>) account).get("CustomerId") : null;
				return customerId instanceof Number
						? LegacyWebServices.getLoyaltyDetails(((Number) customerId).intValue()).getLoyaltyDetails() : null;
			}

			@Override
			protected void onPostExecute(LoyaltyDetails details) {
				// The fragment may have been detached while the requests ran; in that case the
				// result is dropped and nothing is shown.
				if (getActivity() == null)
					return;
				if (details == null) {
					showToast(R.string.error_unknown);
					return;
				}
				mDetails = details;
				// The view can be gone between onDestroyView and a new onCreateView. mDetails is
				// kept, and the next onCreateView draws it.
				if (getView() != null)
					showDetails(getView());
			}
		}.execute(true);
	}

	private void showDetails(View view) {
		((TextView) view.findViewById(R.id.points)).setText(getString(R.string.my_account_loyalty_points,
				mDetails.getPoints()));
		((TextView) view.findViewById(R.id.points_to_next)).setText(getString(
				R.string.my_account_loyalty_points_to_next, mDetails.getPointsToNextRedemption()));
		((TextView) view.findViewById(R.id.threshold)).setText(getString(R.string.my_account_loyalty_threshold,
				mDetails.getRedemptionThreshold()));

		List<String> history = new ArrayList<>();
		// A null history still gives the list an adapter, only an empty one.
		if (mDetails.getPointHistory() != null) {
			for (PointHistory item : mDetails.getPointHistory())
				history.add(getString(R.string.my_account_loyalty_history_item, item.getDate(), item.getDescription(),
						item.getPoints()));
		}
		((ListView) view.findViewById(R.id.list)).setAdapter(new ArrayAdapter<>(getActivity(),
				android.R.layout.simple_list_item_1, history));
	}

	@Override
	public String getScreenName() {
		return null;
	}
}
