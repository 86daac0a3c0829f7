package com.sydavio.battleships.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

/**
 * Holds the ad views of the game and tells when ads may be shown.
 *
 */
public abstract class AdManager {

	/** The banner of the current game screen */
	public static AdView adView;

	/** The interstitial prepared for the next game screen */
	public static PublisherInterstitialAd interstitial;

	/** Requests test ads for testDeviceId */
	public static boolean testMode = false;

	/**
	 * The test ad settings and debugMode are static, so every screen shares one value.
	 */
	public static String testDeviceId = "";

	/** Sends analytics to the debug tracker */
	public static boolean debugMode = false;

	/**
	 * Return true if the device has a connected network.
	 * 
	 * @param context the current context
	 */
	public static boolean isOnline(Context context) {
		// getActiveNetworkInfo returns null when no network is active, so it is checked before
		// isConnected.
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Return true if ads may be shown: not to a player who has bought.
	 * 
	 * @param context the current context
	 */
	public static boolean canShowAd(Context context) {
		// A missing "premium" preference counts as not bought, so ads show by default.
		return !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("premium", false);
	}

	/**
	 * Return true if the store page to rate the game can be reached.
	 * 
	 * @param context the current context
	 */
	public static boolean isRateAvailable(Context context) {
		// Judged by network state alone; reaching the network is the only condition.
		return isOnline(context);
	}
}
