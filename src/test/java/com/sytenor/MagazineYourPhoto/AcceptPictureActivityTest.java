/*
 * Drives AcceptPictureActivity under Robolectric with each of its two inputs, a "mediaUri" string
 * or a "fileName" path, and checks what it shows and what it starts. Confirm opens
 * ApplyOverlayToExistingImageActivity and cancel finishes. Real pictures come from Jpeg, written
 * into a TemporaryFolder that each test gets afresh.
 */
package com.sytenor.MagazineYourPhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class AcceptPictureActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Runs the activity through setup, so onCreate, onStart and onResume have all run before any
	 * view is read.
	 */
	private AcceptPictureActivity accept(Intent intent) {
		return Robolectric.buildActivity(AcceptPictureActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheMediaUriAndHandsItOnOrCancels() {
		String uri = "content://media/external/images/media/7";
		AcceptPictureActivity activity = accept(new Intent().putExtra("mediaUri", uri));
		assertNotNull(((ImageView) activity.findViewById(R.id.imageViewPicture)).getDrawable());

		activity.findViewById(R.id.btnConfirm).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ApplyOverlayToExistingImageActivity.class.getName(),
				next.getComponent().getClassName());
		// The media URI is passed on unchanged, under the same key.
		assertEquals(uri, next.getStringExtra("mediaUri"));

		activity.findViewById(R.id.btnCancel).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aPictureGivenAsAFileReachesTheCoverScreen() throws Exception {
		File picture = Jpeg.file(folder.getRoot(), 30, 20);
		AcceptPictureActivity activity = accept(
				new Intent().putExtra("fileName", picture.getAbsolutePath()));
		ImageView shown = (ImageView) activity.findViewById(R.id.imageViewPicture);
		Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
		// The 30 by 20 file is shown at its own height of 20, so it was decoded without scaling.
		assertEquals(20, bitmap.getHeight());

		activity.findViewById(R.id.btnConfirm).performClick();
		// back shows this screen again, so its picture must still be drawable
		assertFalse(bitmap.isRecycled());
		Intent next = shadowOf(activity).getNextStartedActivity();
		// The started intent goes straight into the cover screen. This proves it carries enough
		// for that screen to draw both the picture and a cover.
		ApplyOverlayToExistingImageActivity covers = Robolectric
				.buildActivity(ApplyOverlayToExistingImageActivity.class, next).setup().get();
		assertNotNull(((ImageView) covers.findViewById(R.id.imageFromGallery)).getDrawable());
		assertNotNull(((ImageView) covers.findViewById(R.id.overlayImageOnFromGallery)).getDrawable());
	}

	@Test
	public void aPictureThatDoesNotLoadIsStillHandedOn() {
		// Turning off Robolectric's acceptance of invalid image data lets the decode of the absent
		// file fail, as it would on a device.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		String missing = new File(folder.getRoot(), "gone.jpg").getAbsolutePath();
		AcceptPictureActivity activity = accept(new Intent().putExtra("fileName", missing));
		activity.findViewById(R.id.btnConfirm).performClick();
		// A picture given as "fileName" reaches the next screen under the key
		// "pathToCameraPicture", even when nothing could be shown.
		assertEquals(missing, shadowOf(activity).getNextStartedActivity()
				.getStringExtra("pathToCameraPicture"));
	}
}
