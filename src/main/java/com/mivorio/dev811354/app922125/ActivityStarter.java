package com.mivorio.dev811354.app922125;

import android.app.Activity;
import android.content.Intent;

public final class ActivityStarter {

	/**
	 * Starts the screen through the interstitial helper, so that an interstitial can run before it
	 * opens.
	 */
	public static void start(final Activity activity, final Intent intent) {
		AdController.interstitialHelper.showOrQueue(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
	}
}
