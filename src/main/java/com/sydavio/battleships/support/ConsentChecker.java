package com.sydavio.battleships.support;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

/**
 * Tells if the EU consent rules apply to the player.
 *
 */
public abstract class ConsentChecker {

	/** The countries of the European Economic Area */
	private static final List<String> EEA_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY",
			"CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL",
			"PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO");

	/**
	 * Return true if the device's country is in the European Economic Area.
	 * 
	 * @param activity the current activity
	 */
	public static boolean isConsentRequired(Activity activity) {
		// Uses the locale's country, not the device's location; a locale with no country matches
		// no entry and gives false.
		return EEA_COUNTRIES.contains(activity.getResources().getConfiguration().locale.getCountry());
	}
}
