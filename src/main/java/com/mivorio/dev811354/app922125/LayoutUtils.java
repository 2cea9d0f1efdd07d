package com.mivorio.dev811354.app922125;

import android.content.Context;
import android.preference.PreferenceManager;

public final class LayoutUtils {

	/**
	 * Whether grids fit their column count to the width. On until "adaptive_columns" is stored
	 * as false.
	 */
	public static boolean useAdaptiveColumns(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("adaptive_columns", true);
	}

	/**
	 * The width, in pixels, that one row of the requested column count is designed for: a 360 dp
	 * phone screen.
	 */
	public static int getReferenceWidth(Context context) {
		return DensityUtils.dpToPx(context, 360);
	}
}
