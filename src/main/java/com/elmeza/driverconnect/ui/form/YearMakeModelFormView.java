package com.elmeza.driverconnect.ui.form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.Vehicle;
import com.elmeza.driverconnect.network.legacy.LegacyWebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.utils.ActivityHelper;
import com.imobile3.toolkit.utils.iM3ScreenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Year, make and model spinners. Each starts on a prompt entry; picking a year loads that year's
 * makes and picking a make loads its models, from the whole catalog, off the main thread. The prompt
 * entry's item is null, so a spinner still on it has no selected item, which the Form refuses
 * (getItems() hands it the three spinners). When a load finishes and the user came from the
 * spinner before, the next one opens.
 */
public class YearMakeModelFormView extends LinearLayout implements AdapterView.OnItemSelectedListener {

	public interface Callbacks {
		void onMakesLoaded();
	}

	public interface OnSpinnerItemSelectedListener {
		void onSpinnerItemSelected();
	}

	private Spinner mYearSpinner;
	private Spinner mMakeSpinner;
	private Spinner mModelSpinner;
	private Spinner mLastTouchedSpinner;
	private Spinner mLastAutoSetSpinner;
	private Callbacks mCallbacks;
	private OnSpinnerItemSelectedListener mOnSpinnerItemSelectedListener;

	public YearMakeModelFormView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		int padding = iM3ScreenHelper.convertDpToPx(context, 16);
		setPadding(padding, padding, padding, padding);
		inflate(context, R.layout.year_make_model_form_view, this);
		mYearSpinner = (Spinner) findViewById(R.id.year_spinner);
		mMakeSpinner = (Spinner) findViewById(R.id.make_spinner);
		mModelSpinner = (Spinner) findViewById(R.id.model_spinner);

		// Newest year first.
		List<String> years = new ArrayList<>();
		for (int year = Vehicle.MAX_YEAR; year >= Vehicle.MIN_YEAR; year--) {
			years.add(String.valueOf(year));
		}
		setEntries(mYearSpinner, R.string.car_registration_select_year, years);
		setEntries(mMakeSpinner, R.string.car_registration_select_make, null);
		setEntries(mModelSpinner, R.string.car_registration_select_model, null);
		mYearSpinner.setOnItemSelectedListener(this);
		mMakeSpinner.setOnItemSelectedListener(this);
		mModelSpinner.setOnItemSelectedListener(this);
	}

	private void setEntries(Spinner spinner, int promptId, List<String> entries) {
		spinner.setAdapter(new PromptAdapter(getContext().getString(promptId), entries));
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// A selection made by setSelectedYear/setSelectedMake is not reported to the listener.
		boolean autoSet = parent == mLastAutoSetSpinner;
		if (autoSet) {
			mLastAutoSetSpinner = null;
		}
		if (position > 0 && !autoSet && mOnSpinnerItemSelectedListener != null) {
			mOnSpinnerItemSelectedListener.onSpinnerItemSelected();
		}
		if (parent == mYearSpinner) {
			setEntries(mMakeSpinner, R.string.car_registration_select_make, null);
			setEntries(mModelSpinner, R.string.car_registration_select_model, null);
			if (position > 0) {
				new LoadTask(mMakeSpinner, getSelectedYearText(), null).execute(true);
			}
		} else if (parent == mMakeSpinner) {
			setEntries(mModelSpinner, R.string.car_registration_select_model, null);
			if (position > 0) {
				new LoadTask(mModelSpinner, getSelectedYearText(), getSelectedMake()).execute(true);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Opens the next spinner when the user came from the previous one.
	 */
	private void openNext(Spinner previous, Spinner next) {
		if (mLastTouchedSpinner == previous) {
			mLastTouchedSpinner = next;
			next.performClick();
		}
	}

	public List<Object> getItems() {
		return Arrays.<Object>asList(mYearSpinner, mMakeSpinner, mModelSpinner);
	}

	public Spinner getYearSpinner() {
		return mYearSpinner;
	}

	public Spinner getMakeSpinner() {
		return mMakeSpinner;
	}

	public Spinner getModelSpinner() {
		return mModelSpinner;
	}

	public Spinner getLastTouchedSpinner() {
		return mLastTouchedSpinner;
	}

	public void setLastTouchedSpinner(Spinner spinner) {
		mLastTouchedSpinner = spinner;
	}

	public void setLastAutoSetSpinner(Spinner spinner) {
		mLastAutoSetSpinner = spinner;
	}

	public void setCallbacks(Callbacks callbacks) {
		mCallbacks = callbacks;
	}

	public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
		mOnSpinnerItemSelectedListener = listener;
	}

	/**
	 * 0 while no year is picked.
	 */
	public int getSelectedYear() {
		String year = getSelectedYearText();
		return year != null ? Integer.parseInt(year) : 0;
	}

	private String getSelectedYearText() {
		return getSelectedValue(mYearSpinner);
	}

	public String getSelectedMake() {
		return getSelectedValue(mMakeSpinner);
	}

	public String getSelectedModel() {
		return getSelectedValue(mModelSpinner);
	}

	private static String getSelectedValue(Spinner spinner) {
		return (String) spinner.getSelectedItem();
	}

	/**
	 * A year outside the list (such as an undecodable VIN's) leaves the selection as it is.
	 */
	public void setSelectedYear(int year) {
		select(mYearSpinner, String.valueOf(year));
	}

	/**
	 * Matches the loaded makes ignoring case; an unknown make leaves the selection as it is.
	 */
	public void setSelectedMake(String make) {
		select(mMakeSpinner, make);
	}

	private void select(Spinner spinner, String value) {
		for (int i = 1; value != null && i < spinner.getCount(); i++) {
			if (value.equalsIgnoreCase((String) spinner.getItemAtPosition(i))) {
				if (i != spinner.getSelectedItemPosition()) {
					mLastAutoSetSpinner = spinner;
					spinner.setSelection(i);
				}
				return;
			}
		}
	}

	/**
	 * Loads the makes of a year, or the models of a make when one is given. A result that arrives
	 * after the user picked another year or make is dropped.
	 */
	private class LoadTask extends BaseAsyncTask<Void, Void, List<String>> {

		private final Spinner mSpinner;
		private final String mYear;
		private final String mMake;

		LoadTask(Spinner spinner, String year, String make) {
			mSpinner = spinner;
			mYear = year;
			mMake = make;
		}

		@Override
		protected List<String> doInBackground(Void... params) {
			return mMake == null ? LegacyWebServices.getMakes(null, mYear) : LegacyWebServices.getModels(null, mMake, mYear);
		}

		@Override
		protected void onPostExecute(List<String> result) {
			if (!mYear.equals(getSelectedYearText()) || (mMake != null && !mMake.equals(getSelectedMake()))) {
				return;
			}
			if (result == null) {
				ActivityHelper.showToast(mMake == null ? R.string.car_registration_error_loading_makes
						: R.string.car_registration_error_loading_models, Toast.LENGTH_SHORT);
			}
			if (mMake == null) {
				setEntries(mSpinner, R.string.car_registration_select_make, result);
				if (mCallbacks != null) {
					mCallbacks.onMakesLoaded();
				}
				openNext(mYearSpinner, mMakeSpinner);
			} else {
				setEntries(mSpinner, R.string.car_registration_select_model, result);
				openNext(mMakeSpinner, mModelSpinner);
			}
		}
	}

	/**
	 * The prompt, then the entries; the prompt's item is null.
	 */
	private class PromptAdapter extends BaseAdapter {

		private final String mPrompt;
		private final List<String> mEntries;

		PromptAdapter(String prompt, List<String> entries) {
			mPrompt = prompt;
			mEntries = entries != null ? entries : new ArrayList<String>();
		}

		@Override
		public int getCount() {
			return mEntries.size() + 1;
		}

		@Override
		public String getItem(int position) {
			return position == 0 ? null : mEntries.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getView(position, convertView, parent, android.R.layout.simple_spinner_item);
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getView(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
		}

		private View getView(int position, View convertView, ViewGroup parent, int layoutId) {
			TextView view = (TextView) (convertView != null ? convertView
					: LayoutInflater.from(getContext()).inflate(layoutId, parent, false));
			view.setText(position == 0 ? mPrompt : getItem(position));
			return view;
		}
	}
}
