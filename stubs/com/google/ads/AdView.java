// Stand-in for the ad SDK's banner view (com.google.ads), which no registry here serves: it shows
// nothing and loads no ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest adRequest) {
	}
}
