package com.elmeza.driverconnect.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.Message;
import com.elmeza.driverconnect.ui.activity.MessageDetailsActivity;

/**
 * Shows the message list, plus a details pane when the layout provides one.
 */
public class MessagesFragment extends BaseFragment {
	// contains the details view if the UI supports two panels (tablet). Otherwise, null.
	private MessageDetailsFragment mDetailsFragment;

	public static MessagesFragment newInstance() {
		return (new MessagesFragment());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstState) {
		View view = inflater.inflate(R.layout.messages_fragment, container, false);

		MessageListFragment listFragment = MessageListFragment.newInstance();
		FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
		// replace, not add, so recreating the view never stacks a second list fragment in the
		// frame.
		fragmentTransaction.replace(R.id.list_frame, listFragment);

		// Whether the inflated layout variant has details_frame is what decides single-pane versus
		// two-pane mode.
		if (view.findViewById(R.id.details_frame) != null) {
			mDetailsFragment = MessageDetailsFragment.newInstance();
			fragmentTransaction.replace(R.id.details_frame, mDetailsFragment);
		}

		fragmentTransaction.commit();

		return (view);
	}

	/**
	 * Updates the details panel to show the provided message if the UI supports two panels. Otherwise, a new details
	 * activity gets created to show the details.
	 */
	protected void showMessageDetails(@NonNull Message message) {
		// Non-null only when details_frame existed when the view was created.
		if (mDetailsFragment != null)
			mDetailsFragment.show(message);

		// one panel UI? Create a new activity to show details of the provided message
		else {
			Intent intent = new Intent(getActivity(), MessageDetailsActivity.class);
			// Passed under the key "message"; the receiving activity must read that same key.
			intent.putExtra("message", message);
			startActivity(intent);
		}
	}

	@Override
	public String getScreenName() {
		return null;
	}
}
