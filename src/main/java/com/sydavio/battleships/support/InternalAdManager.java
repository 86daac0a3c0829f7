package com.sydavio.battleships.support;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sydavio.battleships.R;
import com.sydavio.battleships.board.InternalAd;

import java.util.Random;

/**
 * Manages the internal ads to be displayed in the screens.
 *
 */
public abstract class InternalAdManager {

	/** Array storing all the internal ads for the game */
	static InternalAd[] ads = {
		new InternalAd("ws.letras", "wordsearch", 56),
		new InternalAd("com.bigbrainkraken.matching_game", "matching", 56),
		new InternalAd("pic.search", "picsearch", 56),
		new InternalAd("com.theangrykraken.picsword", "4pics", 59),
		new InternalAd("com.theangrykraken.wordmonster", "wordmonster", 71),
		new InternalAd("com.theangrykraken.colorsflood", "colorsflood", 67),
		new InternalAd("com.theangrykraken.pixelite", "pixelite", 67),
		new InternalAd("com.theangrykraken.questionmonster", "questionmonster", 80),
		new InternalAd("com.wordloco.wordchallenge", "wordchallenge", 56),
		new InternalAd("com.bigbrainkraken.tictactoe", "tictactoe", 53),
		new InternalAd("com.bigbrainkraken.logicpuzzles", "logicpuzzle", 53),
		new InternalAd("com.thehealthykraken.blue_light_filter", "filter", 53),
		new InternalAd("com.wordgametrivia.fourpic", "4pictures", 53),
		new InternalAd("com.bigbrainkraken.Word_Search_Math", "wordsearchmath", 53),
		new InternalAd("com.wordgametrivia.guesspic", "onepic", 53),
	};
	
	/**
	 * Display in the specified activity, an internal ad to promote another app.
	 * 
	 * @param activity the activity where the internal ad is going to be used
	 */
	public static void showInternalAd(Activity activity) {
		// only when an ad may be shown
		if (AdManager.canShowAd(activity.getApplicationContext())) {
			// get random id
			Random random = new Random();
			// The starting index is random, so any ad may be tried first.
			int id = random.nextInt(ads.length);
			
			// The loop stops once an ad is shown or when isAnyAdAvailable reports nothing left; it
			// does not keep a record of which indexes were already tried.
			boolean isAdShown = false;
			
			// try to display any internal ad while any ad is available
			while (isAnyAdAvailable(activity.getApplicationContext()) && !isAdShown) {
				// Only entries whose isAvailable returns true go on to the package check; the
				// others fall through and a new random index is drawn.
				if(ads[id].isAvailable()){
					// An ad is shown only when its target package is absent from the device; an
					// installed package gets marked instead so it is skipped later.
					if(!isPackageInstalled(activity, ads[id].getPackageName())){
						
						// REMOVE - DISPLAY AD
						System.out.println(ads[id].getPackageName()+" - SHOW AD");
						
						// ad is able to be shown
						isAdShown = true;
						// Marking the ad unavailable keeps it from being chosen again until
						// resetAvailability runs.
						ads[id].setAvailable(false);
						// show internal ad
						int resId = activity.getResources().getIdentifier("internal_ad_"+ads[id].getAdId(), "drawable", "com.sydavio.battleships");
						// The drawable must be an AnimationDrawable, because the background is
						// cast to one and started below.
						activity.findViewById(R.id.internalAd).setBackgroundDrawable(activity.getResources().getDrawable(resId));
						
						// change internal ad layout parameters to correctly display
						RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(
							(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ads[id].getWidth(), activity.getResources().getDisplayMetrics()),
							(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ads[id].getHeight(), activity.getResources().getDisplayMetrics())
						);
						// The ad is anchored vertically centred at the right edge, with width and
						// height converted from dp using the ad's width and height.
						hintParams.addRule(RelativeLayout.CENTER_VERTICAL);
						hintParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						(activity.findViewById(R.id.internalAd)).setLayoutParams(hintParams);

						// make the image animate
						((AnimationDrawable) ((ImageView)activity.findViewById(R.id.internalAd)).getBackground()).start();
						
						// add the on click listener to the image
						(activity.findViewById(R.id.internalAd)).setOnClickListener(new AdClickListener(activity,id));
						
						// show the internal ad
						(activity.findViewById(R.id.internalAd)).setVisibility(View.VISIBLE);
						
					}else{
						// set the ad installed to true
						ads[id].markInstalled();
						
						// REMOVE - MARKING AD
						System.out.println(ads[id].getPackageName()+" - SET INSTALLED TRUE");
					
					}
				}
				// A new index is drawn even after markInstalled, and it may repeat the same one;
				// the loop relies on the availability check to end.
				if (!isAdShown) {
					
					// REMOVE - DISPLAY ONLY AVAILABLE ADS
					System.out.println(ads[id].getPackageName()+" - NOT AVAILABLE");
					
					id = random.nextInt(ads.length);
				}
			}
			System.out.println("------------ RANDOM INTERNAL AD ----------------");
		}
		
	}
	
	/**
	 * Makes all the ads available to display.
	 */
	public static void resetAvailability() {
		// This only changes the in-memory flags; the flags stored in preferences are left as they
		// are.
		for (int i = 0; i < ads.length; i++) {
			ads[i].setAvailable(true);
		}
	}
	
	/**
	 * Check if any of the ads is available.
	 * 
	 * @param context the current context for the application
	 */
	private static boolean isAnyAdAvailable(Context context) {
		
		boolean isAnyAdAvailable = false;
		
		for (int i = 0; i < ads.length; i++) {
			// Availability is read from preferences by ad id, not from the in-memory flags set by
			// setAvailable.
			if (GamePrefs.isAdAvailable(ads[i].getAdId())) {
				isAnyAdAvailable = true;
			}
		}
		
		return isAnyAdAvailable;
	}
	
	/**
	 * Return true or false if a package name is installed or not.
	 * 
	 * @param act the current context activity from where method is called
	 * @param packageName the package name to check
	 */
	private static boolean isPackageInstalled(Activity act, String packageName) {
	    PackageManager packageManager = act.getPackageManager();
	    try {
	        packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
	        return true;
	    } catch (PackageManager.NameNotFoundException e) {
	        return false;
	    }
	}
}
