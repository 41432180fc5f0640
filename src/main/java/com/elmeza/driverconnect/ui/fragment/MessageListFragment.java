/*
 * Loads the message groups once per fragment instance, from onCreate on a background task, and
 * hands them to the inherited list through setListAdapter, which keeps the adapter until the view
 * exists. Once the list is filled, a message named by an opened push is clicked, and taps on
 * message rows open the parent's details pane.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.Message;
import com.elmeza.driverconnect.domainobjects.legacy.MessageGroup;
import com.elmeza.driverconnect.network.legacy.LegacyWebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.JourneyMessageAdapter;

import java.util.List;

/**
 * The message center list: the server's message groups (LegacyWebServices.getMessages) as
 * sections. A tapped message goes to the parent MessagesFragment.showMessageDetails.
 */
public class MessageListFragment extends ListFragment {

	public static MessageListFragment newInstance() {
		return (new MessageListFragment());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new BaseAsyncTask<Void, Void, List<MessageGroup>>() {
			@Override
			protected List<MessageGroup> doInBackground(Void... params) {
				return LegacyWebServices.getMessages();
			}

			@Override
			protected void onPostExecute(List<MessageGroup> groups) {
				// A result that arrives after the fragment has left its activity is dropped, since
				// getActivity and getString need it attached.
				if (!isAdded())
					return;
				// null means the call failed; the list then stays empty.
				if (groups == null)
					showToast(R.string.error_unknown);
				setListAdapter(new JourneyMessageAdapter(getActivity(), groups));
				setEmptyText(getString(R.string.messages_empty_text));
				// Must follow setListAdapter, because it walks the adapter's rows looking for the
				// pushed message's id.
				clickPushItem();
			}
		}.execute(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstState) {
		return inflater.inflate(R.layout.common_list_fragment, container, false);
	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object data = ((JourneyMessageAdapter) getListAdapter()).getItem(position).getData();
		// Rows whose data is not a Message are ignored.
		if (data instanceof Message) {
			((MessagesFragment) getParentFragment()).showMessageDetails((Message) data);
		}
	}

	@Override
	public String getScreenName() {
		return "Messages - Message List";
	}
}
