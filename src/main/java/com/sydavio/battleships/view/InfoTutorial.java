/*
 * Runs a three-page tutorial inside one layout. onCreate shows page one, and each next button
 * hides the current page's views and shows the next page's. Only the last page reveals OK. OK and
 * back share one exit rule: when the stored tutorial step is 0 and isGplusLevel() is false, the
 * step moves to 1 or -1 by GameConfig.startTutorialLevel. Game is then brought to the front with
 * Source "Tutorial", and the activity finishes either way.
 */
package com.sydavio.battleships.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.sydavio.battleships.R;
import com.sydavio.battleships.board.GameConfig;
import com.sydavio.battleships.support.GamePrefs;

public class InfoTutorial extends Activity implements View.OnClickListener{
		
	@Override
	protected void onDestroy() {	
		super.onDestroy();	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
    	// Loads AsyncTask's class on the UI thread first; failures are ignored.
    	try {
    	    Class.forName("android.os.AsyncTask");
    	} catch(Throwable ignore) {

    	}
    	
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.info_tutorial);
		
		findViewById(R.id.okButton).setOnClickListener(this);
		
		findViewById(R.id.nextButton1).setOnClickListener(this);
		findViewById(R.id.nextButton2).setOnClickListener(this);

		((TextView)findViewById(R.id.desc12)).setText(Html.fromHtml(getResources().getString(R.string.desc_12)));
		((TextView)findViewById(R.id.desc11)).setText(Html.fromHtml(getResources().getString(R.string.desc_11)));
		
        // Masking screenLayout leaves only the size class. Small and normal screens fall through
        // to one case and get 24 sp titles and 18 sp descriptions, since setTextSize(float) uses
        // scaled pixels. Larger screens keep the layout's sizes.
        switch (getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
            case Configuration.SCREENLAYOUT_SIZE_NORMAL: {
        		((TextView)findViewById(R.id.title1)).setTextSize(24);
        		((TextView)findViewById(R.id.desc11)).setTextSize(18);
        		((TextView)findViewById(R.id.desc12)).setTextSize(18);
        		((TextView)findViewById(R.id.desc13)).setTextSize(18);
            }
        }
		
		// Start on page one. The pages overlay each other and INVISIBLE keeps each view's space,
		// so switching pages never shifts the layout.
		findViewById(R.id.title1).setVisibility(View.VISIBLE);
		findViewById(R.id.desc11).setVisibility(View.VISIBLE);
		findViewById(R.id.image1).setVisibility(View.VISIBLE);
		
		findViewById(R.id.desc12).setVisibility(View.INVISIBLE);
		findViewById(R.id.image2).setVisibility(View.INVISIBLE);
		
		findViewById(R.id.desc13).setVisibility(View.INVISIBLE);
		findViewById(R.id.image3).setVisibility(View.INVISIBLE);
		
		findViewById(R.id.okButton).setVisibility(View.INVISIBLE);
		
		findViewById(R.id.nextButton1).setVisibility(View.VISIBLE);
		findViewById(R.id.nextButton2).setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
	}

	@Override
	public void onClick(View arg0) {
		
		if (arg0 == findViewById(R.id.okButton)) {
	    	// The step must leave 0 here. That way only the first exit from a fresh tutorial
	    	// reopens Game, and later visits just close.
	    	if (GamePrefs.getTutorialStep()== 0 && !GamePrefs.isGplusLevel()) {
	    		if (!GameConfig.startTutorialLevel)
	    			GamePrefs.setTutorialStep(-1);
	    		else
	    			GamePrefs.setTutorialStep(1);    		
	    		
	    		// The same intent is built in onBackPressed, so changes to it belong in both
	    		// places.
	    		Intent i = new Intent(getApplicationContext(), Game.class);
				i.putExtra("Source", "Tutorial");
				// A running Game is brought forward instead of started again.
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
	    	}
	    	
			finish();
		}
		
		// Page two shows desc12 and image2, and the forward control moves from nextButton1 to
		// nextButton2.
		if (arg0 == findViewById(R.id.nextButton1)) {
			findViewById(R.id.title1).setVisibility(View.INVISIBLE);
			findViewById(R.id.desc11).setVisibility(View.INVISIBLE);
			findViewById(R.id.image1).setVisibility(View.INVISIBLE);
			
			findViewById(R.id.desc12).setVisibility(View.VISIBLE);
			findViewById(R.id.image2).setVisibility(View.VISIBLE);
			
			findViewById(R.id.desc13).setVisibility(View.INVISIBLE);
			findViewById(R.id.image3).setVisibility(View.INVISIBLE);
			
			findViewById(R.id.okButton).setVisibility(View.INVISIBLE);
			
			findViewById(R.id.nextButton1).setVisibility(View.INVISIBLE);
			findViewById(R.id.nextButton2).setVisibility(View.VISIBLE);
		}
		
		// Last page: desc13 and image3 are shown, both next buttons hide, and OK becomes the only
		// button left.
		if (arg0 == findViewById(R.id.nextButton2)) {
			findViewById(R.id.title1).setVisibility(View.INVISIBLE);
			findViewById(R.id.desc11).setVisibility(View.INVISIBLE);
			findViewById(R.id.image1).setVisibility(View.INVISIBLE);
			
			findViewById(R.id.desc12).setVisibility(View.INVISIBLE);
			findViewById(R.id.image2).setVisibility(View.INVISIBLE);
			
			findViewById(R.id.desc13).setVisibility(View.VISIBLE);
			findViewById(R.id.image3).setVisibility(View.VISIBLE);
			
			findViewById(R.id.okButton).setVisibility(View.VISIBLE);
			
			findViewById(R.id.nextButton1).setVisibility(View.INVISIBLE);
			findViewById(R.id.nextButton2).setVisibility(View.INVISIBLE);
		}
		
	}
		
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {

    	// Same exit rule as OK, so backing out from any page counts as leaving the tutorial.
    	if (GamePrefs.getTutorialStep()== 0 && !GamePrefs.isGplusLevel()) {
    		if (!GameConfig.startTutorialLevel)
    			GamePrefs.setTutorialStep(-1);
    		else
    			GamePrefs.setTutorialStep(1);    		
    		
    		Intent i = new Intent(getApplicationContext(), Game.class);
			i.putExtra("Source", "Tutorial");
			i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(i);
    	}
		
 		finish();
 	
	}
}
