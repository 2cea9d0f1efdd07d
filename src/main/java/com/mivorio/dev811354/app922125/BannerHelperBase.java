package com.mivorio.dev811354.app922125;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A banner ad network's helper.
 */
public abstract class BannerHelperBase {

	protected abstract boolean canShow();

	protected abstract int getState();

	protected abstract boolean showAd(Activity activity, View view);

	/**
	 * Adds a banner for the placement block to the view. Returns whether one was added.
	 */
	public abstract boolean addBanner(Activity activity, ViewGroup view, int block);
}
