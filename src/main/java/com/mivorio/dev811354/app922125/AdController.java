package com.mivorio.dev811354.app922125;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Holds the app's ad helpers and the user's EU flags. The app's ad network is "none", so its
 * helpers show nothing.
 */
public final class AdController {
	static BannerHelperBase bannerHelper = new NoopBannerHelper();
	static InterstitialHelperBase interstitialHelper = new NoopInterstitialHelper();
	static boolean euUser;
	static boolean nonEuUser;

	public static void showContentAd(Activity activity, LinearLayout layout) {
		if (layout != null) {
			bannerHelper.showAd(activity, layout);
		}
	}

	public static void loadBanner(Activity activity, LinearLayout layout) {
		loadBanner(activity, layout, AdPlacements.BannerPlacement.CONTENT);
	}

	public static void loadBanner(Activity activity, LinearLayout layout, int placement) {
		if (layout != null) {
			bannerHelper.addBanner(activity, layout, placement);
		}
	}

	/**
	 * Starts loading an interstitial when the helper can show one and has none yet.
	 */
	public static void onActivityCreated() {
		if (interstitialHelper.canShow() && !interstitialHelper.isLoading() && !interstitialHelper.isAvailable()) {
			interstitialHelper.loadAd();
		}
	}

	/**
	 * Consent is asked only of EU users, and only when an ad helper can show an ad.
	 */
	public static boolean isConsentRequired() {
		return euUser && (bannerHelper.canShow() || interstitialHelper.canShow());
	}

	public static void setEuUser(boolean eu) {
		euUser = eu;
	}

	public static void setNonEuUser(boolean nonEu) {
		nonEuUser = nonEu;
	}

	/**
	 * Draws a new count of events before the next interstitial.
	 */
	public static void onInterstitialDone() {
		InterstitialHelperBase.generateEventCount(InterstitialHelperBase.appContext);
	}
}
