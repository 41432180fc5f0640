package com.elmeza.driverconnect.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.ServiceStatus;
import com.imobile3.toolkit.utils.iM3ScreenHelper;

/**
 * Badge over a car's image telling its service status: "Ready" on green, "In Service" on orange,
 * and nothing for a car that is not in service (the badge starts hidden).
 */
public class CarServiceBadge extends TextView {

	public CarServiceBadge(Context context, AttributeSet attrs) {
		super(context, attrs);
		int padding = iM3ScreenHelper.convertDpToPx(context, 6);
		setPadding(padding * 2, padding, padding * 2, padding);
		setTextColor(Color.WHITE);
		setVisibility(GONE);
	}

	public void setServiceStatus(ServiceStatus serviceStatus) {
		switch (serviceStatus) {
			case READY:
				show(R.string.service_status_ready, R.color.service_status_ready);
				break;
			case IN_SERVICE:
				show(R.string.service_status_in_service, R.color.service_status_in_service);
				break;
			default:
				setVisibility(GONE);
		}
	}

	private void show(int textResId, int colorResId) {
		setText(textResId);
		setBackgroundColor(getResources().getColor(colorResId));
		setVisibility(VISIBLE);
	}
}
