package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.JourneyMessage;
import com.elmeza.driverconnect.domainobjects.legacy.Message;
import com.elmeza.driverconnect.network.legacy.LegacyWebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.utils.IntentHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows one message: the list's copy at once, then the full message (text and image) loaded with
 * LegacyWebServices.getMessageDetails. Used as the details pane of MessagesFragment and inside
 * MessageDetailsActivity.
 */
public class MessageDetailsFragment extends BaseFragment {
	private Message mMessage;

	public static MessageDetailsFragment newInstance() {
		return (new MessageDetailsFragment());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstState) {
		return inflater.inflate(R.layout.journey_message_details, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (mMessage != null)
			showDetails(view, mMessage, mMessage.getText());
		else
			((TextView) view.findViewById(R.id.details_title)).setText(R.string.messages_select_message);
	}

	/**
	 * Shows the message and loads its full details off the main thread.
	 */
	public void show(final Message message) {
		mMessage = message;
		if (message == null)
			return;
		if (getView() != null)
			showDetails(getView(), message, message.getText());

		new BaseAsyncTask<Void, Void, Message>() {
			@Override
			protected Message doInBackground(Void... params) {
				return LegacyWebServices.getMessageDetails(message.getId());
			}

			@Override
			protected void onPostExecute(Message details) {
				// A later selection or a detached fragment makes this result stale.
				if (mMessage != message || getView() == null)
					return;
				if (details == null) {
					showToast(R.string.error_unknown);
					return;
				}
				mMessage = details;
				showDetails(getView(), details, details.getText());
			}
		}.execute(true);
	}

	/**
	 * Fills a journey_message_details view: image (hidden without a URL), title, dates, text and the
	 * button that opens the click-through URL (hidden without one).
	 */
	static void showDetails(View view, final JourneyMessage message, String text) {
		ImageView image = (ImageView) view.findViewById(R.id.details_image);
		image.setVisibility(TextUtils.isEmpty(message.getImageUrl()) ? View.GONE : View.VISIBLE);
		if (!TextUtils.isEmpty(message.getImageUrl()))
			ImageLoader.getInstance().displayImage(message.getImageUrl(), image);

		((TextView) view.findViewById(R.id.details_title)).setText(message.getTitle());
		((TextView) view.findViewById(R.id.details_dates)).setText(view.getContext().getString(
				R.string.messages_dates, message.getDeliveryDate(), message.getExpiryDate()));
		((TextView) view.findViewById(R.id.details_text)).setText(text);

		View link = view.findViewById(R.id.details_link);
		link.setVisibility(TextUtils.isEmpty(message.getClickThruUrl()) ? View.GONE : View.VISIBLE);
		link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentHelper.launchUrlIntent(v.getContext(), message.getClickThruUrl());
			}
		});
	}

	@Override
	public String getScreenName() {
		return "Messages - Message Details";
	}
}
