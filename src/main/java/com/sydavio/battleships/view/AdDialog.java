/*
 * Shows a promotion for another app. The "appname" extra selects two screenshots, a title and a
 * description from resources named after it. The "packagename" extra gives the store page that OK
 * opens. onCreate fills the views and routes both buttons to onClick, which finishes the activity
 * in either case. onDestroy empties the ad box and swaps in an empty layout so the inflated views
 * are released.
 */
package com.sydavio.battleships.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydavio.battleships.R;
import com.sydavio.battleships.support.AnalyticsHelper;

public class AdDialog extends Activity implements View.OnClickListener{
	
	int adIndex = 0;
	String appName = "";
	String packageName = "";
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();

		RelativeLayout adbox = ((RelativeLayout)findViewById(R.id.adbox));
		adbox.removeAllViews();
		setContentView(R.layout.emptylayout);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

    	// Class.forName loads and initializes AsyncTask's class on the UI thread before anything
    	// else uses it. Any failure is swallowed, so startup never depends on it.
    	try {
    	    Class.forName("android.os.AsyncTask");
    	} catch(Throwable ignore) {

    	}
    	
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ad_dialog);
								
		appName = getIntent().getStringExtra("appname");
		packageName = getIntent().getStringExtra("packagename");	
		
    	// Resources are found by a built name: appname "chess" looks up drawable
    	// internal_ad_chess_screen_1. A missing extra puts "null" into the name. getIdentifier
    	// returns 0 for an unknown name, and the getString and getDrawable calls below then throw.
    	int drawable1resourceId = getResources().getIdentifier("internal_ad_" + appName + "_screen_1", "drawable", "com.sydavio.battleships");
    	int drawable2resourceId = getResources().getIdentifier("internal_ad_" + appName + "_screen_2", "drawable", "com.sydavio.battleships");

    	int titleId = getResources().getIdentifier("internal_ad_" + appName + "_title", "string", "com.sydavio.battleships");
    	int descId = getResources().getIdentifier("internal_ad_" + appName + "_desc", "string", "com.sydavio.battleships");
				
		((TextView)findViewById(R.id.titleApp)).setText(getResources().getString(titleId));
		((TextView)findViewById(R.id.descApp)).setText(getResources().getString(descId));
		
		findViewById(R.id.imageApp1).setBackgroundDrawable(getResources().getDrawable(drawable1resourceId));
		findViewById(R.id.imageApp2).setBackgroundDrawable(getResources().getDrawable(drawable2resourceId));

		findViewById(R.id.closeButton).setOnClickListener(this);
		findViewById(R.id.okButton).setOnClickListener(this);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	
	}

	@Override
	public void onClick(View arg0) {
		
		// A click is matched by identity against the views in the inflated layout. That identity
		// check is what tells OK and close apart when both use this listener.
		if (arg0 == findViewById(R.id.okButton)) {
			AnalyticsHelper.sendEvent("InternalAd " + appName);
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
			// Without an app for the store link the dialog just closes.
			try {
				startActivity(myIntent);
			} catch (ActivityNotFoundException ignore) {
			}
			// finish() runs whether or not the store page opened.
			finish();
		}
				
		if (arg0 == findViewById(R.id.closeButton)) {
			finish();
		}			
	}
		
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
