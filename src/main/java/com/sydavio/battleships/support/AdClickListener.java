package com.sydavio.battleships.support;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sydavio.battleships.view.AdDialog;

/**
 * Defines an on click listener for an internal ad in the app.
 *
 */
final class AdClickListener implements View.OnClickListener {
	
	/** Activity to show the dialog in */
	private final Activity act;
	
	/** The index of the ad */
	private final int id;
	
	/**
	 * Constructor for an internal ad on click listener.
	 * Sets an activity to show the dialog in and the index of the ad that was clicked.
	 * 
	 * @param act the activity to show the dialog in
	 * @param id the index of the ad that was clicked
	 */
	AdClickListener(Activity act, int id) {
		this.act = act;
		this.id = id;
	}
	
	/**
	 * Action to perform on the click event of the ad.
	 * 
	 * @param v the ad clicked, is hidden
	 */
	@Override
	public final void onClick(View v) {
		// The ad is hidden before the dialog opens so it cannot be clicked twice.
		v.setVisibility(View.GONE);
		// ad was clicked, show the ad dialog
		Intent intent = new Intent(act.getApplicationContext(), AdDialog.class);
		// The ad id is passed as the app name, and the package name as used by showInternalAd for
		// the install check.
		intent.putExtra("appname", InternalAdManager.ads[this.id].getAdId());
		intent.putExtra("packagename", InternalAdManager.ads[this.id].getPackageName());
		act.startActivity(intent);
	}
	
}
