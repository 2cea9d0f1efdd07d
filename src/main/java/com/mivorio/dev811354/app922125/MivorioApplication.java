package com.mivorio.dev811354.app922125;

import android.app.Application;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The application named in the manifest. It keeps the running instance and whether the user's
 * country is in the EU, and hands the ad helpers their context and audio receiver.
 */
public class MivorioApplication extends Application {
	private static MivorioApplication instance;
	static boolean euCountry;

	public static MivorioApplication getInstance() {
		return instance;
	}

	public static void setEuCountry(boolean eu) {
		euCountry = eu;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		InterstitialHelperBase.appContext = this;
		InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(this);
		InterstitialHelperBase.audioServiceReceiver = new InterstitialHelperBase.AudioServiceReceiver();
		// The same action the receiver checks for.
		InterstitialHelperBase.localBroadcastManager.registerReceiver(
				InterstitialHelperBase.audioServiceReceiver, new IntentFilter(""));
	}
}
