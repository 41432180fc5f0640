package com.elmeza.driverconnect.views;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/**
 * Static helpers for a modal progress dialog. The dialog lives in a DialogFragment under a fixed
 * tag, so it survives recreation of the activity and dismiss finds it again.
 */
public final class ProgressDialog {

    private static final String TAG = ProgressDialog.class.getName();

    private ProgressDialog() {}

    public static void show(FragmentActivity activity, @StringRes int messageResId) {
        show(activity, activity.getString(messageResId));
    }

    public static void show(FragmentActivity activity, String message) {
        Bundle args = new Bundle();
        args.putString("message", message);
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(args);
        fragment.setCancelable(false);
        // Callers are loader callbacks, where a plain commit may throw.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static void dismiss(FragmentActivity activity) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment != null) {
            // dismiss() would throw inside onLoadFinished, where the callers run.
            fragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Public with a no-arg constructor, so the fragment manager can recreate it.
     */
    public static class ProgressDialogFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            android.app.ProgressDialog dialog = new android.app.ProgressDialog(getActivity());
            dialog.setIndeterminate(true);
            dialog.setMessage(getArguments().getString("message"));
            return dialog;
        }
    }
}
