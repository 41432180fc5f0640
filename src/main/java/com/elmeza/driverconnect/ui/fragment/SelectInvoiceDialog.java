/*
 * Builds a list dialog with one item per invoice link, each labelled with the id taken from the
 * end of the link's href. The ids array is final so the item click listener can pick the chosen
 * invoice by index. That id is handed, together with the vehicle from the arguments, to
 * InvoiceActivity.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.Link;
import com.elmeza.driverconnect.domainobjects.UserVehicle;
import com.elmeza.driverconnect.ui.activity.InvoiceActivity;

import java.util.ArrayList;

/**
 * Lets the user pick one of a car's invoices (its "paymentinfo" links) and opens it in
 * InvoiceActivity. An invoice is named by its id, the last segment of the link.
 */
public class SelectInvoiceDialog extends BaseDialogFragment {

	public static final String TAG = SelectInvoiceDialog.class.getSimpleName();

	private static final String INVOICE_LINKS_KEY = "invoiceLinks";

	private static final String VEHICLE_KEY = "vehicle";

	public static SelectInvoiceDialog newInstance(ArrayList<Link> invoiceLinks, UserVehicle vehicle) {
		SelectInvoiceDialog dialog = new SelectInvoiceDialog();
		Bundle args = new Bundle();
		args.putParcelableArrayList(INVOICE_LINKS_KEY, invoiceLinks);
		args.putParcelable(VEHICLE_KEY, vehicle);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ArrayList<Link> links = getArguments().getParcelableArrayList(INVOICE_LINKS_KEY);
		final UserVehicle vehicle = getArguments().getParcelable(VEHICLE_KEY);
		final String[] invoiceIds = new String[links.size()];
		String[] names = new String[links.size()];
		for (int i = 0; i < invoiceIds.length; i++) {
			// getLastPathSegment takes the final path segment. For example, an href whose path
			// ends in "/invoices/12345" gives the id "12345".
			invoiceIds[i] = Uri.parse(links.get(i).getHref()).getLastPathSegment();
			names[i] = getString(R.string.invoice_item, invoiceIds[i]);
		}
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.invoice_select_title)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped item's index, the same index used to fill both
						// invoiceIds and names.
						Intent intent = new Intent(getActivity(), InvoiceActivity.class);
						intent.putExtra("vehicle", vehicle);
						intent.putExtra("invoiceId", invoiceIds[which]);
						startActivity(intent);
					}
				}).create();
	}

	@Override
	public String getScreenName() {
		return "My Cars - Select Invoice";
	}
}
