/*
 * Opens SharePhotoActivity on a 30 by 20 JPEG in a temporary folder and checks that the image is
 * shown. It then unwraps the chooser that the share button starts to check the send intent inside.
 */
package com.sytenor.MagazineYourPhoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharePhotoActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void showsTheSavedPictureAndSharesIt() throws Exception {
		File picture = Jpeg.file(folder.getRoot(), 30, 20);
		SharePhotoActivity activity = Robolectric.buildActivity(SharePhotoActivity.class,
				new Intent().putExtra("fileName", picture.getAbsolutePath())).setup().get();
		ImageView shown = (ImageView) activity.findViewById(R.id.imageViewShare);
		// Width 30 shows the file was decoded without scaling.
		assertEquals(30, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

		activity.findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual send intent as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// The stream must be the file URI of the same path that was passed in.
		assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
