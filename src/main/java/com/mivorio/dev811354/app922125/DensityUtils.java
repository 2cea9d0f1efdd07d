/*
 * Converts dp to whole pixels, rounding to nearest: 3dp at density 1.5 gives 5.
 */
package com.mivorio.dev811354.app922125;

import android.content.Context;

public final class DensityUtils {

	public static int dpToPx(Context context, float dp) { 
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp*scale + 0.5);
	} 
}
