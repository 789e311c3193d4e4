/*
 * Exercises the camera screen under Robolectric's camera and package-manager shadows. It covers
 * the preview frame with its cover overlay and arrows, the exit when there is no camera, and the
 * path from a taken JPEG to a turned, covered file that is scanned and shared. It also checks the
 * toast on a failed save and reopening after a pause.
 */
package com.sytenor.MagazineYourPhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sytenor.MagazineYourPhoto.TakePicture.CameraPreview;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GetPhotoFromCameraActivityTest {
	/**
	 * Kept so a test can drive further lifecycle steps, such as pause and resume, on the same
	 * activity.
	 */
	private ActivityController<GetPhotoFromCameraActivity> controller;

	private GetPhotoFromCameraActivity open(boolean hasCamera) {
		// The camera feature is set before setup because the activity checks it while starting;
		// with false it toasts and finishes.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA, hasCamera);
		controller = Robolectric.buildActivity(GetPhotoFromCameraActivity.class).setup();
		return controller.get();
	}

	@Test
	public void previewShowsTheCoverThatTheArrowsStep() {
		GetPhotoFromCameraActivity activity = open(true);
		FrameLayout preview = (FrameLayout) activity.findViewById(R.id.camera_preview);
		// The frame holds the live preview first and the cover image above it.
		assertTrue(preview.getChildAt(0) instanceof CameraPreview);
		ImageView cover = (ImageView) preview.getChildAt(1);
		assertEquals(R.drawable.c0, shadowOf(cover.getDrawable()).getCreatedFromResId());

		View back = activity.findViewById(R.id.backOverlay);
		back.performClick();
		assertEquals(View.INVISIBLE, back.getVisibility());
		View forward = activity.findViewById(R.id.forwardOverlay);
		// 67 forward steps move from c0 to the last cover. One back step then lands on c0 + 66,
		// which relies on the cover ids being consecutive.
		for (int i = 0; i < 67; i++) {
			forward.performClick();
		}
		assertEquals(View.INVISIBLE, forward.getVisibility());
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		assertEquals(R.drawable.c0 + 66, shadowOf(cover.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, forward.getVisibility());
	}

	@Test
	public void withoutACameraItSaysSoAndGoesBack() {
		GetPhotoFromCameraActivity activity = open(false);
		assertEquals("No Camera Found", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void takenPictureIsCoveredTurnedSavedAndShared() throws Exception {
		GetPhotoFromCameraActivity activity = open(true);
		// The device's part: the camera hands its JPEG to the activity's callback.
		activity.jpeg.onPictureTaken(Jpeg.bytes(640, 480), activity.mCamera);

		// The whole chain has run within that one call, since the share screen is already started
		// when it returns.
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(SharePhotoActivity.class.getName(), share.getComponent().getClassName());
		File saved = new File(share.getStringExtra("fileName"));
		assertTrue(saved.getName().matches("MagazineYourPhotocovers\\d{8}_\\d{6}\\.jpg"));
		Bitmap cover = BitmapFactory.decodeResource(activity.getResources(), R.drawable.c0);
		Bitmap savedBitmap = BitmapFactory.decodeFile(saved.getPath());
		// The saved picture takes c0's size with width and height swapped, the cover turned by a
		// quarter.
		assertEquals(cover.getHeight(), savedBitmap.getWidth());
		assertEquals(cover.getWidth(), savedBitmap.getHeight());
		// Removing "covers" from the saved name gives a second file's path, which must be gone
		// once the share has started.
		File temporary = new File(saved.getPath().replace("covers", ""));
		assertFalse(temporary.exists());
		assertEquals(new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "MagazineYourPhoto"), saved.getParentFile());
		Intent scan = shadowOf(activity).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved), scan.getData());
	}

	@Test
	public void aPictureThatCannotBeWrittenSaysSoAndKeepsTheCameraReady() throws Exception {
		GetPhotoFromCameraActivity activity = open(true);
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		// A plain file in place of the save folder makes the write fail.
		new File(pictures, "MagazineYourPhoto").createNewFile();
		// With the preview stopped first, the last check can only pass if the failed save starts
		// the preview again.
		activity.mCamera.stopPreview();
		activity.jpeg.onPictureTaken(Jpeg.bytes(640, 480), activity.mCamera);
		assertEquals("An error occured", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(shadowOf(activity.mCamera).isPreviewing());
	}

	@Test
	public void theCameraIsOpenAgainAfterThePause() {
		GetPhotoFromCameraActivity activity = open(true);
		controller.pause().resume();
		// Reading mCamera after resume gets the camera the activity holds now, which must not be
		// released. The frame must again hold a preview with the cover above it.
		assertFalse(shadowOf(activity.mCamera).isReleased());
		FrameLayout preview = (FrameLayout) activity.findViewById(R.id.camera_preview);
		assertTrue(preview.getChildAt(0) instanceof CameraPreview);
		assertTrue(preview.getChildAt(1) instanceof ImageView);
	}
}
