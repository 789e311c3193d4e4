/*
 * Takes a photo with the live camera preview shown under a magazine cover and saves the covered
 * picture. onCreate opens the camera through CustomCamera, stacks CameraPreview and the cover
 * ImageView in the frame, and wires the buttons: forward and back swap the cover, and capture
 * calls takePicture. The jpeg callback writes the raw shot, draws the cover over a scaled copy and
 * saves it. It then turns the result 90 degrees, saves it again, deletes the raw shot and opens
 * SharePhotoActivity. onPause releases the camera and onResume opens a new one with a new preview.
 */
package com.sytenor.MagazineYourPhoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.sytenor.MagazineYourPhoto.TakePicture.CameraPreview;
import com.sytenor.MagazineYourPhoto.TakePicture.CustomCamera;
import com.sytenor.swipe.SwipeDetector;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GetPhotoFromCameraActivity extends Activity {
	ImageView iv;
	Camera mCamera;
	private CameraPreview cp;
	private ImageButton backOverlay;
	private ImageButton captureImage;
	private FrameLayout preview;
	private ImageButton forwardOverlay;
	Camera.PictureCallback jpeg;
	Camera.PictureCallback raw;
	Camera.ShutterCallback shutter;
	String TAG = "CameraLearningActivity";
	SwipeDetector swipeDetector = new SwipeDetector();
	/**
	 * Resource id of the cover on show. Forward and back move it by one, in step with
	 * overlayPointer.
	 */
	int overlayImage = R.drawable.c0;
	int overlayCount = 0;
	int imgNum = 0;
	int resID = 0;
	private ArrayList<Integer> drawables = new ArrayList<Integer>();

	/**
	 * Initialize the callback methods
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_preview);
		preview = (FrameLayout) findViewById(R.id.camera_preview);

		// Looks up c0, c1 and so on until a name isn't found; for example, if c0 to c2 exist, it
		// adds three ids and stops after the lookup of c3 returns 0.
		do {
			resID = getResources().getIdentifier("c" + imgNum, "drawable",
					getPackageName());
			if (resID != 0) {
				drawables.add(resID);
			}
			imgNum++;

		} while (resID != 0);

		// Create an instance of Camera
		CustomCamera customCamera = new CustomCamera(this);

		if (customCamera.isCameraAvailable()) {
			mCamera = customCamera.getCamera();
			cp = new CameraPreview(getApplicationContext(), mCamera);
			iv = new ImageView(this);
			iv.setImageResource(overlayImage);
			preview.addView(cp);
			preview.addView(iv);
		} else {
			Toast.makeText(getApplicationContext(), "No Camera Found",
					Toast.LENGTH_LONG).show();
			// Closes the screen when there is no camera, and cp stays null, which onResume checks.
			super.onBackPressed();
		}

		captureImage = (ImageButton) findViewById(R.id.Capture);
		backOverlay = (ImageButton) findViewById(R.id.backOverlay);
		forwardOverlay = (ImageButton) findViewById(R.id.forwardOverlay);
		Log.d("drawables.size()", drawables.size() + "");
		// create a shutter callback to be activated when button clocked
		shutter = new Camera.ShutterCallback() {

			@Override
			public void onShutter() {
			}
		};
		// create a raw callback
		raw = new Camera.PictureCallback() {

			@Override
			public void onPictureTaken(byte[] data, Camera camera) {

			}
		};

		jpeg = new Camera.PictureCallback() {

			@Override
			public void onPictureTaken(byte[] data, Camera camera) {

				Log.d("filepath", Environment
						.getExternalStoragePublicDirectory(
								Environment.DIRECTORY_PICTURES).toString());
					
				// Resolves to Pictures/MagazineYourPhoto/MagazineYourPhoto, and mkdirs returns
				// false if the folder already exists.
				File mediaStorageDir = new File(
						Environment
								.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
								+ "/MagazineYourPhoto/",
						"MagazineYourPhoto");
				

				// Create the storage directory if it does not exist
				Boolean created = mediaStorageDir.mkdirs();
				Log.d("mediaStorageDir", mediaStorageDir.toString());
				Log.d("created", created + "");
				String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
						.format(new Date());

				// No separator is added, so the raw shot is written beside mediaStorageDir, named
				// MagazineYourPhoto followed by the timestamp.
				String fileName = mediaStorageDir.getAbsolutePath()
						+ timeStamp + ".jpg";
				
				try {
					FileOutputStream fos = new FileOutputStream(fileName);
					Log.d("fileName", fileName);
					fos.write(data);
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(GetPhotoFromCameraActivity.this,
							"An error occured", Toast.LENGTH_SHORT).show();
					// The preview stops once a picture is taken, so it is restarted before
					// returning so the user can try again.
					camera.startPreview();
					return;
				}
				
				Bitmap overlay = BitmapFactory.decodeResource(
						getResources(), overlayImage);
				Bitmap photo  = BitmapFactory.decodeFile(fileName);
				// The photo is stretched to the cover's own pixel size, so the saved picture takes
				// the cover's proportions, and the cover is then drawn at the origin.
				photo = Bitmap.createScaledBitmap(photo, overlay.getWidth(), overlay.getHeight(), false);
				Canvas image = new Canvas(photo);
				image.drawBitmap(overlay, new Matrix(), null);
				String processedFilename = mediaStorageDir.getAbsolutePath() + "covers" + timeStamp + ".jpg";
				File file = new File(processedFilename);
				try {
					OutputStream fOut = new FileOutputStream(file);
					photo.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
					
					fOut.flush();
					fOut.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// The covered picture is read back, turned 90 degrees and written over the same
				// file.
				Bitmap original = BitmapFactory.decodeFile(processedFilename);	
				int height = original.getHeight();
				int width = original.getWidth();
				
				Matrix m = new Matrix();
				m.postRotate(90);
				Bitmap rotated = Bitmap.createBitmap(original, 0, 0, width, height, m, true);
				try {
					OutputStream fOut = new FileOutputStream(file);
					rotated.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
					Log.d("processedFilename", processedFilename);
					fOut.flush();
					fOut.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				//delete the file that was saved
				(new File(fileName)).delete();
				
				// Only the covered file remains, and the media scanner is asked to add it to the
				// gallery.
				GetPhotoFromCameraActivity.this
						.sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								Uri.fromFile(file)));
				// SharePhotoActivity receives the absolute path of the covered picture.
				Intent intent = new Intent(GetPhotoFromCameraActivity.this,SharePhotoActivity.class);
				intent.putExtra("fileName", file.getAbsolutePath());
				startActivity(intent);
			}
		};

		captureImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCamera.takePicture(shutter, raw, jpeg);
			}
		});

		forwardOverlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("(overlayPointer", overlayPointer + "");

				// Forward stops at 67 and hides itself, while back hides itself only on a click
				// made at 0.
				if (overlayPointer < 67) {
					forwardOverlay.setVisibility(View.VISIBLE);
					backOverlay.setVisibility(View.VISIBLE);
					overlayImage++;
					iv.setImageResource(overlayImage);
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
				if (overlayPointer == 0) {
					backOverlay.setVisibility(View.INVISIBLE);
				}

				if (overlayPointer > 0) {
					backOverlay.setVisibility(View.VISIBLE);
					forwardOverlay.setVisibility(View.VISIBLE);
					overlayImage--;
					iv.setImageResource(overlayImage);
					overlayPointer--;
				}
			}
		});
	}

	/**
	 * Counts the cover steps from the first cover, and the click handlers keep it between 0 and
	 * 67.
	 */
	protected int overlayPointer = 0;

	@Override
	protected void onPause() {
		super.onPause();
		// no camera is held when the device has none
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause released the camera: open it again, with a new preview under the cover
		if (mCamera == null && cp != null) {
			mCamera = new CustomCamera(this).getCamera();
			// Drops the preview bound to the released camera, and index 0 places the new one
			// beneath the cover view.
			preview.removeView(cp);
			cp = new CameraPreview(getApplicationContext(), mCamera);
			preview.addView(cp, 0);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mCamera != null) {
			mCamera.release();
		}
	}
}
