/*
 * A start screen with two ways into the app and a banner ad. The new image button opens the camera
 * screen. The existing button asks any app that handles ACTION_GET_CONTENT for an image, and
 * onActivityResult passes the returned uri on to AcceptPictureActivity. Both buttons slide in from
 * opposite sides, and onCreate adds the banner to a footer layout and loads it.
 */
package com.sytenor.MagazineYourPhoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class HomeActivity extends Activity {
	AdView adView;
	private LinearLayout adViewElement;
	private Button btnNewImage;
	private Button btnUseExisting;
	
	/**
	 * Request code that onActivityResult compares against to recognise the picker's reply.
	 */
	private final Integer GET_PHOTO_FROM_GALLERY_REQ = 100;
	Bitmap mChosenPic;
	String adUnitId = "YOUR_AD_UNIT_ID";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		setUpUI();
		
		assignFunctionlity();
		
		animations();
		// Create the adView
		adView = new AdView(this, AdSize.BANNER, adUnitId);
		// Lookup the footer LinearLayout
		adViewElement = (LinearLayout) findViewById(R.id.linearLayoutAdFooterCategories);
		// Add the adView to it
		adViewElement.addView(adView);
		// Initiate a generic request to load it with an ad
		adView.loadAd(new AdRequest());
	}

	private void animations() {
		//side drop animation
		TranslateAnimation ta = new TranslateAnimation(-300, 0, 0, 0);
		// ta starts 300 px to the left and ta2 300 px to the right. Both slide into place over one
		// second, and setFillAfter keeps them at the end position.
		TranslateAnimation ta2 = new TranslateAnimation(300, 0, 0, 0);
		
		//new image
		ta.setDuration(1000);
		ta.setFillAfter(true);
		ta.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
		
		//use existing
		ta2.setDuration(1000);
		ta2.setFillAfter(true);
		
		
		btnNewImage.setAnimation(ta);
		btnUseExisting.setAnimation(ta2);
	}
	
	
	private void setUpUI() {
		btnNewImage = (Button) findViewById(R.id.btnNewImage);
		btnUseExisting  = (Button) findViewById(R.id.btnUseExisting);
	}

	private void assignFunctionlity() {
		
		btnNewImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,GetPhotoFromCameraActivity.class);
				startActivity(intent);
				
			}
		});
		
		btnUseExisting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent getPhoto = new Intent(Intent.ACTION_GET_CONTENT);
				getPhoto.setType("image/*");
				startActivityForResult(getPhoto,GET_PHOTO_FROM_GALLERY_REQ);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled picker returns no data and falls through to the toast. If getData returns
		// null, the call throws and the catch only logs it.
		try{
			//get the image selected and load onto the edit view
			if(requestCode == GET_PHOTO_FROM_GALLERY_REQ && data != null){
				Intent intent = new Intent(HomeActivity.this,AcceptPictureActivity.class);
				// The uri travels as a string under mediaUri, and AcceptPictureActivity parses it
				// back.
				intent.putExtra("mediaUri", data.getData().toString());
				startActivity(intent);
			}
			else{
				Log.d("req",requestCode+"");
				Toast.makeText(this, "No Image Selected", 1000).show();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Facebook integration
	 */
	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";  
    public static final String[] PERMS = new String[] { "user_about_me", "publish_stream", "user_photos", "photo_upload" };
    public static final String TAG = "FACEBOOK CONNECT";
}
