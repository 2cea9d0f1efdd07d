/*
 * Robolectric tests of the ad and country plumbing. They cover the EU flags set from the device
 * country at activity start, how screens hand their ad layout to the banner helper, and the stored
 * interstitial event count. They also cover when showOrQueue runs a queued action, and how the
 * audio receiver reacts to a paused broadcast. A test that swaps the static banner helper on
 * AdController puts the original back in a finally block.
 */
package com.mivorio.dev811354.app922125;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/** An interstitial helper whose timing and availability a test sets. */
	static final class TimedHelper extends InterstitialHelperBase {
		/**
		 * An InterstitialTiming value, returned from getState.
		 */
		int state;
		boolean available;

		TimedHelper(int state, boolean available) {
			this.state = state;
			this.available = available;
		}

		/**
		 * canShow, isLoading, loadAd and showAd are fixed, so a test varies only the timing and
		 * whether an ad is available.
		 */
		@Override protected boolean canShow() { return true; }
		@Override protected int getState() { return state; }
		@Override protected boolean isAvailable() { return available; }
		@Override protected boolean isLoading() { return false; }
		@Override protected void loadAd() { }
		@Override protected boolean showAd(Activity activity) { return true; }
	}

	/** Counts how often it runs. */
	static final class Action implements Runnable {
		/**
		 * Counts run() calls, so a test can assert that an action ran once or not yet.
		 */
		int runs;

		@Override
		public void run() {
			runs++;
		}
	}

	/**
	 * Reads eu_country from the default preferences, false when nothing is stored.
	 */
	private static boolean storedEu() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("eu_country", false);
	}

	/**
	 * The EU result must agree across the stored preference, the application flag and both
	 * AdController flags, with nonEuUser as the inverse.
	 */
	private static void assertEu(boolean eu) {
		assertEquals(eu, storedEu());
		assertEquals(eu, MivorioApplication.euCountry);
		assertEquals(eu, AdController.euUser);
		assertEquals(!eu, AdController.nonEuUser);
	}

	@Test
	public void countryAtStartSetsTheEuFlagsAndAsksNoConsent() {
		Context app = RuntimeEnvironment.getApplication();
		TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
		// The network country is checked before the SIM's, so "de" decides over "us".
		shadowOf(telephony).setSimCountryIso("us");
		shadowOf(telephony).setNetworkCountryIso("de");
		MainActivity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEu(true);
		// Consent is only required when a helper can show an ad, and this app's helpers show
		// nothing, so no form is logged.
		assertTrue(ShadowLog.getLogsForTag("ConsentForm").isEmpty());

		// Without a network country, the SIM's counts.
		shadowOf(telephony).setNetworkCountryIso("");
		// A fresh activity repeats the lookup, which now falls back to the SIM's "us".
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEu(false);

		EuCountryCallback callback = new EuCountryCallback(dashboard);
		callback.onCountryResult("GB");
		assertEu(true);
		// Each case first sets EU with "de", so the assertion proves the flags are reset: an
		// uppercase non-EU code, null and a three-letter code all clear them.
		for (String notEu : new String[] {"US", null, "USA"}) {
			callback.onCountryResult("de");
			callback.onCountryResult(notEu);
			assertEu(false);
		}
	}

	@Test
	public void screensHandTheirAdLayoutToTheBannerHelper() {
		final ViewGroup[] handed = new ViewGroup[1];
		final int[] placement = new int[1];
		// Kept so the finally block can restore the static field.
		BannerHelperBase noop = AdController.bannerHelper;
		AdController.bannerHelper = new BannerHelperBase() {
			@Override protected boolean canShow() { return false; }
			@Override protected int getState() { return AdConstants.STATE_NONE; }
			@Override protected boolean showAd(Activity activity, View view) { return false; }
			// Records the layout and placement it is handed instead of adding a banner.
			@Override public boolean addBanner(Activity activity, ViewGroup view, int block) {
				handed[0] = view;
				placement[0] = block;
				return false;
			}
		};
		try {
			Activity viewer = Robolectric.buildActivity(Gallery192793_Content.class).setup().get();
			// The content screen must hand over its own contentAdLayout view, with the CONTENT
			// placement.
			assertSame(viewer.findViewById(R.id.contentAdLayout), handed[0]);
			assertEquals(AdPlacements.BannerPlacement.CONTENT, placement[0]);
		} finally {
			AdController.bannerHelper = noop;
		}
		// With the original helper back, the index screen's ad layout stays empty.
		Activity index = Robolectric.buildActivity(Gallery192793.class).setup().get();
		assertEquals(0, ((ViewGroup) index.findViewById(R.id.contentAdLayout)).getChildCount());
	}

	@Test
	public void startingAScreenOpensItOnceAndDrawsANewEventCount() {
		Activity dashboard = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = new Intent(dashboard, Gallery192793.class);
		ActivityStarter.start(dashboard, intent);
		// showOrQueue has already run the action when start returns, so the intent is recorded.
		// The null second poll shows the screen started only once.
		assertSame(intent, shadowOf(dashboard).getNextStartedActivity());
		assertNull(shadowOf(dashboard).getNextStartedActivity());
		int count = dashboard.getSharedPreferences("com.mivorio.dev811354.app922125.interstitial", Context.MODE_PRIVATE)
				.getInt("interstitialAdEventCount", 0);
		// Starting a screen must leave a fresh event count between 2 and 4 in the interstitial
		// preferences.
		assertTrue(String.valueOf(count), count >= 2 && count <= 4);
	}

	@Test
	public void eventCountIsTwoToFourAndStored() {
		Context app = RuntimeEnvironment.getApplication();
		// Indexed by count, sized so that counts up to 4 fit.
		boolean[] seen = new boolean[5];
		// A hundred draws make it very likely that each of 2, 3 and 4 turns up, and every draw
		// must match the stored value.
		for (int i = 0; i < 100; i++) {
			int count = InterstitialHelperBase.generateEventCount(app);
			seen[count] = true;
			assertEquals(count, app.getSharedPreferences("com.mivorio.dev811354.app922125.interstitial", Context.MODE_PRIVATE)
					.getInt("interstitialAdEventCount", 0));
		}
		assertTrue(seen[2] && seen[3] && seen[4]);
	}

	@Test
	public void showOrQueueRunsTheActionAtItsTimingOnce() {
		// Each row pairs a timing with the runs expected right after a successful show: the two
		// show timings run at once, and the close timings wait.
		int[][] atOnce = {
				{InterstitialTiming.BEFORE_SHOW, 1}, {InterstitialTiming.AFTER_SHOW, 1},
				{InterstitialTiming.AFTER_CLOSE, 0}, {InterstitialTiming.AFTER_CLOSE_OR_FAIL, 0}};
		for (int[] timing : atOnce) {
			Action action = new Action();
			assertTrue(new TimedHelper(timing[0], true).showOrQueue(action));
			assertEquals(timing[1], action.runs);
			// No ad to show: the action never waits.
			Action unavailable = new Action();
			assertFalse(new TimedHelper(timing[0], false).showOrQueue(unavailable));
			assertEquals(1, unavailable.runs);
		}

		TimedHelper afterClose = new TimedHelper(InterstitialTiming.AFTER_CLOSE, true);
		Action action = new Action();
		afterClose.showOrQueue(action);
		// AFTER_CLOSE ignores a failure and runs on the first close; the second close must not run
		// it again.
		afterClose.onAdFailed();
		assertEquals(0, action.runs);
		afterClose.onAdClosed();
		afterClose.onAdClosed();
		assertEquals(1, action.runs);

		TimedHelper closeOrFail = new TimedHelper(InterstitialTiming.AFTER_CLOSE_OR_FAIL, true);
		action = new Action();
		closeOrFail.showOrQueue(action);
		// AFTER_CLOSE_OR_FAIL runs on the failure, and the later close does not repeat it.
		closeOrFail.onAdFailed();
		closeOrFail.onAdClosed();
		assertEquals(1, action.runs);
	}

	@Test
	public void pausedPlaybackTakesThePendingItem() {
		Parcel parcel = Parcel.obtain();
		// An item read from an empty parcel, needed only as an identity to compare.
		AudioItem item = AudioItem.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
		Intent paused = new Intent("").putExtra("", PlaybackEvents.PlaybackState.Paused.name());

		InterstitialHelperBase.currentAudio = item;
		InterstitialHelperBase.audioPendingReset = false;
		// sendBroadcastSync delivers to the receiver registered in MivorioApplication.onCreate
		// before it returns.
		broadcasts.sendBroadcastSync(paused);
		// Without a pending reset, a paused broadcast leaves the current item in place.
		assertSame(item, InterstitialHelperBase.currentAudio);

		InterstitialHelperBase.audioPendingReset = true;
		broadcasts.sendBroadcastSync(paused);
		assertFalse(InterstitialHelperBase.audioPendingReset);
		// The broadcast's item extra shares the state's name, so it carries no item.
		assertNull(InterstitialHelperBase.currentAudio);
	}
}
