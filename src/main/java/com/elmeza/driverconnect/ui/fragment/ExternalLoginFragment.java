/*
 * Base screen for signing in through an outside provider: it inflates a shared layout, fills in
 * the logo and message that the subclass supplies, and sends login button clicks to the subclass's
 * login action. Subclasses only provide the two resource ids and the login behavior, and a click
 * reaches them only once the app reports it is initialized.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elmeza.driverconnect.R;

/**
 * External login options
 */
public abstract class ExternalLoginFragment extends BaseFragment implements View.OnClickListener {
    private Button mBtnLogin;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.external_login_fragment, container, false);

        // Kept as a field so onClick can tell the login button apart from any other view that is
        // handed to this listener.
        mBtnLogin = (Button) view.findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);

        ((ImageView) view.findViewById(R.id.logo)).setImageResource(getLogoResId());
        ((TextView) view.findViewById(R.id.message)).setText(getMessageResId());

        return view;
    }

    @Override
    public void onClick(View view) {
        // Until the app is initialized no login starts, and a long toast is shown instead,
        // whichever view was clicked.
        if (!APP.isInitialized()) {
            showToast(R.string.error_app_not_initialized, Toast.LENGTH_LONG);
        } else {
            if (view == mBtnLogin) {
                onLoginClick();
            }
        }
    }

    /**
     * @return the resource id for the login logo
     */
    @DrawableRes
    protected abstract int getLogoResId();

    /**
     * @return the resource id for the message (i.e. "Login with Facebook")
     */
    @StringRes
    protected abstract int getMessageResId();

    /**
     * Called when the login button is clicked
     */
    protected abstract void onLoginClick();
}
