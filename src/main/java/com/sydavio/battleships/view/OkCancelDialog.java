/*
 * A two-button dialog whose behaviour follows the "source" extra. For "Rate" it is a two-stage
 * prompt. The first focus change swaps in the enjoy question, and yes moves on to the rate
 * question. There, yes opens the store page and no raises a retry counter, while no at the first
 * stage disables the rate dialog. For "Buy", OK brings Game forward with Source "Buy". Back
 * presses do nothing, so only the buttons close it.
 */
package com.sydavio.battleships.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydavio.battleships.R;
import com.sydavio.battleships.support.AnalyticsHelper;
import com.sydavio.battleships.support.GamePrefs;

public class OkCancelDialog extends Activity implements View.OnClickListener{
	

	String source = "";
	
	/**
	 * True while the enjoy question is showing; false once yes has moved to the rate question.
	 */
	boolean awaitingRating = true;
	/**
	 * Cleared after the enjoy text appears, so later focus changes don't replay the fade.
	 */
	boolean showEnjoyPrompt = true;
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();

		((LinearLayout)findViewById(R.id.sharebox)).removeAllViews();
		setContentView(R.layout.emptylayout);
		source = null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
    	try {
    	    Class.forName("android.os.AsyncTask");
    	} catch(Throwable ignore) {

    	}
    	
		super.onCreate(savedInstanceState);
		
		String textToShare = getIntent().getStringExtra("textToShare");
		
		source = getIntent().getStringExtra("source");
		
		setContentView(R.layout.ok_cancel_dialog);
								
		((TextView)findViewById(R.id.txtShare)).setText(textToShare);

		findViewById(R.id.okButton).setOnClickListener(this);
		findViewById(R.id.cancelButton).setOnClickListener(this);
		
		((TextView)findViewById(R.id.txtShare)).setTextColor(Color.parseColor("#1C1C1C"));
		
		// The Rate prompt uses yes/no labels. On Honeycomb and later, where
		// setFinishOnTouchOutside exists, a touch outside cannot dismiss it.
		if (source.equals("Rate")) {
			
			((TextView)findViewById(R.id.okButton)).setText(R.string.button_yes);
			((TextView)findViewById(R.id.cancelButton)).setText(R.string.button_no);
			
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                setFinishOnTouchOutside(false);
		}
	}
			
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The first focus change replaces the textToShare text set in onCreate with the enjoy
		// question.
		if (showEnjoyPrompt) {
			if (source.equals("Rate")) {
				
				((TextView)findViewById(R.id.txtShare)).setTextColor(Color.parseColor("#1C1C1C"));
				((TextView)findViewById(R.id.txtShare)).setText(getResources().getString(R.string.rate_enjoy));
				findViewById(R.id.txtShare).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
				
				showEnjoyPrompt=false; 
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		
		if (source.equals("Rate")) {
			
			if (awaitingRating) {
				
				if (arg0 == findViewById(R.id.okButton)) {
											
					((TextView)findViewById(R.id.txtShare)).setText(getResources().getString(R.string.rate_rate));
					findViewById(R.id.txtShare).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
					
					awaitingRating = false;
					
					AnalyticsHelper.sendEvent("Rate +Enjoy");
				} 
				
				if (arg0 == findViewById(R.id.cancelButton)) {
											
					// Saying no to enjoying the game calls the same disableRateDialog as rating
					// does.
					GamePrefs.disableRateDialog();
					
					finish();			
					
					AnalyticsHelper.sendEvent("Rate -Enjoy");
				}						
				
			} else {
				if (arg0 == findViewById(R.id.okButton)) {
					
					GamePrefs.disableRateDialog();
							
					// finish() only schedules the close, so startActivity and the analytics call
					// below still run from this activity.
					finish();			

					Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getString(R.string.package_name)));
					// Without an app for the store link the prompt just closes.
					try {
						startActivity(myIntent);
					} catch (ActivityNotFoundException ignore) {
					}
					
					AnalyticsHelper.sendEvent("Rate +Rate");
				} 
				if (arg0 == findViewById(R.id.cancelButton)) {
											
					SharedPreferences.Editor editor = GamePrefs.prefs.edit();
					// Counts declined rate requests, treating an unset value as 1, so the first
					// decline stores 2.
					editor.putInt("appShowRateTry", GamePrefs.prefs.getInt("appShowRateTry", 1) + 1);
					editor.commit();
					
					finish();
					
					AnalyticsHelper.sendEvent("Rate -Rate");
				}						
				
			}
		}

		if (source.equals("Buy")) {
			if (arg0 == findViewById(R.id.okButton)) {
								
				Intent i = new Intent(getApplicationContext(), Game.class);
				
				i.putExtra("Source", source);
				// The "Buy" source is passed on to a running Game.
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
				finish();
			}
			
			if (arg0 == findViewById(R.id.cancelButton)) {
				finish();
			}			
		}	
	}
		
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Left empty so back neither closes the prompt nor skips the choice.
	 */
	@Override
	public void onBackPressed() { 
			
	}
}
