package com.sytenor.MagazineYourPhoto.TakePicture;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

/**
 * Tells whether the device has a camera and opens it.
 */
public class CustomCamera {
	private Context context;

	public CustomCamera(Context context) {
		this.context = context;
	}

	public boolean isCameraAvailable() {
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA);
	}

	/**
	 * Returns the opened camera, or null when it is in use or can't be opened.
	 */
	public Camera getCamera() {
		try {
			return Camera.open();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
