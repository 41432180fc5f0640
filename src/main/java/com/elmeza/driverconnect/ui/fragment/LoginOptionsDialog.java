/*
 * Builds a help dialog with one row for each authentication option from SessionManager, showing
 * that option's name and description.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.SessionManager;
import com.elmeza.driverconnect.domainobjects.AuthenticationOption;
import com.imobile3.toolkit.utils.iM3ScreenHelper;

public class LoginOptionsDialog extends BaseDialogFragment {
	public static final String TAG = LoginOptionsDialog.class.getSimpleName();

	public static LoginOptionsDialog newInstance() {
		return new LoginOptionsDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login_options_dialog, container, true);
		LinearLayout contentContainer = (LinearLayout) view.findViewById(R.id.content_container);

		// With a null option list the dialog shows only the static content of
		// login_options_dialog.
		if (SessionManager.getInstance().getAuthenticationOptions() != null) {
			for (AuthenticationOption option : SessionManager.getInstance().getAuthenticationOptions()) {
				// The row is inflated with the container as parent but not attached, so
				// getLayoutParams returns LinearLayout.LayoutParams for the cast below.
				View itemView = inflater.inflate(R.layout.login_option_description_item, contentContainer, false);
				((TextView) itemView.findViewById(R.id.name)).setText(option.getName().asString());
				((TextView) itemView.findViewById(R.id.description)).setText(option.getDescription());

				// add a margin to the bottom of list item view
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
				// 20 dp converted to pixels for the screen density, for example 40 px at density
				// 2.0.
				layoutParams.bottomMargin = iM3ScreenHelper.convertDpToPx(APP, 20);

				// Inserting at childCount - 2 keeps the container's last two static children below
				// the rows; each row lands just above them, so rows keep list order. The container
				// must start with at least two children.
				contentContainer.addView(itemView, contentContainer.getChildCount() - 2);
			}
		}

		return (view);
	}

	@Override
	public String getScreenName() {
		return "Login Help View";
	}
}
