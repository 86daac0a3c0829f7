/*
 * Runs the home screen of a board game as an activity built on a Play Games base activity.
 * onCreate prepares the shared preference stores, picks or applies the interface language, then
 * inflates the home layout and wires its buttons: language flags, Play Games sign-in and board
 * buttons, sharing, store, sound, and a daily gift shown only when the stored gift date differs
 * from today. A first-run consent overlay can detach the language and share listeners until it is
 * closed, and onClick gives them back. Choosing a language clears the saved game, stores the code,
 * updates the resource locale and restarts this screen. The sign-in callbacks swap the sign-in and
 * sign-out icons in whichever services block is showing.
 */
package com.sydavio.battleships.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LikeView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusOneButton;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.sydavio.battleships.R;
import com.sydavio.battleships.board.GameConfig;
import com.sydavio.battleships.support.ConsentChecker;
import com.sydavio.battleships.support.GamePrefs;
import com.sydavio.battleships.support.InternalAdManager;
import com.sydavio.battleships.support.SaveGameLoader;

import io.fabric.sdk.android.Fabric;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings({ "deprecation", "unused" })
public class Home extends BaseGameActivity implements View.OnClickListener, ConnectionCallbacks, OnConnectionFailedListener
{	
	// Created in onCreate and added to the header layout under the id plus_one_button_2; onResume
	// finds it again by that id rather than through this field.
	private PlusOneButton plusOneButton;
	// Counts back presses for the life of this activity: the first press only shows a hint, and
	// any later press finishes the screen.
	int backPressCount = 0;
	// Plus client built in onCreate with this activity as its connection callbacks; dropped in
	// onDestroy.
	GoogleApiClient googleApiClient;
	// Facebook lifecycle helper; onCreate, onResume, onActivityResult and onDestroy forward to it.
	UiLifecycleHelper uiLifecycleHelper;
	// Starts null; onDestroy hands it to releasePlayer, which ignores null.
	MediaPlayer player = null;
	
	// Stops and releases the player, lets the Facebook helper clean up, drops the held references,
	// then empties the root layout and swaps in an empty layout before the base class runs its own
	// teardown.
	@Override
	public void onDestroy()
	{
		releasePlayer(player);
		if (uiLifecycleHelper!= null)
		{
			uiLifecycleHelper.onDestroy();
		}					 
		plusOneButton = null;
		uiLifecycleHelper = null;
		googleApiClient = null;
		
		// Removing every child and replacing the content view detaches all home views, including
		// the added +1 button, from the window before destruction.
		RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
		rootLayout.removeAllViews();
		setContentView(R.layout.emptylayout);
		super.onDestroy();
	}		
	
    // Order matters: the locale is chosen and applied before super.onCreate and setContentView, so
    // the inflated home layout already resolves strings in the chosen language.
    @Override
    protected void onCreate(Bundle savedInstanceState) 	
    { 		
    	// Loads and initialises AsyncTask's class here on the main thread, so its static handler
    	// is tied to the main looper; any failure is swallowed.
    	try
        {
            Class.forName("android.os.AsyncTask");
        }
        catch(Throwable ignore)
        {            
        }

    	// Crashlytics is set up once per process; the guard skips it when Home is recreated, for
    	// example after a language change.
    	if (!Fabric.isInitialized())
        {
            Fabric.with(this, new Crashlytics());
        }	    	    	
		
		// GamePrefs and SaveGameLoader each hold a static SharedPreferences; both are filled with
		// the default preferences before anything below reads them.
		if (GamePrefs.prefs == null)
		{
			GamePrefs.prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		}
		
		if (SaveGameLoader.prefs == null)
		{
			SaveGameLoader.prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		}
		
		// Unless the config asks to keep it, the saved game is discarded each time this screen is
		// created.
		if (!GameConfig.preserveSavedGame)
		{
			SaveGameLoader.clearSavedGame();
		}
		
		// The value "none" means no language is stored yet. English is taken directly; any other
		// device language is taken only if GameConfig.languageCodes lists it; anything else falls
		// back to "en". Example: a device in "de" whose code list lacks "de" stores "en".
		if (GamePrefs.getLanguage().equals("none")) {
			if (getResources().getConfiguration().locale.getLanguage().equals("en"))
			{
				GamePrefs.setLanguage("en");				
			}
			else if (getResources().getConfiguration().locale.getLanguage().equals("es") && Arrays.asList(GameConfig.languageCodes).contains("es"))
			{			 
				GamePrefs.setLanguage("es");
			}
			else if (getResources().getConfiguration().locale.getLanguage().equals("it") && Arrays.asList(GameConfig.languageCodes).contains("it"))
			{			 
				GamePrefs.setLanguage("it");
			}
			else if (getResources().getConfiguration().locale.getLanguage().equals("ru") && Arrays.asList(GameConfig.languageCodes).contains("ru"))
			{
				GamePrefs.setLanguage("ru");
			}
			else if (getResources().getConfiguration().locale.getLanguage().equals("pl") && Arrays.asList(GameConfig.languageCodes).contains("pl"))
			{
				GamePrefs.setLanguage("pl");
			}
			else if (getResources().getConfiguration().locale.getLanguage().equals("de") && Arrays.asList(GameConfig.languageCodes).contains("de"))
			{
				GamePrefs.setLanguage("de");
			}
			else if (getResources().getConfiguration().locale.getLanguage().equals("sv") && Arrays.asList(GameConfig.languageCodes).contains("sv"))
			{
				GamePrefs.setLanguage("sv");
			}
			else if (getResources().getConfiguration().locale.getLanguage().equals("cs") && Arrays.asList(GameConfig.languageCodes).contains("cs"))
			{
				GamePrefs.setLanguage("cs");
			}
			else if (getResources().getConfiguration().locale.getLanguage().equals("fr") && Arrays.asList(GameConfig.languageCodes).contains("fr"))
			{
				GamePrefs.setLanguage("fr");
			}
			else if (getResources().getConfiguration().locale.getLanguage().equals("nl") && Arrays.asList(GameConfig.languageCodes).contains("nl"))
			{
				GamePrefs.setLanguage("nl");
			}
			else if (getResources().getConfiguration().locale.getLanguage().equals("pt") && Arrays.asList(GameConfig.languageCodes).contains("pt"))
			{
				GamePrefs.setLanguage("pt");
			}
			else if (getResources().getConfiguration().locale.getLanguage().equals("uk") && Arrays.asList(GameConfig.languageCodes).contains("uk"))
			{
				GamePrefs.setLanguage("uk");
			}
			else if (getResources().getConfiguration().locale.getLanguage().equals("tr") && Arrays.asList(GameConfig.languageCodes).contains("tr"))
			{
				GamePrefs.setLanguage("tr");
			}
			else if (getResources().getConfiguration().locale.getLanguage().equals("sk") && Arrays.asList(GameConfig.languageCodes).contains("sk"))
			{
				GamePrefs.setLanguage("sk");
			}
			else if (getResources().getConfiguration().locale.getLanguage().equals("zh") && Arrays.asList(GameConfig.languageCodes).contains("zh"))
			{
				GamePrefs.setLanguage("zh");
			}
			else if (getResources().getConfiguration().locale.getLanguage().equals("ja") && Arrays.asList(GameConfig.languageCodes).contains("ja"))
			{
				GamePrefs.setLanguage("ja");
			}
			else if (getResources().getConfiguration().locale.getLanguage().equals("ko") && Arrays.asList(GameConfig.languageCodes).contains("ko"))
			{
				GamePrefs.setLanguage("ko");
			}
			else if (getResources().getConfiguration().locale.getLanguage().equals("hi") && Arrays.asList(GameConfig.languageCodes).contains("hi"))
			{
				GamePrefs.setLanguage("hi");
			}			
			else
			{
				GamePrefs.setLanguage("en");
			}
		}
		else
		{
			// A stored language is applied by replacing the configuration's locale and pushing it
			// to the resources, so later lookups use that language.
			DisplayMetrics dm = getResources().getDisplayMetrics();
		    android.content.res.Configuration conf = getResources().getConfiguration();
		    conf.locale = new Locale(GamePrefs.getLanguage());	
		    getResources().updateConfiguration(conf, dm);
		}
		
		super.onCreate(savedInstanceState);		
		
		// The helper is created with no session status callback.
		uiLifecycleHelper = new UiLifecycleHelper(this, null);
		uiLifecycleHelper.onCreate(savedInstanceState);	
		
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        setContentView(R.layout.home);
        
        InternalAdManager.showInternalAd(this);
         		
        // The gift shows when the stored "playerDailyGift" string differs from today formatted as
        // yyyy/MM/dd; the default "-1" never matches, so a player with no stored date sees it.
        boolean canPlayGift = false;
        if (GameConfig.dailyGiftEnabled)
        {
	    	DateFormat dfo = new SimpleDateFormat("yyyy/MM/dd");
	        Date nextDate = new Date(); 
	    	if (!GamePrefs.prefs.getString("playerDailyGift","-1").equals(dfo.format(nextDate)))
	    	{
	    		canPlayGift = true;
	    	}
        }
    	
        if (canPlayGift)
        {
        	findViewById(R.id.home_gift).setVisibility(View.VISIBLE);
        	findViewById(R.id.home_gift).setOnClickListener(new DailyGiftListener(this));
        }
        else
        {
        	// INVISIBLE keeps the gift's space in the layout, unlike GONE.
        	findViewById(R.id.home_gift).setVisibility(View.INVISIBLE);
        }
        
        // Shows the current level, the next level as current plus one, and the coin count.
        TextView nivelActualHome = (TextView) findViewById(R.id.nivelActualHome);
        nivelActualHome.setText(String.valueOf(GamePrefs.getGameLevel()));
        TextView nivelSiguienteHome = (TextView) findViewById(R.id.nivelSiguienteHome);
        nivelSiguienteHome.setText(String.valueOf(GamePrefs.getGameLevel()+1));
        TextView textMonedasHome = (TextView) findViewById(R.id.textMonedasHome); 
        textMonedasHome.setText(String.valueOf(GamePrefs.getCoins()));
        
		// The asset font is loaded once and applied to the four header text views.
		@SuppressWarnings("static-access")
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Adam.otf");
		((TextView)findViewById(R.id.textMonedasHome)).setTypeface(font);
		((TextView)findViewById(R.id.nivelActualHome)).setTypeface(font);
		((TextView)findViewById(R.id.nivelSiguienteHome)).setTypeface(font);
		((TextView)findViewById(R.id.titlehomequest)).setTypeface(font);
				
		//----------------------Language buttons setup
		findViewById(R.id.lang_en).setOnClickListener(this);
		// Every language flag routes to onClick, which tells them apart by comparing the clicked
		// view.
		findViewById(R.id.lang_es).setOnClickListener(this);
		findViewById(R.id.lang_it).setOnClickListener(this);
		findViewById(R.id.lang_ru).setOnClickListener(this);
		findViewById(R.id.lang_pl).setOnClickListener(this);
		findViewById(R.id.lang_de).setOnClickListener(this);
		findViewById(R.id.lang_sv).setOnClickListener(this);
		findViewById(R.id.lang_cs).setOnClickListener(this);
		findViewById(R.id.lang_nl).setOnClickListener(this);
		findViewById(R.id.lang_pt).setOnClickListener(this);
		findViewById(R.id.lang_fr).setOnClickListener(this);
		findViewById(R.id.lang_uk).setOnClickListener(this);
		findViewById(R.id.lang_tr).setOnClickListener(this);
		findViewById(R.id.lang_sk).setOnClickListener(this);
		findViewById(R.id.lang_ja).setOnClickListener(this);
		findViewById(R.id.lang_zh).setOnClickListener(this);
		findViewById(R.id.lang_ko).setOnClickListener(this);
		findViewById(R.id.lang_hi).setOnClickListener(this);
		
		// Flags whose code is missing from GameConfig.languageCodes are removed from the layout;
		// the English flag is never hidden.
		if (!Arrays.asList(GameConfig.languageCodes).contains("es"))
		{
			findViewById(R.id.lang_es).setVisibility(View.GONE);
		}
		if (!Arrays.asList(GameConfig.languageCodes).contains("it"))
		{
			findViewById(R.id.lang_it).setVisibility(View.GONE);
		}
		if (!Arrays.asList(GameConfig.languageCodes).contains("ru"))
		{
			findViewById(R.id.lang_ru).setVisibility(View.GONE);
		}
		if (!Arrays.asList(GameConfig.languageCodes).contains("pl"))
		{
			findViewById(R.id.lang_pl).setVisibility(View.GONE);
		}
		if (!Arrays.asList(GameConfig.languageCodes).contains("de"))
		{
			findViewById(R.id.lang_de).setVisibility(View.GONE);
		}
		if (!Arrays.asList(GameConfig.languageCodes).contains("sv"))
		{
			findViewById(R.id.lang_sv).setVisibility(View.GONE);
		}
		if (!Arrays.asList(GameConfig.languageCodes).contains("cs"))
		{
			findViewById(R.id.lang_cs).setVisibility(View.GONE);
		}
		if (!Arrays.asList(GameConfig.languageCodes).contains("nl"))
		{
			findViewById(R.id.lang_nl).setVisibility(View.GONE);
		}
		if (!Arrays.asList(GameConfig.languageCodes).contains("pt"))
		{
			findViewById(R.id.lang_pt).setVisibility(View.GONE);
		}
		if (!Arrays.asList(GameConfig.languageCodes).contains("fr"))
		{
			findViewById(R.id.lang_fr).setVisibility(View.GONE);
		}
		if (!Arrays.asList(GameConfig.languageCodes).contains("uk"))
		{
			findViewById(R.id.lang_uk).setVisibility(View.GONE);
		}
		if (!Arrays.asList(GameConfig.languageCodes).contains("tr"))
		{
			findViewById(R.id.lang_tr).setVisibility(View.GONE);
		}
		if (!Arrays.asList(GameConfig.languageCodes).contains("sk"))
		{
			findViewById(R.id.lang_sk).setVisibility(View.GONE);
		}
		if (!Arrays.asList(GameConfig.languageCodes).contains("ja"))
		{
			findViewById(R.id.lang_ja).setVisibility(View.GONE);
		}
		if (!Arrays.asList(GameConfig.languageCodes).contains("zh"))
		{
			findViewById(R.id.lang_zh).setVisibility(View.GONE);
		}
		if (!Arrays.asList(GameConfig.languageCodes).contains("ko"))
		{
			findViewById(R.id.lang_ko).setVisibility(View.GONE);
		}
		if (!Arrays.asList(GameConfig.languageCodes).contains("hi"))
		{
			findViewById(R.id.lang_hi).setVisibility(View.GONE);
		}
		
		//----------------------GameServices setup
		findViewById(R.id.leaderboardimg).setOnClickListener(this);
		// Two sets of Play Games buttons exist (the ones ending in 2 and the plain ones), matching
		// the two services blocks, one of which is hidden further down.
		findViewById(R.id.achivementsimg).setOnClickListener(this);
		findViewById(R.id.leaderboardimg2).setOnClickListener(this);
		findViewById(R.id.achivementsimg2).setOnClickListener(this);
		findViewById(R.id.playservicesimg_signin).setOnClickListener(this); 
		findViewById(R.id.playservicesimg_signin2).setOnClickListener(this);
		findViewById(R.id.playservicesimg_signout).setOnClickListener(this);
		findViewById(R.id.playservicesimg_signout2).setOnClickListener(this);
		        		        
        // These buttons use listener classes that take this activity, rather than onClick.
        findViewById(R.id.quests).setOnClickListener(new PlayButtonListener(this));	
        
        findViewById(R.id.surprise).setOnClickListener(new PlusButtonListener(this));	
        
        findViewById(R.id.sharehomew).setOnClickListener(new ShareButtonListener(this));	       
        
        //----------------------Facebook button setup
        findViewById(R.id.sharehomef).setOnClickListener(new FacebookShareListener(this));
        
        //----------------------Store button setup
        findViewById(R.id.buyServices).setOnClickListener(new PurchaseButtonListener(this));
                        
        //----------------------On touch setup
        findViewById(R.id.parentLayout).setOnTouchListener(new HomeTouchListener(this));
        
        // Any exception during Plus and +1 setup is logged to Crashlytics and onCreate continues,
        // so the screen still opens without the +1 button.
        try
	    {	    	
		    //----------------------Initialize Google Plus
		    googleApiClient = new GoogleApiClient.Builder(getApplicationContext())
		    																.addConnectionCallbacks(this)
		    																.addOnConnectionFailedListener(this)
		    																.addApi(Plus.API)
		    																.addScope(Plus.SCOPE_PLUS_LOGIN)
		    																.build();
		    
		    plusOneButton = new PlusOneButton(this);
		    
		    // Assigns a fresh helper and calls its onCreate; from here on the field refers to this
		    // helper.
		    uiLifecycleHelper = new UiLifecycleHelper(this, null);
		    uiLifecycleHelper.onCreate(savedInstanceState);
		    
		    // The +1 button is pinned to the bottom-left of the header with 4 pixel margins, tall
		    // and without annotation, and given an id so onResume can look it up.
		    RelativeLayout.LayoutParams params =
			        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
			            ViewGroup.LayoutParams.WRAP_CONTENT);
			    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			    params.setMargins(4, 0, 0, 4);
			    plusOneButton.setLayoutParams(params);
			    plusOneButton.setSize(PlusOneButton.SIZE_TALL);
			    plusOneButton.setAnnotation(PlusOneButton.ANNOTATION_NONE);
			    plusOneButton.setId(R.id.plus_one_button_2);		   
			    
			    RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);
			    headerLayout.addView(plusOneButton);
		    ((PlusOneButton) findViewById(R.id.plus_one_button_2)).setOnPlusOneClickListener(new PlusOneListener(this));
		    
	    }
	    catch(Exception ex)
	    {
	    	Crashlytics.logException(ex);	    	
	    }	   
	    
	    // The Like button targets the page id held in string resources and uses the plain button
	    // style.
	    LikeView likeView = (LikeView) findViewById(R.id.like_view);	
	    likeView.setObjectId(getResources().getString(R.string.facebook_page));
	    likeView.setLikeViewStyle(LikeView.Style.BUTTON);
	    
	    //show share dialog once the game is finished
	    if (GamePrefs.prefs.getBoolean("playerFinishGame",false))
    	{
    		SharedPreferences.Editor prefsEditor = GamePrefs.prefs.edit();
			prefsEditor.putBoolean("playerFinishGame", false);			

			prefsEditor.putInt("playerCurrentChallenge",  GameConfig.minChallengeId);
			prefsEditor.putInt("playerCurrentLevel", GameConfig.minLevelId);			    
									
			prefsEditor.commit();
			
			Intent scoreIntent = new Intent(getApplicationContext(), ShareDialog.class);
			scoreIntent.putExtra("source", "complete");
			startActivity (scoreIntent);
    	}
	    
	    //surprise button only on API level 11 or higher
	    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
		{
	    	findViewById(R.id.surprise).setVisibility(View.GONE);
		}
	    
	    //sound toggle
	    if (GamePrefs.isSoundActive())
    	{
	    	((ImageView) findViewById(R.id.sound_home)).setImageDrawable(getResources().getDrawable(R.drawable.sound_on));
    	}
    	else
    	{
    		((ImageView) findViewById(R.id.sound_home)).setImageDrawable(getResources().getDrawable(R.drawable.sound_off));
    	}
	    findViewById(R.id.sound_home).setOnClickListener(new SoundToggleListener(this));
	    
	    //Services button
	    if (GameConfig.useMarketServices)
	    {
	    	findViewById(R.id.servicesNoMarket).setVisibility(View.GONE);
	    }
	    else
	    {
	    	findViewById(R.id.servicesMarket).setVisibility(View.GONE);
	    }

	    if (!GameConfig.surpriseEnabled)
	    {
	    	findViewById(R.id.surprise).setVisibility(View.GONE);
	    }
        
        // The consent overlay appears only while "isFirstRun" in the EUConsent store is true and
        // ConsentChecker says consent is required.
        SharedPreferences euConsent = getSharedPreferences("EUConsent", MODE_PRIVATE);

		// Determine if we're the first run
		if (
		     euConsent.getBoolean("isFirstRun", true) 		 
		     &&
		     ConsentChecker.isConsentRequired(this))
		{				
			// The overlay body is a string resource rendered as HTML.
			TextView mBodyTextView = ((TextView) findViewById(R.id.overlayText));
			    mBodyTextView.setText(Html.fromHtml(getResources().getString(R.string.dialog_text)));			
			    
			// Language and share buttons lose their listeners so taps behind the overlay do
			// nothing until overlayClose restores them.
			findViewById(R.id.lang_en).setOnClickListener(null);
			findViewById(R.id.lang_es).setOnClickListener(null);
			findViewById(R.id.lang_it).setOnClickListener(null);
			findViewById(R.id.lang_ru).setOnClickListener(null);
			findViewById(R.id.lang_pl).setOnClickListener(null);
			findViewById(R.id.lang_de).setOnClickListener(null);
			findViewById(R.id.lang_sv).setOnClickListener(null);
			findViewById(R.id.lang_cs).setOnClickListener(null);
			findViewById(R.id.lang_nl).setOnClickListener(null);
			findViewById(R.id.lang_pt).setOnClickListener(null);
			findViewById(R.id.lang_fr).setOnClickListener(null);
			findViewById(R.id.lang_uk).setOnClickListener(null);
			findViewById(R.id.lang_tr).setOnClickListener(null);
			findViewById(R.id.lang_sk).setOnClickListener(null);
			findViewById(R.id.lang_ja).setOnClickListener(null);
			findViewById(R.id.lang_zh).setOnClickListener(null);
			findViewById(R.id.lang_ko).setOnClickListener(null);
			findViewById(R.id.lang_hi).setOnClickListener(null);
			
			findViewById(R.id.sharehomef).setOnClickListener(null);
			findViewById(R.id.sharehomew).setOnClickListener(null);
			
			findViewById(R.id.overlayText).setOnClickListener(this);
			findViewById(R.id.overlayClose).setOnClickListener(this);				
				
			// Mark the first run as false so we don't display this message again.
			euConsent.edit().putBoolean("isFirstRun", false).apply();
		}	
		else
		{
			// Without the consent case the overlay is removed from the layout.
			findViewById(R.id.overlayLayout).setVisibility(View.GONE);
		}
    }

    // Forwards resume to the Facebook helper and initialises the +1 button with the store URL and
    // request code 0. If onCreate failed to add the button, the lookup yields null and the
    // resulting exception is logged here instead of crashing.
    @Override
    protected void onResume()
    {
    	super.onResume();    	
    	try
    	{
	        if (uiLifecycleHelper != null)
	        {
	        	uiLifecycleHelper.onResume();
	        }    		
    	
			String playStorePlusURL = getResources().getString(R.string.playstore_url_gplus).toString();
	    	PlusOneButton plusOneButton2 = (PlusOneButton) findViewById(R.id.plus_one_button_2);
	    	
	    	plusOneButton2.initialize(playStorePlusURL, 0);
    	}    	
	    catch(Exception ex)
	    {
	    	Crashlytics.logException(ex);	    	
	    }    	
    }          
    
    void onTouched()
    {
    }

    // With backPressCount at 1 a toast asks for another press; at 2 or more the activity finishes.
    @Override
    public void onBackPressed()
    {    	
    	backPressCount++;
		if (backPressCount == 1)
		{
	    	Toast.makeText(getApplicationContext(), R.string.exit, Toast.LENGTH_SHORT).show();
		}
		else
		{
			finish();
		}    		    		    	    			    	
    }    

	// Handles the language flags, Play Games buttons and consent overlay. Language flags are
	// matched by view identity and the rest by id; a view fits at most one branch, so the checks
	// run in sequence without else.
	@Override
	public void onClick(View v)
	{
		Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.line_slide);
		String language = null;
		String chosenLangMsg = null;
				
		if (v == findViewById(R.id.lang_en))
		{
			language = "en";
			chosenLangMsg = getResources().getString(R.string.chosenlangEn);
		}
		if (v == findViewById(R.id.lang_es))
		{
			language = "es";
			chosenLangMsg = getResources().getString(R.string.chosenlangEs);
		}
		if (v == findViewById(R.id.lang_it))
		{
			language = "it";
			chosenLangMsg = getResources().getString(R.string.chosenlangIt);
		}
		if (v == findViewById(R.id.lang_ru))
		{
			language = "ru";
			chosenLangMsg = getResources().getString(R.string.chosenlangRu);
		}
		if (v == findViewById(R.id.lang_pl))
		{
			language = "pl";
			chosenLangMsg = getResources().getString(R.string.chosenlangPl);
		}
		if (v == findViewById(R.id.lang_sv))
		{
			language = "sv";
			chosenLangMsg = getResources().getString(R.string.chosenlangSv);
		}
		if (v == findViewById(R.id.lang_cs))
		{
			language = "cs";
			chosenLangMsg = getResources().getString(R.string.chosenlangCs);
		}										
		if (v == findViewById(R.id.lang_de))
		{
			language = "de";
			chosenLangMsg = getResources().getString(R.string.chosenlangDe);
		}	
		
		if (v == findViewById(R.id.lang_nl))
		{
			language = "nl";
			chosenLangMsg = getResources().getString(R.string.chosenlangNl);
		}
		if (v == findViewById(R.id.lang_pt))
		{
			language = "pt";
			chosenLangMsg = getResources().getString(R.string.chosenlangPt);
		}
		if (v == findViewById(R.id.lang_fr))
		{
			language = "fr";
			chosenLangMsg = getResources().getString(R.string.chosenlangFr);
		}
		if (v == findViewById(R.id.lang_uk))
		{
			language = "uk";
			chosenLangMsg = getResources().getString(R.string.chosenlangUk);
		}
		if (v == findViewById(R.id.lang_tr))
		{
			language = "tr";
			chosenLangMsg = getResources().getString(R.string.chosenlangTr);
		}		
		if (v == findViewById(R.id.lang_sk))
		{
			language = "sk";
			chosenLangMsg = getResources().getString(R.string.chosenlangSk);
		}	
		if (v == findViewById(R.id.lang_ko))
		{
			language = "ko";
			chosenLangMsg = getResources().getString(R.string.chosenlangKo);
		}
		if (v == findViewById(R.id.lang_zh))
		{
			language = "zh";
			chosenLangMsg = getResources().getString(R.string.chosenlangZh);
		}
		if (v == findViewById(R.id.lang_ja))
		{
			language = "ja";
			chosenLangMsg = getResources().getString(R.string.chosenlangJa);
		}					
		if (v == findViewById(R.id.lang_hi))
		{
			language = "hi";
			chosenLangMsg = getResources().getString(R.string.chosenlangHi);
		}		
				
		// A chosen language clears the saved game, is stored, confirmed with a toast and
		// animation, pushed into the resource configuration, and then Home is started anew and
		// this instance finished so every view is rebuilt in the new language.
		if (language != null)
		{
			SaveGameLoader.clearSavedGame();
			
			GamePrefs.setLanguage(language);
			
			Toast.makeText(getApplicationContext(), chosenLangMsg, Toast.LENGTH_SHORT).show();
			
			v.startAnimation(animation);
			
			Locale locale = new Locale(language);
		    
		    DisplayMetrics dm = getResources().getDisplayMetrics();
		    android.content.res.Configuration conf = getResources().getConfiguration();
		    conf.locale = locale;		    	    
		    getResources().updateConfiguration(conf, dm);
			
			Intent homeIntent = new Intent(getApplicationContext(), Home.class);						
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			startActivity (homeIntent);
			finish();		    
		}
		
    	// Either sign-in button starts the base activity's user-initiated sign-in;
    	// onSignInSucceeded or onSignInFailed then update the icons.
    	if (v.getId() == R.id.playservicesimg_signin || v.getId() == R.id.playservicesimg_signin2)
    	{
    		beginUserInitiatedSignIn();
    	}    	    
    	// Signing out shows the sign-in icon and hides the sign-out icon of the same set only.
    	if (v.getId() == R.id.playservicesimg_signout)
    	{
    		signOut();	
    		findViewById(R.id.playservicesimg_signin).setVisibility(View.VISIBLE);
    		findViewById(R.id.playservicesimg_signout).setVisibility(View.GONE);   		
    	}
    	if (v.getId() == R.id.playservicesimg_signout2)
    	{
    		signOut();	
    		findViewById(R.id.playservicesimg_signin2).setVisibility(View.VISIBLE);
    		findViewById(R.id.playservicesimg_signout2).setVisibility(View.GONE);
    	}    	
        // Achievements and leaderboards open the Play Games screens when the client is connected,
        // with request codes 1 and 2; otherwise the tap starts sign-in.
        if (v.getId() == R.id.achivementsimg || v.getId() == R.id.achivementsimg2)
        { 
        	if (getApiClient().isConnected())
        	{
            	startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 1);
        	}
        	else
        	{
        		beginUserInitiatedSignIn();
        	}
        }
        if (v.getId() == R.id.leaderboardimg || v.getId() == R.id.leaderboardimg2)
        {
        	if (getApiClient().isConnected())
        	{
            	startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), getString(R.string.leaderboard_id)), 2);        		
        	}
        	else
        	{
        		beginUserInitiatedSignIn();
        	}        			
        }
        
        // Tapping the overlay text opens the terms page in a browser through an ACTION_VIEW
        // intent.
        if (v.getId() == R.id.overlayText)
        {
        	startActivity(new Intent(Intent.ACTION_VIEW,
		    Uri.parse("http://www.puzzlestudio.example/terms.html")));
        }
        
        // Closing the overlay hands the buttons cleared during the consent check back to their
        // listeners.
        if (v.getId() == R.id.overlayClose)
        {
        	// The share buttons get new listener instances rather than the ones created in
        	// onCreate.
        	findViewById(R.id.overlayLayout).setVisibility(View.GONE);
        	
        	findViewById(R.id.lang_en).setOnClickListener(this);
    		findViewById(R.id.lang_es).setOnClickListener(this);
    		findViewById(R.id.lang_it).setOnClickListener(this);
    		findViewById(R.id.lang_ru).setOnClickListener(this);
    		findViewById(R.id.lang_pl).setOnClickListener(this);
    		findViewById(R.id.lang_de).setOnClickListener(this);
    		findViewById(R.id.lang_sv).setOnClickListener(this);
    		findViewById(R.id.lang_cs).setOnClickListener(this);
    		findViewById(R.id.lang_nl).setOnClickListener(this);
    		findViewById(R.id.lang_pt).setOnClickListener(this);
    		findViewById(R.id.lang_fr).setOnClickListener(this);
    		findViewById(R.id.lang_uk).setOnClickListener(this);
    		findViewById(R.id.lang_tr).setOnClickListener(this);
    		findViewById(R.id.lang_sk).setOnClickListener(this);
    		findViewById(R.id.lang_ja).setOnClickListener(this);
    		findViewById(R.id.lang_zh).setOnClickListener(this);
    		findViewById(R.id.lang_ko).setOnClickListener(this);
    		findViewById(R.id.lang_hi).setOnClickListener(this);
    		
    		findViewById(R.id.sharehomef).setOnClickListener(new FacebookShareListener(this));
    		findViewById(R.id.sharehomew).setOnClickListener(new ShareButtonListener(this));
        }

	}
	
	// Each focus change checks again whether the Facebook share dialog can be shown and hides the
	// share button if not; nothing here shows it again, and failures are logged.
	@Override
	public void onWindowFocusChanged (boolean hasFocus)
	{
		try
		{
	    	if (!FacebookDialog.canPresentShareDialog(getApplicationContext(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG))
	    	{
	    		findViewById(R.id.sharehomef).setVisibility(View.GONE);
	    	}			
		}
	    catch(Exception ex)
	    {
	    	Crashlytics.logException(ex);	    	
	    }		
	}

	// The base class sees every result first, then the Facebook helper gets it with a
	// FacebookDialogCallback, including the results from the achievements and leaderboard screens.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		uiLifecycleHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialogCallback(this));
	}

	// The Plus client's connection callbacks do nothing.
	@Override
	public void onConnectionFailed(ConnectionResult result) {				
	}

	@Override
	public void onConnected(Bundle connectionHint) {			
	}

	@Override
	public void onConnectionSuspended(int cause) {			
	}
	
    // Shows the sign-in icon and hides the sign-out icon in the block that matches
    // useMarketServices; the container lookup guards against a layout that lacks that block.
    @Override
    public void onSignInFailed()
    {
    	if (GameConfig.useMarketServices)
    	{
    		if (findViewById(R.id.playservices2) != null)
	    	{
    			findViewById(R.id.playservicesimg_signin2).setVisibility(View.VISIBLE);
        		findViewById(R.id.playservicesimg_signout2).setVisibility(View.GONE);
	    	}
    	}
    	else
    	{
    		if (findViewById(R.id.playservices) != null)
	    	{
    			findViewById(R.id.playservicesimg_signin).setVisibility(View.VISIBLE);
    			findViewById(R.id.playservicesimg_signout).setVisibility(View.GONE);
	    	}
    	}
    }
 
    // Mirrors onSignInFailed: hides the sign-in icon and shows the sign-out icon in the active
    // block.
    @Override
    public void onSignInSucceeded()
    {
    	if (GameConfig.useMarketServices)
    	{
    		if (findViewById(R.id.playservices2) != null) 
	    	{
    			findViewById(R.id.playservicesimg_signin2).setVisibility(View.GONE);
    			findViewById(R.id.playservicesimg_signout2).setVisibility(View.VISIBLE);
	    	}
    	}
    	else
    	{
    		if (findViewById(R.id.playservices) != null)
	    	{
    			findViewById(R.id.playservicesimg_signin).setVisibility(View.GONE);
    			findViewById(R.id.playservicesimg_signout).setVisibility(View.VISIBLE);
	    	}
    	}
    }
    
    // Static and handed the player, so it needs no Home instance. A player that is playing is
    // stopped first, any player is then released, and null is ignored.
    public static void releasePlayer(MediaPlayer mediaPlayer)
	{
		if (mediaPlayer != null)
		{
			if (mediaPlayer.isPlaying())
			{
				mediaPlayer.stop();
			}
			mediaPlayer.release();
		}				
	}
}
