package com.mivorio.dev811354.app922125;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Settings kept in the default shared preferences.
 */
public final class AppSettings {

	/**
	 * The stored number of grid columns, 2 until one is stored.
	 */
	public static int getColumnCount(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("column_count", 2);
	}
}
