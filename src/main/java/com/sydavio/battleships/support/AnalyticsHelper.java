package com.sydavio.battleships.support;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Manages the analytics for the game.
 *
 */
public abstract class AnalyticsHelper {

	/** The Google analytics script */
	private static GoogleAnalytics analytics;
	
	/** The tracker with the analytics identifier */
	private static Tracker tracker;
	
	/**
	 * Send an event to the analytics script.
	 * 
	 * @param label the label to identify the event
	 */
	public static void sendEvent(String label) {
		// Until init has run the tracker is null and events are silently dropped, so calls made
		// before init are lost rather than failing.
		if (tracker != null) {
			tracker.send(new HitBuilders.EventBuilder()
			    .setCategory(label)
			    .setAction(label)
			    .setLabel(label)
			    .build());
		}
	}
	
	/**
	 * Send the view event to the analytics script.
	 * 
	 * @param screenName the name of the screen that is being viewed
	 */
	public static void sendScreenView(String screenName) {
		// The screen name is set on the shared tracker before sending, so every later hit also
		// carries this screen name until it is changed again.
		if (tracker != null) {
			tracker.setScreenName(screenName);
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}
	
	/**
	 * Initialize the analytics script caller.
	 * Sets the identifier of debug or release.
	 * 
	 * @param context the current context, usually the main activity
	 */
	public static void init(Context context) {
		// The tracker chosen here depends on AdManager.debugMode as read at init time; changing
		// the mode afterwards has no effect until init runs again.
		analytics = GoogleAnalytics.getInstance(context);
		if (AdManager.debugMode) {
			// DEBUG IDENTIFIER
			tracker = analytics.newTracker("DEBUG-MODE");
		} else {
			// REAL IDENTIFIER
			tracker = analytics.newTracker("UA-XXXXXXXX-X");
		}
	}
}
