/*
 * Puts a magazine cover over a picture the user already has and saves the result. onCreate loads
 * the picture from a media uri or a file path into picView and shows the first cover, turned 90
 * degrees, in overlayView. Forward and back step through the covers, and capture starts
 * SaveImageInBackground. That task runs saveImage off the main thread, which draws the turned
 * cover over picView's drawing cache and writes a JPEG. The path it leaves in the shared field
 * file goes to SharePhotoActivity once the task reports success.
 */
package com.sytenor.MagazineYourPhoto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ApplyOverlayToExistingImageActivity extends Activity {
	private ImageButton backOverlay;
	private Bitmap bm;
	private ImageButton captureGallery;
	File file;
	private ImageButton forwardOverlay;
	
	Uri mediaUri;
	/**
	 * Resource id of the cover on show. It moves by one per step, so the covers reached are the
	 * ids that follow R.drawable.c0.
	 */
	private int overlayImage = R.drawable.c0;
	/**
	 * Counts the steps away from the first cover, and the buttons keep it between 0 and 67.
	 */
	private int overlayPointer = 0;
	private ImageView overlayView;
	private ImageView picView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_overlay);

		Intent intent = getIntent();
		String uriString = intent.getStringExtra("mediaUri");
		picView = (ImageView) findViewById(R.id.imageFromGallery);
		// saveImage reads the shown picture back through getDrawingCache, which needs the cache
		// turned on here.
		picView.setDrawingCacheEnabled(true);
		overlayView = (ImageView) findViewById(R.id.overlayImageOnFromGallery);
		backOverlay = (ImageButton) findViewById(R.id.backOverlayGallery);
		forwardOverlay = (ImageButton) findViewById(R.id.forwardOverlayGallery);
		captureGallery = (ImageButton) findViewById(R.id.CaptureGallery);
		// media uri instance, or the uri of the file that AcceptPictureActivity hands on
		if (uriString == null) {
			uriString = Uri.fromFile(new File(intent.getStringExtra("pathToCameraPicture"))).toString();
		}
		mediaUri = Uri.parse(uriString);
		bm = null;
		// If loading fails, bm stays null and saveImage later returns false, so the user only sees
		// the error toast.
		try {
			bm = MediaStore.Images.Media.getBitmap(getContentResolver(),
					mediaUri);
			picView.setImageBitmap(bm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// set the magazine cover
		rotateOverlayAndApply(overlayImage);
		// apply functionality
		applyFunctionality();

	}

	private void applyFunctionality() {
		forwardOverlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps only while below 67, then hides forward on reaching 67; for example, one
				// click at 66 shows the next cover and hides the button.
				if (overlayPointer < 67) {
					forwardOverlay.setVisibility(View.VISIBLE);
					backOverlay.setVisibility(View.VISIBLE);
					overlayImage++;
					rotateOverlayAndApply(overlayImage);
					overlayPointer++;
				}

				if (overlayPointer >= 67) {
					forwardOverlay.setVisibility(View.INVISIBLE);
				}
			}
		});
		backOverlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// At 0 a click only hides back. A click at 1 steps to the first cover but leaves
				// back shown until it is clicked again.
				if (overlayPointer == 0) {
					backOverlay.setVisibility(View.INVISIBLE);
				}

				if (overlayPointer > 0) {
					backOverlay.setVisibility(View.VISIBLE);
					forwardOverlay.setVisibility(View.VISIBLE);
					overlayImage--;
					rotateOverlayAndApply(overlayImage);
					overlayPointer--;
				}
			}
		});

		captureGallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SaveImageInBackground saveImageInBackground = new SaveImageInBackground();
				// Each click creates a new task, since an AsyncTask instance can be executed only
				// once.
				saveImageInBackground.execute("");

			}
		});
	}

	/**
	 * Shows a progress dialog on the main thread and runs saveImage in the background. Back on the
	 * main thread it opens SharePhotoActivity with the saved file or shows an error toast, and it
	 * dismisses the dialog in both cases.
	 */
	class SaveImageInBackground extends AsyncTask<String, Void, Boolean> {

		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(ApplyOverlayToExistingImageActivity.this);
			pd.setMessage("Saving Image...");
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return saveImage();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result == true) {
				pd.dismiss();
				Intent intent = new Intent(
						ApplyOverlayToExistingImageActivity.this,
						SharePhotoActivity.class);
				// saveImage set file on the background thread before it returned true.
				intent.putExtra("fileName", file.getAbsolutePath());
				startActivity(intent);
			} else {
				pd.dismiss();
				Toast.makeText(ApplyOverlayToExistingImageActivity.this,
						"An error occured", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Draws the rotated cover onto the view's drawing cache, writes it as JPEG, then decodes it
	 * and writes it again to the same file. Returns false when the picture didn't load or on any file
	 * error.
	 */
	protected Boolean saveImage() {
		if (bm == null) {
			return false;
		}

		// Resolves to Pictures/MagazineYourPhoto/MagazineYourPhoto. mkdirs returns false when the
		// folder already exists, and that result is only logged.
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
						+ "/MagazineYourPhoto/", "MagazineYourPhoto");
		// Create the storage directory if it does not exist
		Boolean created = mediaStorageDir.mkdirs();
		Log.d("mediaStorageDir", mediaStorageDir.toString());
		Log.d("created", created + "");
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		Bitmap overlay = BitmapFactory.decodeResource(getResources(),
				overlayImage);
		Matrix m2 = new Matrix();
		m2.postRotate(90);
		Log.d("bm dims", "Height: " + bm.getHeight() + "Width: " + bm.getWidth());
		// The cached bitmap has the view's size, not bm's, so the cover is scaled to it and drawn
		// into that bitmap in place.
		Bitmap photo = picView.getDrawingCache();
		
		Log.d("photo == null", (photo == null) + "");
		Log.d("photo dims", "Height: " + photo.getHeight() + " Width: "
				+ photo.getWidth());
		Log.d("overlay dims", "Height: " + overlay.getHeight() + " Width: "
				+ overlay.getWidth());
		
		// Uses the same 90 degree turn as rotateOverlayAndApply, so the saved cover lines up with
		// the one on screen.
		Bitmap rotatedOverlay = Bitmap.createBitmap(overlay, 0, 0,
				overlay.getWidth(), overlay.getHeight(), m2, true);
		
		rotatedOverlay = Bitmap.createScaledBitmap(rotatedOverlay,
				photo.getWidth(),
				photo.getHeight(), false);
		
		Log.d("rotatedOverlay dims", "Height: " + rotatedOverlay.getHeight() + " Width: "
				+ rotatedOverlay.getWidth());
		
		Canvas image = new Canvas(photo);
		image.drawBitmap(rotatedOverlay, new Matrix(), null);
		// No separator is added, so the file sits beside mediaStorageDir, named
		// MagazineYourPhotocovers followed by the timestamp.
		String processedFilename = mediaStorageDir.getAbsolutePath() + "covers"
				+ timeStamp + ".jpg";
		file = new File(processedFilename);
		try {
			OutputStream fOut = new FileOutputStream(file);
			photo.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		// The saved JPEG is decoded again and written over the same file through an empty Matrix,
		// so its size and orientation carry over.
		Bitmap original = BitmapFactory.decodeFile(processedFilename);	
		int height = original.getHeight();
		int width = original.getWidth();
		
		Matrix m = new Matrix();
		Bitmap rotated = Bitmap.createBitmap(original, 0, 0, width, height, m, true);
		try {
			OutputStream fOut = new FileOutputStream(file);
			rotated.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			Log.d("processedFilename", processedFilename);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		// Asks the media scanner to scan the new file so it shows up in gallery apps.
		sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.fromFile(file)));
		return true;
	}

	/**
	 * Decodes the cover from resources on every call, turns it 90 degrees with filtering and shows
	 * it over the picture.
	 */
	private void rotateOverlayAndApply(int overlayImage2) {
		Bitmap original = BitmapFactory
				.decodeResource(getResources(), overlayImage2);

		int height = original.getHeight();
		int width = original.getWidth();

		Matrix m = new Matrix();
		m.postRotate(90);
		Bitmap rotated = Bitmap.createBitmap(original, 0, 0, width, height, m,
				true);

		overlayView.setImageBitmap(rotated);
	}
}
