package com.elmeza.driverconnect.ui.fragment;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.elmeza.driverconnect.AnalyticsTracking;
import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.utils.ActivityHelper;

/**
 * Dialog twin of BaseFragment: the shared MainApp, screen-hit tracking, a toast helper and a show
 * that may allow state loss.
 */
public abstract class BaseDialogFragment extends DialogFragment implements AnalyticsTracking {

	protected static final MainApp APP = MainApp.getInstance();

	@Override
	public void onResume() {
		super.onResume();
		// As in BaseFragment, hidden fragments send no hit. isVisible() cannot be used: a dialog's
		// window is attached only after onResume.
		if (!isHidden()) {
			ActivityHelper.sendScreenHit(this);
		}
	}

	/**
	 * With allowStateLoss the add is committed even from a loader's onLoadFinished or after the
	 * host saved its state, where the two-argument show throws.
	 */
	public void show(FragmentManager manager, String tag, boolean allowStateLoss) {
		if (allowStateLoss) {
			manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
		} else {
			show(manager, tag);
		}
	}

	protected void showToast(int resId) {
		ActivityHelper.showToast(resId, Toast.LENGTH_SHORT);
	}
}
