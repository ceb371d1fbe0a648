/*
 * Resolves the launcher activity through the package manager and starts it with the launcher
 * intent. It runs the main looper for about three seconds, then prints the title, the status text
 * and whether each pane shows a picture, plus any screen the launch opened. It asserts nothing and
 * only reports.
 */
package com.TELRAVAN;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: Robolectric as the host. Starts the manifest's launcher activity as Android
 * would, lets it run a few seconds and prints what its screen shows. Run it with
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		// The class name comes from the manifest, so this follows whichever activity is declared
		// as the launcher.
		Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(cls, main).setup().get();
		// 60 rounds of 50 ms give about three seconds; idling each round runs UI work posted from
		// the player threads.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		System.out.println("screen: " + cls.getSimpleName());
		System.out.println("title:  " + ((TextView) a.findViewById(R.id.tvwAddressShow)).getText());
		System.out.println("status: " + ((TextView) a.findViewById(R.id.statusbar)).getText());
		int[] panes = { R.id.imageview0, R.id.imageview1, R.id.imageview2, R.id.imageview3 };
		for (int i = 0; i < panes.length; i++) {
			ImageView pane = (ImageView) a.findViewById(panes[i]);
			System.out.println("pane " + i + ": " + (pane.getDrawable() == null ? "empty" : "showing a picture"));
		}
		// A line is printed only when the launch started another screen.
		Intent opened = shadowOf(a).getNextStartedActivity();
		if (opened != null) {
			System.out.println("opened: " + opened.getComponent().getShortClassName());
		}
	}
}
