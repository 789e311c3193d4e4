/*
 * Displays the JPEG whose path arrives in the intent's "fileName" extra. On the share button, it
 * offers that same file to other apps as image/jpeg through a system chooser.
 */
package com.sytenor.MagazineYourPhoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the saved picture from the "fileName" path, and shares it with other apps.
 */
public class SharePhotoActivity extends Activity {
	private ImageButton btnShare;
	/**
	 * Kept after onCreate because the click listener reads it again to build the stream URI.
	 */
	String fileName;
	ImageView picView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_photo);

		fileName = getIntent().getStringExtra("fileName");
		picView = (ImageView) findViewById(R.id.imageViewShare);
		// If the path is missing or can't be decoded, decodeFile gives null and the view stays
		// empty.
		picView.setImageBitmap(BitmapFactory.decodeFile(fileName));

		btnShare = (ImageButton) findViewById(R.id.btnShare);
		btnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(fileName)));
				startActivity(Intent.createChooser(share, "Share Image"));
			}
		});
	}
}
