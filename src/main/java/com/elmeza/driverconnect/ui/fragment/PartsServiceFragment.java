/*
 * Loads the preferred store's parts and service offers off the main thread as soon as the fragment
 * is created. It then lists them through a JourneyMessageAdapter that holds a single MessageGroup.
 * onCreateView only sets the module title and inflates the shared list layout, so the load and the
 * view creation run independently. A tap reads the row's payload back from that same adapter and
 * opens the details screen only when the payload is an offer.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.MessageGroup;
import com.elmeza.driverconnect.domainobjects.legacy.PartsServiceMessage;
import com.elmeza.driverconnect.network.legacy.LegacyWebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.JourneyMessageAdapter;
import com.elmeza.driverconnect.ui.activity.PartsServiceDetailsActivity;

import java.util.Collections;
import java.util.List;

/**
 * The "ServiceAndPartsPage" module: the preferred store's parts and service offers
 * (LegacyWebServices.getServiceAndPartsMessages). A tapped offer opens PartsServiceDetailsActivity
 * with the offer in the "message" extra.
 */
public class PartsServiceFragment extends ListFragment {

	public static PartsServiceFragment newInstance() {
		return (new PartsServiceFragment());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new BaseAsyncTask<Void, Void, List<PartsServiceMessage>>() {
			@Override
			protected List<PartsServiceMessage> doInBackground(Void... params) {
				return LegacyWebServices.getServiceAndPartsMessages(APP.getPreferredStoreId());
			}

			@Override
			protected void onPostExecute(List<PartsServiceMessage> messages) {
				// The task can finish after the fragment has been detached. Returning then keeps
				// getActivity() and string resources from being used without a host.
				if (!isAdded())
					return;
				// One group without a name: the offers are listed without a header.
				MessageGroup group = new MessageGroup();
				// A null result shows a toast but still sets an adapter, with an empty group, so
				// the empty text appears rather than the list staying without an adapter.
				if (messages == null)
					showToast(R.string.error_unknown);
				else
					for (PartsServiceMessage message : messages)
						group.addMessage(message);
				setListAdapter(new JourneyMessageAdapter(getActivity(), Collections.singletonList(group)));
				setEmptyText(getString(R.string.parts_service_empty_text));
				// Called only after the adapter and empty text are set, so the loaded offers are
				// already in the list when it runs.
				clickPushItem();
			}
		}.execute(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstState) {
		setActionBarTitle(APP.getModuleTitle("ServiceAndPartsPage"));
		return inflater.inflate(R.layout.common_list_fragment, container, false);
	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getData is the payload of the adapter's list item at that position. Rows whose payload
		// is not a PartsServiceMessage do nothing on tap.
		Object data = ((JourneyMessageAdapter) getListAdapter()).getItem(position).getData();
		if (data instanceof PartsServiceMessage) {
			Intent intent = new Intent(getActivity(), PartsServiceDetailsActivity.class);
			intent.putExtra("message", (PartsServiceMessage) data);
			startActivity(intent);
		}
	}

	@Override
	public String getScreenName() {
		return "Parts & Service";
	}
}
