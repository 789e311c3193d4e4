package com.sytenor.MagazineYourPhoto;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: opens the activity that the manifest names as the launcher, under Robolectric, and
 * prints what its screen holds. Run with: mvn -B -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> home = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(home, launch).setup().get();
		ViewGroup footer = (ViewGroup) activity.findViewById(R.id.linearLayoutAdFooterCategories);
		System.out.println("Started " + home.getSimpleName() + ": \"" + activity.getTitle() + "\"");
		System.out.println("  [" + ((Button) activity.findViewById(R.id.btnNewImage)).getText() + "]");
		System.out.println("  [" + ((Button) activity.findViewById(R.id.btnUseExisting)).getText() + "]");
		System.out.println("  footer: " + footer.getChildAt(0).getClass().getName());
	}
}
