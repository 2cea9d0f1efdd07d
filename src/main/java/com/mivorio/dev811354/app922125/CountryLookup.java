/*
 * Calls the callback exactly once, on the calling thread, before lookup returns. The code passed
 * on may still be empty when the default locale has no country.
 */
package com.mivorio.dev811354.app922125;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Finds the device's country code: the network's, else the SIM's, else the locale's.
 */
public final class CountryLookup {

	public interface CountryCallback {
		void onCountryResult(String countryCode);
	}

	public static void lookup(Context context, CountryCallback callback) {
		String country = null;
		// getSystemService can return null where the device has no telephony service; the lookup
		// then goes straight to the locale.
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephony != null) {
			country = telephony.getNetworkCountryIso();
			if (TextUtils.isEmpty(country)) {
				country = telephony.getSimCountryIso();
			}
		}
		if (TextUtils.isEmpty(country)) {
			country = Locale.getDefault().getCountry();
		}
		callback.onCountryResult(country);
	}
}
