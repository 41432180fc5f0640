/*
 * Computes a monthly loan payment from an amount, an annual percentage rate and a number of
 * months. The rate and months fields parse their text into fields when they lose focus and reset
 * those fields to 0 when they gain it. The Calculate button checks that all fields have text and
 * reparses the rate through checkFormatting. calculateLoan then parses the amount and months and
 * shows the payment or a toast.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elmeza.driverconnect.R;
import com.imobile3.toolkit.ui.iM3CurrencyTextWatcher;

import java.text.NumberFormat;
import java.util.Locale;

public class LoanCalculatorFragment extends BaseFragment {
	private TextView mTxtResult;

	private EditText mEtxLoanAmount;
	private EditText mEtxInterestRate;
	private EditText mEtxMonths;

	/**
	 * Parsed input values; mRate is a fraction, so 6% is stored as 0.06.
	 */
	private double mAmount;
	private double mRate;
	private double mMonths;

	/**
	 * Formats results in the device's default locale.
	 */
	private NumberFormat mCurrencyFormatter = NumberFormat.getCurrencyInstance();

	public static LoanCalculatorFragment newInstance() {
		return new LoanCalculatorFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.loan_calculator_fragment, container, false);
		mTxtResult = (TextView) view.findViewById(R.id.result);

		mEtxLoanAmount = (EditText) view.findViewById(R.id.loan_amount);
		mEtxInterestRate = (EditText) view.findViewById(R.id.interest_rate);
		mEtxMonths = (EditText) view.findViewById(R.id.months);

		// Add a text watcher for the amount to ensure that we add the proper currency formatting to user input
		iM3CurrencyTextWatcher loanAmountTextWatcher = new iM3CurrencyTextWatcher(mEtxLoanAmount, Locale.US);
		mEtxLoanAmount.addTextChangedListener(loanAmountTextWatcher);
		
		mEtxInterestRate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					// Gaining focus clears the cached rate; it is rebuilt from the text on blur or
					// by checkFormatting.
					mRate = 0;
				} else {
					if (!TextUtils.isEmpty(mEtxInterestRate.getText())) {
						String strRate = mEtxInterestRate.getText().toString().replace("%", ""); 
						try {
							// Entering 6.5 gives 0.065 and the field then shows 6.5%; stripping %
							// first lets a value that already has the suffix parse again.
							mRate = Double.valueOf(strRate) / 100;
							mEtxInterestRate.setText(strRate + "%");
						} catch (NumberFormatException e) {
							// A lone "." or "%" is no number, so the rate stays 0.
						}
					}
				}
			}
		});

		mEtxMonths.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					mMonths = 0;
				} else {
					if (mEtxMonths.getText().toString().length() > 0) {
						try {
							mMonths = Double.valueOf(mEtxMonths.getText().toString());
						} catch (NumberFormatException e) {
							// A lone "." is no number, so the duration stays 0.
						}
					}
				}
			}
		});

		Button btnCalculate = (Button) view.findViewById(R.id.btn_calculate);
		btnCalculate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (areAllFieldsFilled()) {
					try {
						checkFormatting();
						calculateLoan();
					} catch (NumberFormatException e) {
						// A rate or duration of only "." counts as not filled in.
						showToast("Please enter criteria for all fields.");
					}
					// The keyboard is hidden after any calculation attempt, whether it succeeded
					// or hit the parse error.
					hideSoftKeyboard(v);
				} else {
					showToast("Please enter criteria for all fields.");
				}
			}
		});

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setActionBarTitle(APP.getModuleTitle("Calculator"));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		setActionBarTitle(APP.getModuleTitle("Tools"));
	}

	/**
	 * Convenience method to ensure all text fields are filled
	 *
	 * @return TRUE if all fields are filled; else FALSE
	 */
	private boolean areAllFieldsFilled() {
		// Only checks that each field has some text; parsing is left to checkFormatting and
		// calculateLoan.
		return mEtxLoanAmount.getText().length() > 0 && mEtxInterestRate.getText().length() > 0 && mEtxMonths.getText().length() > 0;
	}
	
	private void checkFormatting() {
		// A rate typed without % is parsed and given its suffix here, since the field may never
		// have lost focus.
		if (!mEtxInterestRate.getText().toString().contains("%")) {
			mRate = Double.valueOf(mEtxInterestRate.getText().toString()) / 100;
			mEtxInterestRate.setText(mEtxInterestRate.getText() + "%");
		} else {
			// The rate field may still have focus, which reset the rate
			String strRate = mEtxInterestRate.getText().toString().replace("%", "");
			if (!TextUtils.isEmpty(strRate)) {
				mRate = Double.valueOf(strRate) / 100;
			}
		}
	}
	
	private void calculateLoan() {
		// Drops every character other than digits and dots, so text such as $12,500.00 becomes
		// 12500.00.
		String strLoanAmount = mEtxLoanAmount.getText().toString().replaceAll("[^\\d\\.]","");
		mAmount = Double.parseDouble(strLoanAmount);
		// Months are parsed again from the text here, which overrides the value from the focus
		// listener.
		mMonths = Double.parseDouble(mEtxMonths.getText().toString());
		double result;

		if (mMonths > 0 && mRate > 0 && mAmount > 0) {
			// Annuity payment P*r/(1-(1+r)^-n), with r the monthly rate; for 12000 at 6% over 12
			// months, r is 0.005 and the payment is about 1032.80.
			result = mAmount * (mRate / 12);
			double denom = Math.pow(1 + (mRate / 12), -mMonths);
			denom = 1 - denom;
			result /= denom;
			mTxtResult.setText(mCurrencyFormatter.format(result) + " per month");
		} else if(mRate == 0 && mMonths > 0 && mAmount > 0) {
			//No interest
			result = mAmount / mMonths;
			mTxtResult.setText(mCurrencyFormatter.format(result) + " per month");
		} else {
			// Only a zero amount or zero months gets a toast; other values that reach this branch,
			// such as a negative rate, leave the result text unchanged and show no message.
			if (mAmount == 0) {
				showToast("Loan amount must be greater than zero.", Toast.LENGTH_LONG);
			} else if (mMonths == 0) {
				showToast("Loan duration must be at least 1 month long.", Toast.LENGTH_LONG);
			}
		}
	}

	@Override
	public String getScreenName() {
		return "Tools - Loan Calculator";
	}
}
