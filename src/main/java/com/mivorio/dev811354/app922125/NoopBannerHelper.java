package com.mivorio.dev811354.app922125;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Never shows a banner. Every check returns false and the state is STATE_NONE, so addBanner adds nothing.
 */
public final class NoopBannerHelper extends BannerHelperBase {

	@Override
	protected final boolean canShow() {
		return false;
	}

	@Override
	protected final int getState() {
		return AdConstants.STATE_NONE;
	}

	@Override
	protected final boolean showAd(Activity activity, View view) {
		return false;
	}

	@Override
	public final boolean addBanner(Activity activity, ViewGroup view, int block) {
		return false;
	}
}
