package com.mivorio.dev811354.app922125;

import android.app.Activity;
import android.view.MenuItem;

/**
 * The options that every screen shares.
 */
public final class OptionsMenuHandler {

	/**
	 * Up closes the screen. Returns false for any item it does not handle.
	 */
	public static boolean handleItemSelected(Activity activity, MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			activity.finish();
			return true;
		}
		return false;
	}
}
