/*
 * Shared base for the app's fragments. It sends a screen hit on resume while visible and wraps
 * ActivityHelper for starting activities with transitions, showing toasts and hiding the keyboard.
 * It also offers a one-button alert dialog and accessors that cast the host to BaseActivity, so
 * those helpers need a BaseActivity host. Subclasses supply getScreenName for the
 * AnalyticsTracking interface.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.elmeza.driverconnect.AnalyticsTracking;
import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.constants.IntentExtra;
import com.elmeza.driverconnect.ui.activity.BaseActivity;
import com.elmeza.driverconnect.utils.ActivityHelper;

/**
 * Base for app fragments: screen-hit tracking, toast and dialog helpers.
 */
public abstract class BaseFragment extends Fragment implements AnalyticsTracking {

	/**
	 * The application singleton, looked up once when the class loads and shared by every subclass.
	 */
	protected static final MainApp APP = MainApp.getInstance();

    public void onResume() {
        super.onResume();
        // isVisible is false for a fragment that is hidden or not yet attached, so no screen hit
        // is sent for it.
        if (isVisible()) {
            ActivityHelper.sendScreenHit(this);
        }
    }

	public void startActivity(Intent intent, ActivityHelper.ActivityTransition transition) {
		ActivityHelper.startActivity(getActivity(), intent, transition);
	}

	/**
	 * A host that is not a BaseActivity throws ClassCastException here; setActionBarTitle and
	 * isTablet depend on this cast.
	 */
	protected BaseActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}

	protected void setActionBarTitle(String title) {
		getBaseActivity().setActionBarTitle(title);
	}

	/**
	 * Uses the short duration by default; the overloads below take the duration or a string
	 * resource instead.
	 */
	protected void showToast(String message) {
		ActivityHelper.showToast(message, Toast.LENGTH_SHORT);
	}

	protected void showToast(String toastMessage, int duration) {
		ActivityHelper.showToast(toastMessage, duration);
	}

	protected void showToast(int resId) {
		ActivityHelper.showToast(resId, Toast.LENGTH_SHORT);
	}

	protected void showToast(int resId, int duration) {
		ActivityHelper.showToast(resId, duration);
	}

	protected void showAlertDialog(String title, String message) {
		// The OK button only dismisses the dialog; no result goes back to the caller.
		new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
				.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	protected void hideSoftKeyboard(View currentView) {
		ActivityHelper.hideSoftKeyboard(getActivity(), currentView);
	}

	/**
	 * Returns the host activity's inflater, so it needs the fragment to be attached.
	 */
	protected LayoutInflater getLayoutInflater() {
		return getActivity().getLayoutInflater();
	}

	protected boolean isTablet() {
		return getBaseActivity().isTablet();
	}

	/**
	 * The id of the item an opened push names (the host's numeric "itemIdentifier" extra), or -1.
	 * The extra is removed, so the item opens once.
	 */
	protected int takePushItemId() {
		int itemId = getActivity().getIntent().getIntExtra(IntentExtra.ITEM_IDENTIFIER, -1);
		getActivity().getIntent().removeExtra(IntentExtra.ITEM_IDENTIFIER);
		return itemId;
	}
}
