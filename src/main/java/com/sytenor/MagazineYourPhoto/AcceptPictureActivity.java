/*
 * Shows a chosen picture full screen so the user can accept or reject it before a cover is put on
 * it. onCreate reads one of two extras, a content uri string or a file path, and decodes that
 * picture into the preview. Confirm passes the same source on to
 * ApplyOverlayToExistingImageActivity, cancel closes the screen, and onDestroy frees the preview
 * bitmap.
 */
package com.sytenor.MagazineYourPhoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

public class AcceptPictureActivity extends Activity {
	private Bitmap bm;
	private ImageButton btnCancel;
	private ImageButton btnConfirm;
	String pathToCameraPicture;
	ImageView picView;
	String uriString;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accept_pic_view);

		Intent intent = getIntent();
		// When both extras are present, the uri branch below is the one used for the preview.
		uriString = intent.getStringExtra("mediaUri");
		pathToCameraPicture = intent.getStringExtra("fileName");
		
		picView = (ImageView) findViewById(R.id.imageViewPicture);

		if (uriString != null) {
			Uri mediaUri = Uri.parse(uriString);
			bm = null;
			try {
				// Any failure while reading the uri is only logged, so bm stays null and the
				// preview stays empty, but both buttons still work.
				bm = MediaStore.Images.Media.getBitmap(getContentResolver(),
						mediaUri);
				picView.setAdjustViewBounds(true);
				picView.setImageBitmap(bm);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (pathToCameraPicture != null) {
			bm = null;
			// decodeFile returns null for a missing or unreadable file, which leaves the view
			// blank.
			bm = BitmapFactory.decodeFile(pathToCameraPicture);
			picView.setImageBitmap(bm);
		}
		setUpUI();
	}

	private void setUpUI() {
		btnConfirm = (ImageButton) findViewById(R.id.btnConfirm);
		btnCancel = (ImageButton) findViewById(R.id.btnCancel);
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AcceptPictureActivity.this,
						ApplyOverlayToExistingImageActivity.class);
				// send either the file name or the uri to the new image to the next activity
				if(pathToCameraPicture != null){
					System.gc();
					// The path goes out under the key pathToCameraPicture, which the next activity
					// reads when mediaUri is absent.
					intent.putExtra("pathToCameraPicture", pathToCameraPicture);
				}
				else{
					intent.putExtra("mediaUri", uriString);
				}
				startActivity(intent);
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The preview bitmap is freed only here, as back may show this screen again; the next
		// activity decodes its own copy from the path or uri.
		if (bm != null) {
			bm.recycle();
		}
	}
}
