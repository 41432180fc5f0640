package com.elmeza.driverconnect.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.CarRegistrationData;
import com.elmeza.driverconnect.domainobjects.legacy.User;
import com.elmeza.driverconnect.network.legacy.LegacyWebServices;
import com.elmeza.driverconnect.ui.form.NotEmptyValidator;
import com.elmeza.driverconnect.views.ProgressDialog;
import com.imobile3.toolkit.threading.iM3AsyncTask;
import com.imobile3.toolkit.ui.form.iM3Form;
import com.imobile3.toolkit.ui.form.iM3FormEditText;

/**
 * Asks a new account for its name and mobile phone, saves them to the profile, then shows the
 * vehicle prepop for the account in its place: as a dialog when this is one (tablets), else in
 * this fragment's container (AdditionalUserInfoActivity).
 */
public class AdditionalUserInfoFragment extends BaseDialogFragment implements View.OnClickListener {

	private iM3FormEditText mFirstNameField;
	private iM3FormEditText mLastNameField;
	private iM3FormEditText mMobilePhoneField;
	private iM3Form mForm;

	public static AdditionalUserInfoFragment newInstance() {
		return new AdditionalUserInfoFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.additional_user_info_fragment, container, false);
		if (getDialog() != null) {
			getDialog().setTitle(R.string.additional_info_title);
		}
		mFirstNameField = (iM3FormEditText) view.findViewById(R.id.first_name_field);
		mLastNameField = (iM3FormEditText) view.findViewById(R.id.last_name_field);
		mMobilePhoneField = (iM3FormEditText) view.findViewById(R.id.mobile_phone_field);
		view.findViewById(R.id.btn_continue).setOnClickListener(this);

		// The prepop search matches on last name and phone, so both are required.
		mForm = new iM3Form();
		mForm.addItem(mLastNameField, new NotEmptyValidator());
		mForm.addItem(mMobilePhoneField, new NotEmptyValidator());
		return view;
	}

	@Override
	public void onClick(View v) {
		if (!mForm.validateAll()) {
			return;
		}
		final User user = APP.getLoggedInUser();
		user.setFirstName(mFirstNameField.getValue());
		user.setLastName(mLastNameField.getValue());
		user.setMobilePhone(mMobilePhoneField.getValue());
		new iM3AsyncTask<User, Void, Boolean>(getActivity(), "SaveUserTask") {

			@Override
			protected void onPreExecute() {
				ProgressDialog.show(getActivity(), R.string.additional_info_saving);
			}

			@Override
			protected Boolean doInBackground(User... params) {
				return LegacyWebServices.updateUser(params[0]);
			}

			@Override
			protected void onPostExecute(Boolean saved) {
				ProgressDialog.dismiss(getActivity());
				if (saved) {
					// Stored only once the server has the values.
					APP.setUser(user);
				}
				if (isAdded()) {
					if (saved) {
						showVehiclePrepop(user);
					} else {
						showToast(R.string.additional_info_error_saving);
					}
				}
			}
		}.execute(user);
	}

	private void showVehiclePrepop(User user) {
		CarRegistrationData data = new CarRegistrationData();
		data.setEmail(user.getEmail());
		data.setLastName(user.getLastName());
		data.setMobilePhone(user.getMobilePhone());
		CarPrepopResultsFragment prepop = CarPrepopResultsFragment.newInstance(data);

		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		if (getShowsDialog()) {
			dismissAllowingStateLoss();
			transaction.add(prepop, CarPrepopResultsFragment.TAG);
		} else {
			transaction.replace(getId(), prepop, CarPrepopResultsFragment.TAG);
		}
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Leaving the dialog skips the prepop, so the host closes as when the prepop is canceled.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (getActivity() instanceof VehiclePrepopHost) {
			((VehiclePrepopHost) getActivity()).onVehiclePrepopCanceled();
		}
	}

	@Override
	public String getScreenName() {
		return "Account - Additional Info";
	}

	/**
	 * Implemented by activities that show the vehicle prepop and close when it is canceled.
	 */
	public interface VehiclePrepopHost {
		void onVehiclePrepopCanceled();
	}
}
