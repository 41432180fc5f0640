/*
 * Flattens the message groups into one fixed list of ListItem rows in the constructor, and nothing
 * here changes that list afterwards. A ListView reads each row's type through getItemViewType and
 * its clickable flag through isEnabled. getView then inflates either a header TextView or a
 * two-line message row to match that type. Rows keep the order of the groups and of the messages
 * inside each group.
 */
package com.elmeza.driverconnect.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.JourneyMessage;
import com.elmeza.driverconnect.domainobjects.legacy.MessageGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Sectioned list of message groups: each group's name is a header row that cannot be clicked,
 * followed by one clickable row per message (title and dates). A group without a name gets no
 * header. A null list of groups shows nothing.
 */
public class JourneyMessageAdapter extends BaseAdapter {
	/**
	 * These ids are returned from getItemViewType, so they must stay within 0 to
	 * getViewTypeCount() - 1.
	 */
	private static final int VIEW_TYPE_HEADER = 0;
	private static final int VIEW_TYPE_MESSAGE = 1;

	private final Context mContext;
	private final List<ListItem> mItems = new ArrayList<>();

	public JourneyMessageAdapter(Context context, List<MessageGroup> groups) {
		mContext = context;
		// For example, group A with two messages followed by an unnamed group with one message
		// gives four rows: header A, then three message rows.
		if (groups != null) {
			for (MessageGroup group : groups) {
				if (group.getName() != null) {
					mItems.add(new ListItem(group.getName(), VIEW_TYPE_HEADER, false));
				}
				if (group.getMessages() != null) {
					for (JourneyMessage message : group.getMessages()) {
						mItems.add(new ListItem(message, VIEW_TYPE_MESSAGE, true));
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public ListItem getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getViewType();
	}

	/**
	 * Returning false makes the ListView ask isEnabled for each row, which is what keeps header
	 * rows from taking clicks.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItem(position).isClickable();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItem item = getItem(position);
		// ListView hands back only a recycled view of the same type, so the casts below always
		// meet the layout that was inflated for that type.
		if (item.getViewType() == VIEW_TYPE_HEADER) {
			if (convertView == null) {
				// The cast right after this inflate needs the header layout's root view to be a
				// TextView.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.journey_message_header, parent, false);
			}
			((TextView) convertView).setText((String) item.getData());
		}
		else {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
			}
			// The delivery date and the expiry date are the two format arguments of
			// messages_dates, in that order.
			JourneyMessage message = (JourneyMessage) item.getData();
			((TextView) convertView.findViewById(android.R.id.text1)).setText(message.getTitle());
			((TextView) convertView.findViewById(android.R.id.text2)).setText(
					mContext.getString(R.string.messages_dates, message.getDeliveryDate(), message.getExpiryDate()));
		}
		return convertView;
	}
}
