/*
 * Checks the cover screen opened with a media URI: the turned covers laid over the picture and the
 * arrows that step through them. It also checks the capture, which saves the covered picture into
 * the public Pictures folder, announces it to the media scanner and opens SharePhotoActivity, or
 * shows a toast when saving fails.
 */
package com.sytenor.MagazineYourPhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApplyOverlayToExistingImageActivityTest {
	/**
	 * JUnit makes a new instance for every test, so each test gets its own freshly set-up
	 * activity.
	 */
	private final ApplyOverlayToExistingImageActivity activity = Robolectric
			.buildActivity(ApplyOverlayToExistingImageActivity.class, new Intent()
					.putExtra("mediaUri", "content://media/external/images/media/7"))
			.setup().get();
	private final File pictures = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

	private Bitmap cover() {
		return ((BitmapDrawable) ((ImageView) activity
				.findViewById(R.id.overlayImageOnFromGallery)).getDrawable()).getBitmap();
	}

	/** The resource that the shown cover was turned from. */
	private int coverId() {
		// The shown bitmap was made from another bitmap, which was decoded from a resource;
		// following both links gives that resource's id.
		return shadowOf(shadowOf(cover()).getCreatedFromBitmap()).getCreatedFromResId();
	}

	@Test
	public void coversTurnAndStepToTheEnds() {
		Bitmap c0 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.c0);
		// Width and height trade places with c0's, so the cover is shown turned by a quarter.
		assertEquals(c0.getHeight(), cover().getWidth());
		assertEquals(c0.getWidth(), cover().getHeight());
		assertEquals(R.drawable.c0, coverId());

		View back = activity.findViewById(R.id.backOverlayGallery);
		// Back at the first cover stays hidden; one forward step then shows c1 and brings back
		// into view.
		back.performClick();
		assertEquals(View.INVISIBLE, back.getVisibility());

		View forward = activity.findViewById(R.id.forwardOverlayGallery);
		forward.performClick();
		assertEquals(R.drawable.c1, coverId());
		assertEquals(View.VISIBLE, back.getVisibility());
		// One step already taken plus 66 more makes 67, moving from index 0 to the last of 68
		// covers, where forward hides.
		for (int i = 1; i < 67; i++) {
			assertEquals(View.VISIBLE, forward.getVisibility());
			forward.performClick();
		}
		assertEquals(View.INVISIBLE, forward.getVisibility());
		// aapt numbers the covers by name, so the 68th id is c9's.
		assertEquals(R.drawable.c9, coverId());
	}

	private Intent capture() throws InterruptedException {
		activity.findViewById(R.id.CaptureGallery).performClick();
		// Polls for up to 500 passes of 10 ms, about five seconds, idling the main looper each
		// pass so posted work can run. It stops early once any toast appears, and returns null
		// then or on timeout.
		for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) {
				return started;
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return null;
	}

	@Test
	public void capturedCoverIsSavedAndShared() throws Exception {
		Intent share = capture();
		assertEquals(SharePhotoActivity.class.getName(), share.getComponent().getClassName());
		File saved = new File(share.getStringExtra("fileName"));
		assertEquals(new File(pictures, "MagazineYourPhoto"), saved.getParentFile());
		assertTrue(saved.getName(), saved.getName()
				.matches("MagazineYourPhotocovers\\d{8}_\\d{6}\\.jpg"));
		View photo = activity.findViewById(R.id.imageFromGallery);
		Bitmap savedBitmap = BitmapFactory.decodeFile(saved.getPath());
		// The saved image matches the size of the view that shows the photo.
		assertEquals(photo.getWidth(), savedBitmap.getWidth());
		assertEquals(photo.getHeight(), savedBitmap.getHeight());
		Intent scan = shadowOf(activity).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved), scan.getData());
	}

	@Test
	public void aFailedSaveSaysSoAndSharesNothing() throws Exception {
		pictures.mkdirs();
		// A plain file takes the save folder's name, so no directory can be made there and the
		// save must fail.
		new File(pictures, "MagazineYourPhoto").createNewFile();
		assertNull(capture());
		assertEquals("An error occured", ShadowToast.getTextOfLatestToast());
	}
}
