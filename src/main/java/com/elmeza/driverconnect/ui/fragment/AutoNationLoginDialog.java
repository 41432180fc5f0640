/*
 * Shows a web login page in a dialog and watches its navigations for the option's error and
 * success URLs. The authentication option comes in through the fragment arguments, is read in
 * onCreate, and its login URL is loaded once the view is built. When a URL contains the success
 * URL, its "AccessCode" query parameter goes to the target fragment, which must be an
 * AutoNationLoginFragment, and the dialog closes. An error URL or a load error shows a toast and
 * closes it. A progress bar follows page loads, and WebView cookies are cleared whenever the
 * dialog stops.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.AuthenticationOption;
import com.elmeza.driverconnect.utils.MiscUtils;
import com.imobile3.toolkit.utils.iM3VersionHelper;

public class AutoNationLoginDialog extends BaseDialogFragment {
    public static final String TAG = AutoNationLoginDialog.class.getSimpleName();

    private static final String AUTHENTICATION_OPTION_KEY = "authenticationOption";

    private WebView mWebView;
    private ProgressBar mProgressBar;

    private AuthenticationOption mAuthOption;

    public static AutoNationLoginDialog newInstance(AuthenticationOption authOption) {
        AutoNationLoginDialog f = new AutoNationLoginDialog();

        Bundle args = new Bundle();
        args.putParcelable(AUTHENTICATION_OPTION_KEY, authOption);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so the option read from the arguments survives rotation.
        setRetainInstance(true);

        mAuthOption = getArguments().getParcelable(AUTHENTICATION_OPTION_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_dialog_fragment, container, false);

        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        initWebView(view);

        return view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(View view) {
        mWebView = (WebView) view.findViewById(R.id.web_view);
        // The login page is loaded with JavaScript on.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(mWebViewClient);

        // Disable saving password on DSF login
        if (!iM3VersionHelper.isAtLeastSdkVersion(Build.VERSION_CODES.KITKAT)) {
            mWebView.getSettings().setSavePassword(false);
        }

        mWebView.loadUrl(mAuthOption.getLoginUrl());
    }

    @Override
    public void onStop() {
        super.onStop();
        // The sync manager instance is created before CookieManager is used; clearing cookies here
        // means the next login starts without the previous web session.
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A case-insensitive substring test, with the error URL checked first, so it wins when
            // a URL contains both. Each branch still returns false, letting the WebView load the
            // URL itself.
            if (MiscUtils.containsIgnoreCase(url, mAuthOption.getErrorUrl())) {
                showToast(R.string.error_unknown);
                dismiss();
            } else if (MiscUtils.containsIgnoreCase(url, mAuthOption.getSuccessUrl())) {
                Uri uri = Uri.parse(url);
                // getQueryParameter gives null when the parameter is absent, and that value is
                // passed on unchanged.
                String autoNationAccessCode = uri.getQueryParameter("AccessCode");
                ((AutoNationLoginFragment) getTargetFragment()).requestAccessToken(autoNationAccessCode);
                dismiss();
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            showToast(R.string.error_opening_website);
            dismiss();
        }

        @Override
        public void onReceivedSslError(WebView view, @NonNull SslErrorHandler handler,
                SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The progress bar stays visible from page start until onPageFinished hides it.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        @SuppressLint("NewApi")
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
        }
    };

    @Override
    public String getScreenName() {
        return "Login - AutoNation DSF WebView";
    }
}
