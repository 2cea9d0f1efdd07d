/*
 * Turns a country lookup result into an EU flag, stores it under eu_country in the default
 * preferences, passes it to MivorioApplication and AdController, then runs the consent check.
 */
package com.mivorio.dev811354.app922125;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;

final class EuCountryCallback implements CountryLookup.CountryCallback {
	
	final MivorioActivity activity;
	
	EuCountryCallback(MivorioActivity activity) {
		this.activity=activity;
	}

	@Override
    public final void onCountryResult(String countryCode) {
        boolean eu = false;
        // Only a two-letter code is tested, case-insensitively; null or any other length leaves eu
        // false, so an unknown country is treated as non-EU.
        if (countryCode!=null && countryCode.length()==2) {
            String cc=countryCode.toUpperCase(Locale.US);
            eu = "BE".equals(cc) || "BG".equals(cc) || "CZ".equals(cc) || "DK".equals(cc)
                    || "DE".equals(cc) || "EE".equals(cc) || "IE".equals(cc) || "GR".equals(cc)
                    || "ES".equals(cc) || "FR".equals(cc) || "HR".equals(cc) || "IT".equals(cc)
                    || "CY".equals(cc) || "LV".equals(cc) || "LT".equals(cc) || "LU".equals(cc)
                    || "HU".equals(cc) || "MT".equals(cc) || "NL".equals(cc) || "AT".equals(cc)
                    || "PL".equals(cc) || "PT".equals(cc) || "RO".equals(cc) || "SI".equals(cc)
                    || "SK".equals(cc) || "FI".equals(cc) || "SE".equals(cc) || "UK".equals(cc)
                    || "GB".equals(cc) || "EU".equals(cc);
        }

        // apply() updates the in-memory preferences at once, so the consent check below already
        // sees the new eu_country value.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("eu_country", eu);
        editor.apply();      
        MivorioApplication.setEuCountry(eu);
        AdController.setEuUser(eu);
        AdController.setNonEuUser(!eu);
        ConsentHelper.checkConsent(activity);
    }
}
