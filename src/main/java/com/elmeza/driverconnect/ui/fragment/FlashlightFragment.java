/*
 * On Android 6.0 and later, onCreateView gets the camera service and keeps the id of the first
 * camera that reports a flash. With no such camera, including on older releases, the button is
 * disabled and a toast says so. Each click flips mTorchOn through setTorch. setTorch records the
 * new state only when the camera manager accepts it, then relabels the button from the recorded
 * state. onPause turns a lit torch off, and onDestroyView restores the Tools title that onResume
 * replaced.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elmeza.driverconnect.R;
import com.imobile3.toolkit.utils.iM3Logger;

/**
 * Turns the torch of the first camera with a flash on and off. The torch is turned off when the
 * screen is left.
 */
public class FlashlightFragment extends BaseFragment implements View.OnClickListener {

	private CameraManager mCameraManager;
	/** The camera whose flash is the torch; null when the device has none. */
	private String mCameraId;
	/**
	 * Holds the last state setTorch applied successfully; a failed call leaves it unchanged.
	 */
	private boolean mTorchOn;

	private Button mBtnFlashlight;

	public static FlashlightFragment newInstance() {
		return new FlashlightFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.flashlight_fragment, container, false);
		mBtnFlashlight = (Button) view.findViewById(R.id.btn_flashlight);
		mBtnFlashlight.setOnClickListener(this);

		// The torch API needs Android 6.0; older devices get no flashlight.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			mCameraManager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
			try {
				for (String id : mCameraManager.getCameraIdList()) {
					// Boolean.TRUE.equals treats a missing (null) characteristic as no flash.
					if (Boolean.TRUE.equals(mCameraManager.getCameraCharacteristics(id).get(
							CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
						mCameraId = id;
						break;
					}
				}
			} catch (CameraAccessException e) {
				iM3Logger.w(e);
			}
		}
		// On older releases mCameraManager is null as well. setTorch is reached only from a click,
		// or from onPause with the torch on, so a disabled button keeps it from being called
		// there.
		if (mCameraId == null) {
			mBtnFlashlight.setEnabled(false);
			showToast(R.string.tools_flashlight_unavailable);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setActionBarTitle(APP.getModuleTitle("Flashlight"));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only a torch that this screen turned on is switched off.
		if (mTorchOn)
			setTorch(false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		setActionBarTitle(APP.getModuleTitle("Tools"));
	}

	@Override
	public void onClick(View v) {
		setTorch(!mTorchOn);
	}

	private void setTorch(boolean on) {
		try {
			// If this throws, mTorchOn keeps its old value and the label below is set from that
			// value.
			mCameraManager.setTorchMode(mCameraId, on);
			mTorchOn = on;
		} catch (CameraAccessException e) {
			iM3Logger.w(e);
			showToast(R.string.tools_flashlight_unavailable);
		}
		// The label names the next action: while the torch is on, it shows the off text.
		mBtnFlashlight.setText(mTorchOn ? R.string.tools_flashlight_off : R.string.tools_flashlight_on);
	}

	@Override
	public String getScreenName() {
		return "Tools - Flashlight";
	}
}
