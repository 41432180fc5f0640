package com.elmeza.driverconnect.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Patterns;
import android.webkit.URLUtil;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.ScanResult;
import com.elmeza.driverconnect.utils.IntentHelper;

/**
 * Shows the text of a scanned QR code. When the text is a web address, an Open button shows it in
 * the browser.
 */
public class QrScannerDialog extends BaseDialogFragment {

	public static QrScannerDialog newInstance(ScanResult scanResult) {
		QrScannerDialog dialog = new QrScannerDialog();
		Bundle args = new Bundle();
		args.putParcelable("scanResult", scanResult);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final String contents = ((ScanResult) getArguments().getParcelable("scanResult")).getContents();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.tools_qr_code_title)
				.setMessage(contents)
				.setNegativeButton(android.R.string.cancel, null);
		if (contents != null && Patterns.WEB_URL.matcher(contents.trim()).matches()) {
			builder.setPositiveButton(R.string.tools_qr_code_open, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// A scheme-less address such as "www.example.com" gets http://.
					IntentHelper.launchUrlIntent(getActivity(), URLUtil.guessUrl(contents.trim()));
				}
			});
		}
		return builder.create();
	}

	@Override
	public String getScreenName() {
		return "Tools - QR Code Reader";
	}
}
