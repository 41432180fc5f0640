/*
 * Loads invoice details on a background task as soon as the screen is created. It uses the vehicle
 * id and invoice id when an invoice id was passed, or follows the vehicle's invoice link
 * otherwise. When the reply arrives, the progress bar is hidden and either the rows are built or
 * the error is toasted. showInvoice feeds addRow in a fixed order: status, store, date and
 * mileage, then the service lines and the price lines, then subtotal, sales tax and total. addRow
 * skips empty values and appends each remaining row followed by a divider.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmeza.driverconnect.AnalyticsTracking;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.Invoice;
import com.elmeza.driverconnect.domainobjects.KeyValuePair;
import com.elmeza.driverconnect.domainobjects.ServiceBreakdown;
import com.elmeza.driverconnect.domainobjects.UserVehicle;
import com.elmeza.driverconnect.network.InvoiceDetailsResponse;
import com.elmeza.driverconnect.network.RequestMethod;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Calendar;

/**
 * One invoice of the "vehicle" extra: the one with the "invoiceId" extra, else the vehicle's
 * invoice link. Shows the status, store, date and mileage, the service breakdown and the payment
 * summary, one row each.
 */
public class InvoiceActivity extends BaseActivity implements AnalyticsTracking {

	/**
	 * Holds one inflated row and one divider for each non-empty value, in the order showInvoice
	 * adds them.
	 */
	private LinearLayout mDetailsContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoice_activity);
		setActionBarTitle(getString(R.string.invoice_title));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mDetailsContainer = (LinearLayout) findViewById(R.id.details_container);

		// The vehicle is used on both paths: its id goes with an invoice id, and its invoice link
		// is followed when there is none.
		final UserVehicle vehicle = getIntent().getParcelableExtra("vehicle");
		final String invoiceId = getIntent().getStringExtra("invoiceId");
		new BaseAsyncTask<Void, Void, InvoiceDetailsResponse>() {
			@Override
			protected InvoiceDetailsResponse doInBackground(Void... params) {
				return invoiceId != null ? WebServices.getInvoiceDetails(vehicle.getId(), invoiceId)
						: InvoiceDetailsResponse.create(WebServices.followLink(RequestMethod.GET, vehicle.getInvoiceLink()));
			}

			@Override
			protected void onPostExecute(InvoiceDetailsResponse response) {
				findViewById(R.id.progress_bar).setVisibility(View.GONE);
				// A null invoice means no invoice came back, and the response supplies the error
				// text.
				if (response.getInvoice() != null) {
					showInvoice(response.getInvoice());
				}
				else {
					showToast(response.getErrorMessage());
				}
			}
		}.execute(true);
	}

	private void showInvoice(Invoice invoice) {
		if (invoice.getStatus() != null) {
			// The status name is looked up by enum ordinal, so the order of
			// R.array.invoice_statuses must match the declaration order of the status enum.
			addRow(getString(R.string.invoice_status), getResources().getStringArray(R.array.invoice_statuses)[invoice.getStatus().ordinal()]);
		}
		addRow(getString(R.string.invoice_store), invoice.getStoreName());
		// The close date is preferred and the open date is the fallback; when both are null, no
		// date row is shown.
		Calendar date = invoice.getTransactionCloseDate() != null ? invoice.getTransactionCloseDate() : invoice.getTransactionOpenDate();
		if (date != null) {
			addRow(getString(R.string.invoice_date), DateFormat.getDateInstance().format(date.getTime()));
		}
		// Mileage is formatted with locale grouping, so 12345 becomes "12,345" in a US locale; the
		// formatted text is never empty, so this row is always added.
		addRow(getString(R.string.invoice_mileage), NumberFormat.getInstance().format(invoice.getTransactionMileage()));
		if (invoice.getServiceBreakdown() != null) {
			for (ServiceBreakdown service : invoice.getServiceBreakdown()) {
				addRow(service.getDescription(), service.getAmount());
			}
		}
		if (invoice.getPriceBreakdown() != null) {
			for (KeyValuePair price : invoice.getPriceBreakdown()) {
				addRow(price.getKey(), price.getValue());
			}
		}
		addRow(getString(R.string.invoice_subtotal), invoice.getSubTotal());
		addRow(getString(R.string.invoice_sales_tax), invoice.getSalesTax());
		addRow(getString(R.string.invoice_total), invoice.getTotal());
	}

	/**
	 * A name/value row and its divider; rows without a value are left out.
	 */
	private void addRow(String name, String value) {
		// A null or empty value drops both the row and its divider; for example, a null sales tax
		// leaves no tax line at all.
		if (TextUtils.isEmpty(value)) {
			return;
		}
		View row = getLayoutInflater().inflate(R.layout.prepaid_maint_detail_item, mDetailsContainer, false);
		((TextView) row.findViewById(R.id.name)).setText(name);
		((TextView) row.findViewById(R.id.value)).setText(value);
		mDetailsContainer.addView(row);
		// Inflating with the container as root attaches the divider directly below the row just
		// added.
		getLayoutInflater().inflate(R.layout.horizontal_gray_divider, mDetailsContainer);
	}

	@Override
	public String getScreenName() {
		return "My Cars - Invoice";
	}
}
