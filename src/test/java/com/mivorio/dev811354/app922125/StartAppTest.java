/*
 * Finds the launcher activity through the package manager's launch intent, starts it with that
 * intent and idles the main looper so its list is bound. It prints the screen title and each
 * visible row, then expects MainActivity, the title Doll Wallpaper and one row, Doll Photos.
 */
package com.mivorio.dev811354.app922125;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way Android does: the package's launch intent, then that activity. Prints
 * what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

	@Test
	public void launcherShowsDashboard() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Loading the class by the component's name lets Robolectric build whichever activity the
		// launch intent names.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		RecyclerView list = activity.findViewById(R.id.recycler);
		System.out.println("Screen: " + activity.getTitle());
		StringBuilder entries = new StringBuilder();
		// getChildCount counts only the rows laid out, and each row is expected to be a TextView.
		for (int i = 0; i < list.getChildCount(); i++) {
			CharSequence entry = ((TextView) list.getChildAt(i)).getText();
			System.out.println("  entry " + (i + 1) + ": " + entry);
			entries.append(entry).append('\n');
		}
		assertEquals(MainActivity.class, launcher);
		assertEquals("Doll Wallpaper", activity.getTitle().toString());
		// Every entry is followed by a newline, so this means exactly one row.
		assertEquals("Doll Photos\n", entries.toString());
	}
}
