package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.JourneyMessage;
import com.elmeza.driverconnect.ui.ListItem;

/**
 * The app's list fragment. A subclass returns a view holding R.id.list and R.id.empty_text (as in
 * common_list_fragment); the adapter and empty text may be set before that view exists and are
 * applied once it is created. Row clicks go to onListItemClick.
 */
public abstract class ListFragment extends BaseFragment {

	private ListAdapter mAdapter;
	private CharSequence mEmptyText;
	private ListView mListView;
	private TextView mEmptyView;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mListView = (ListView) view.findViewById(R.id.list);
		mEmptyView = (TextView) view.findViewById(R.id.empty_text);
		mEmptyView.setText(mEmptyText);
		mListView.setEmptyView(mEmptyView);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onListItemClick(parent, view, position, id);
			}
		});
	}

	public void setListAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		if (mListView != null) {
			mListView.setAdapter(adapter);
		}
	}

	public ListAdapter getListAdapter() {
		return mAdapter;
	}

	public void setEmptyText(CharSequence emptyText) {
		mEmptyText = emptyText;
		if (mEmptyView != null) {
			mEmptyView.setText(emptyText);
		}
	}

	/**
	 * Clicks the row of the message or offer an opened push names (see takePushItemId); for lists
	 * of a JourneyMessageAdapter, once it is set.
	 */
	protected void clickPushItem() {
		int itemId = takePushItemId();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			Object data = ((ListItem) mAdapter.getItem(i)).getData();
			if (data instanceof JourneyMessage && ((JourneyMessage) data).getId() == itemId) {
				onListItemClick(mListView, null, i, i);
			}
		}
	}

	/**
	 * Called when a row is clicked; does nothing unless overridden.
	 */
	protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
