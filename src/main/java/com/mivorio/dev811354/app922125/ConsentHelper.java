/*
 * Asks the activity to request ad consent whenever AdController reports consent is required; the
 * helper below reads the eu_country preference that EuCountryCallback writes.
 */
package com.mivorio.dev811354.app922125;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class ConsentHelper {

	public static void checkConsent(final MivorioActivity activity) {
		final boolean eu=isEuCountry(activity);
		if (AdController.isConsentRequired()) {
			activity.requestConsent();
		}
	}

	private static boolean isEuCountry(Context context) {
        SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("eu_country", false);	
	}
}
