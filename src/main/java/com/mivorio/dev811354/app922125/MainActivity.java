/*
 * The root dashboard, which hides the home-up arrow and shows no content ad.
 */
package com.mivorio.dev811354.app922125;

/**
 * The launcher: the root dashboard.
 */
public class MainActivity extends DashboardActivity {
	private static final MivorioActivity.AdSettings adSettings = new MivorioActivity.AdSettings();

	@Override
	protected boolean shouldHideHomeUp() {
		return true;
	}

	@Override
	protected boolean shouldShowContentAd() {
		// AdSettings rejects the network "none", so this is always false.
		return adSettings.isEnabled(this, "none");
	}
}
