/*
 * Interstitial helper that never loads or shows anything: every check returns false, loading does
 * nothing, and the state is always AdConstants.STATE_NONE.
 */
package com.mivorio.dev811354.app922125;

import android.app.Activity;

public final class NoopInterstitialHelper extends InterstitialHelperBase {

	@Override
	protected final boolean canShow() {
		return false;
	}

	@Override
	protected final void loadAd() {
	}

	@Override
	protected final boolean showAd(Activity activity) {
	    return false;
	}

	@Override
	protected final int getState() {
		return AdConstants.STATE_NONE;
	}

	@Override
	protected final boolean isLoading() {
		return false;
	}

	@Override
	protected final boolean isAvailable() {
		return false;
	}
}
