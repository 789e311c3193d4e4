/*
 * Checks the start screen: an AdView in the footer, and the new-photo button opening the camera
 * screen. It also checks that the existing-photo button asks a content picker for an image and
 * turns the picker's answer into AcceptPictureActivity.
 */
package com.sytenor.MagazineYourPhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	private final HomeActivity activity = Robolectric.setupActivity(HomeActivity.class);
	private final ShadowActivity shadow = shadowOf(activity);

	@Test
	public void homeShowsBothButtonsAndTheAdAndTakesANewPhoto() {
		ViewGroup footer = (ViewGroup) activity.findViewById(R.id.linearLayoutAdFooterCategories);
		assertTrue(footer.getChildAt(0) instanceof AdView);
		activity.findViewById(R.id.btnNewImage).performClick();
		assertEquals(GetPhotoFromCameraActivity.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void existingPhotoAsksThePickerAndOpensItsAnswer() {
		activity.findViewById(R.id.btnUseExisting).performClick();
		// The picker is started for a result with request code 100. receiveResult below finds that
		// code by this same intent, so those results arrive with 100.
		ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
		assertEquals("image/*", asked.intent.getType());
		assertEquals(100, asked.requestCode);
		// Drains the same picker start from the plain started queue, so the null checks below see
		// only starts caused by results.
		shadow.getNextStartedActivity();

		shadow.receiveResult(asked.intent, Activity.RESULT_OK, null);
		// An OK result without data starts nothing.
		assertNull(shadow.getNextStartedActivity());

		shadow.receiveResult(asked.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent accept = shadow.getNextStartedActivity();
		assertEquals(AcceptPictureActivity.class.getName(), accept.getComponent().getClassName());
		assertEquals("content://media/external/images/media/7", accept.getStringExtra("mediaUri"));

		// Code 7 was never requested; with no data it gives the toast and starts nothing.
		activity.onActivityResult(7, Activity.RESULT_OK, null);
		assertEquals("No Image Selected", ShadowToast.getTextOfLatestToast());
		assertNull(shadow.getNextStartedActivity());
	}
}
