/*
 * Runs one puzzle round as an Android activity. onCreate builds a ShipBoard model, restores a
 * saved game when SaveGameLoader reports one, sizes the GridView to the screen width and attaches
 * a listener object to every tool, counter and cell. onCellClicked applies selectedTool to the
 * board, redraws the play cells from the model and calls finishLevel once the board is won.
 * finishLevel writes progress, coins, streaks and last-level stats to the shared preferences and
 * slides in a win panel. onPause saves the board unless gameEnded is set, and onDestroy detaches
 * the ads held in static AdManager fields that all Game instances share.
 */
package com.sydavio.battleships.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.AppEventsLogger;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusOneButton;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.sydavio.battleships.R;
import com.sydavio.battleships.board.GameConfig;
import com.sydavio.battleships.board.ShipBoard;
import com.sydavio.battleships.support.AdManager;
import com.sydavio.battleships.support.AnalyticsHelper;
import com.sydavio.battleships.support.GamePrefs;
import com.sydavio.battleships.support.GridAdapter;
import com.sydavio.battleships.support.LevelSelector;
import com.sydavio.battleships.support.SaveGameLoader;

import io.fabric.sdk.android.Fabric;

/**
 * Extends BaseGameActivity, whose getApiClient() supplies the Games client for achievements and
 * leaderboards; the separate apiClient field is built for the Plus API instead. onClick and the
 * connection and sign-in callbacks are empty, so all input goes through the listener objects
 * attached in onCreate, each constructed with this activity.
 */
public class Game extends BaseGameActivity implements View.OnClickListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/** Button for Plus One */
	private PlusOneButton plusOneButton;

	// Google API client used by the +1 button
	GoogleApiClient apiClient;

	// The banner this game created, destroyed with it
	AdView banner;

	/** A reference to the sound effect media */
	MediaPlayer player = null;

	// The board model object
	public ShipBoard level;

	// The GridView displaying the board
	GridView gridView;

	// Facebook helper
	UiLifecycleHelper facebookHelper;

	/**
	 * Set to true only when onCreate shows an already loaded interstitial; onDestroy reads it to
	 * decide whether the static AdManager.interstitial is dropped or kept for the next Game.
	 */
	public boolean interstitialShown = false;

	/**
	 * Starts true and is cleared by the first onWindowFocusChanged call; later focus changes leave
	 * it false.
	 */
	public boolean firstFocus = true;

	/**
	 * Set by finishLevel, and again on its challenge and all-levels-played paths. onPause reads it
	 * to choose between writing the board to SaveGameLoader.prefs and clearing the save, so it
	 * must be true before the activity pauses after a win.
	 */
	public boolean gameEnded = false;

	// Coins before and after a purchase, used by the coin counter
	int coinsBefore = 0;
	/**
	 * Both are set only on the Buy path of onNewIntent, around the coin deduction;
	 * updateCoinsDisplay shows coinsBefore at once, before its counter thread starts.
	 */
	int coinsAfter = 0;

	// Currently selected tool, -5 while none is selected
	public int selectedTool = -5;
	
	long lastActionTime = 0;

	/** Called when the game activity is destroyed */
	@Override
	public void onDestroy() {

		// Sound is released and the ad views are detached and the banner destroyed before the
		// layout is replaced, so the static AdManager.adView does not keep this activity's views
		// alive.
		releasePlayer(player);
		((RelativeLayout) findViewById(R.id.RelativeLayoutDown)).removeAllViews();
		// Destroys the banner through this instance's own reference, because AdManager.adView is
		// static and a newer Game may already have replaced it with its own AdView.
		banner.destroy();
		AdManager.adView = null;
		// The static interstitial is dropped only if this activity showed it. An ad that is still
		// loading is kept for the next Game instance, without the listener that holds this one.
		if (AdManager.interstitial != null) {
			AdManager.interstitial.setAdListener(null);
			if (interstitialShown == true) {
				AdManager.interstitial = null;
			}
		}
		// The helper can be null if onCreate did not get as far as creating it.
		if (facebookHelper != null)
			facebookHelper.onDestroy();

		// References are cleared only after each object has been shut down above, so any late
		// callback that reads these fields sees null.
		player = null;
		facebookHelper = null;
		plusOneButton = null;
		apiClient = null;

		// onPause always runs before onDestroy, so by this point the board has already been saved
		// or the save cleared.
		level = null;

		((RelativeLayout) findViewById(R.id.RelativeLayout1)).removeAllViews();
		// Swapping in an empty layout after emptying RelativeLayout1 leaves the window no views
		// from the game layout.
		setContentView(R.layout.emptylayout);

		// The base class teardown runs last, after this activity's own cleanup.
		super.onDestroy();
	}

	/** Called when the game activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Must run before setContentView below; the framework rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Preload AsyncTask
		try {
			// Loading the class here, on the UI thread, initialises its static state before any
			// background work can trigger that first; a failure is ignored because nothing depends
			// on this preload.
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
		}

		// Fabric is process-wide, so it is initialised only once even though a new Game is created
		// for every level.
		if (!Fabric.isInitialized()) {
			Fabric.with(this, new Crashlytics());
		}

		// Both static preference handles are filled lazily from the application context, so they
		// outlive this activity without holding it, and both point at the same default preferences
		// file.
		if (GamePrefs.prefs == null)
			GamePrefs.prefs = PreferenceManager
					.getDefaultSharedPreferences(this.getApplicationContext());

		// Same for SaveGameLoader
		if (SaveGameLoader.prefs == null)
			SaveGameLoader.prefs = PreferenceManager
					.getDefaultSharedPreferences(this.getApplicationContext());

		// Launches are counted only when the tutorial is off or finished; the interstitial check
		// near the end of onCreate uses this count.
		if (!GameConfig.tutorialEnabled || GamePrefs.getTutorialStep() == -1) {

			SharedPreferences.Editor editor = GamePrefs.prefs.edit();
			editor.putInt("appLaunchCount", GamePrefs.getLaunchCount() + 1);
			editor.commit();
		}

		// Ads/Rate Routine
		if (!SaveGameLoader.hasSavedGame()) {
			// The interstitial is prepared by an earlier Game's onCreate and shown here only when
			// no saved game is being resumed. If one exists but has not loaded yet, it is neither
			// shown nor dropped, and the rate prompt is skipped on this launch.
			if (AdManager.interstitial != null) {
				if (AdManager.interstitial.isLoaded()) {
					AdManager.interstitial.show();
					interstitialShown = true;
				}
			} else {
				// The prompt also requires appShowRate to be true (its default) and
				// AdManager.isRateAvailable to agree.
				boolean shouldRemind = false;

				// The rate prompt appears once wins reach rateWinThreshold *
				// appShowRateTry^rateRetryExponent. For example, a threshold of 10, try 2 and
				// rateRetryExponent 2 need 40 wins, so each retry pushes the prompt further out.
				if (GamePrefs.prefs.getBoolean("appShowRate", true)
						&& GamePrefs.getWinCount() >= GameConfig.rateWinThreshold
								* Math.pow(GamePrefs.prefs.getInt(
										"appShowRateTry", 1),
										GameConfig.rateRetryExponent)) {
					shouldRemind = true;
				}

				// The rate dialog opens as a separate activity on top of the game, with the extra
				// "source" set to "Rate" so that dialog can tell which prompt it is.
				if (shouldRemind && AdManager
						.isRateAvailable(this.getApplicationContext())) {
					Intent intent = new Intent(this.getApplicationContext(),
							OkCancelDialog.class);
					intent.putExtra("source", "Rate");
					startActivity(intent);
				}
			}
		}

		// Rest of onCreate for view
		super.onCreate(savedInstanceState);
		// The Facebook helper is created after the base onCreate and gets the saved state so it
		// can restore its own session data.
		facebookHelper = new UiLifecycleHelper(this, null);
		facebookHelper.onCreate(savedInstanceState);
		// Every findViewById call below depends on this layout being set first.
		setContentView(R.layout.game);

		View mainLayout = findViewById(R.id.layoutfondo);
		View rootView = mainLayout.getRootView();
		// Paints the whole window black behind the layout, including areas the layout does not
		// cover.
		rootView.setBackgroundColor(getResources().getColor(
				android.R.color.black));

		((TextView) findViewById(R.id.nivelActual)).setText(String
				.valueOf(GamePrefs.getGameLevel()));
		((TextView) findViewById(R.id.nivelSiguiente)).setText(String
				.valueOf(GamePrefs.getGameLevel() + 1));

		// for custom font
		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/Adam.otf");
		((TextView) findViewById(R.id.youwintext)).setTypeface(font);
		((TextView) findViewById(R.id.textnivel)).setTypeface(font);
		((TextView) findViewById(R.id.nivelActual)).setTypeface(font);
		((TextView) findViewById(R.id.nivelSiguiente)).setTypeface(font);
		((TextView) findViewById(R.id.textMonedas)).setTypeface(font);

		// The next-level button stays in the layout throughout play; finishLevel makes it visible
		// and repositions it on the win panel.
		findViewById(R.id.next).setOnClickListener(new NewGameClickListener(this));

		// These metrics are captured now and used only at the end of onCreate to store
		// GameConfig.screenWidth.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Load the model
		level = new ShipBoard((byte) 0);

		// Check if there is a saved game to be restored
		if (SaveGameLoader.hasSavedGame()) {
			// Runs after the empty board exists and before any view reads level, so the challenge
			// styling, ship counters and grid below see whatever the restore changes on this
			// activity.
			SaveGameLoader.restoreGame(this);
		}
		// Challenge boards get black header text, a challenge label and the challenge header
		// colour; other boards show the round as current/roundsPerChallenge, e.g. 3/5.
		if (level.isChallenge() == true) {
			((TextView) findViewById(R.id.textMonedas)).setTextColor(this
					.getResources().getColor(android.R.color.black));
			((TextView) findViewById(R.id.textnivel)).setTextColor(this
					.getResources().getColor(android.R.color.black));
			((TextView) findViewById(R.id.textnivel)).setText(this
					.getResources().getString(R.string.challenge));
			((TextView) findViewById(R.id.textnivel)).setTextSize(15);
			findViewById(R.id.layoutfondotop).setBackgroundColor(
					this.getResources().getColor(R.color.colorChallenge));

		} else {
			((TextView) findViewById(R.id.textnivel)).setText(String
					.valueOf(GamePrefs.getCurrentRound())
					+ "/"
					+ String.valueOf(GameConfig.roundsPerChallenge));
		}

		// Create the ad object
		Context context = this.getApplicationContext();
		// Get an Ad View object from the Google Ads API
		AdManager.adView = new AdView(context);
		// Keeping a private reference lets onDestroy destroy this instance's banner even after the
		// static field has moved on.
		banner = AdManager.adView;

		// setLayerType exists only from API 11, hence the version guard; the banner is then drawn
		// with a software layer instead of hardware acceleration.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			AdManager.adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// Configure ad's appearance, size and type.
		AdManager.adView.setAdSize(AdSize.SMART_BANNER);
		AdManager.adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

		// Request the ad
		AdRequest adRequest;

		// In test mode the request names AdManager.testDeviceId as a test device; otherwise a
		// plain request is built.
		if (AdManager.testMode) {
			adRequest = (new AdRequest.Builder()).addTestDevice(
					AdManager.testDeviceId).build();
		} else {
			adRequest = new AdRequest.Builder().build();
		}

		// The request is sent even when the 4:3 branch below leaves the banner unattached.
		AdManager.adView.loadAd(adRequest);

		// Add ad to the parent layout
		if (GamePrefs.prefs.getBoolean("appScreen43", false) == true) {
			// On 4:3 screens the ad container gets zero width, zero height and zero weight, and
			// both separators are removed from layout, so the board takes that space.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					0, 0, 0.0f);

			findViewById(R.id.RelativeLayoutDown)
					.setLayoutParams(layoutParams);

			findViewById(R.id.separator1).setVisibility(View.GONE);
			findViewById(R.id.separator2).setVisibility(View.GONE);

		} else {
			((RelativeLayout) findViewById(R.id.RelativeLayoutDown))
					.addView(AdManager.adView);

		}

		// A new interstitial is prepared only on every interstitialInterval-th counted launch, and
		// only when appShowRate is false or appShowRateTry is above 1. With an interval of 3,
		// launch counts 3, 6 and 9 qualify. The interval must not be 0, since int modulo by zero
		// throws.
		if (GamePrefs.getLaunchCount() % GameConfig.interstitialInterval == 0
				&& (GamePrefs.prefs.getBoolean("appShowRate", true) == false || GamePrefs
						.prefs.getInt("appShowRateTry", 1) > 1)) {

			// Prepare an interstitial ad
			AdManager.interstitial = null;
			// Built on the application context and stored statically, so it can outlive this
			// activity and be shown by a later Game's onCreate once it reports isLoaded.
			AdManager.interstitial = new PublisherInterstitialAd(this.getApplicationContext());
		    AdManager.interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
			// This listener holds this activity, which is why onDestroy clears it before the ad is
			// handed on to the next Game.
			AdManager.interstitial.setAdListener(new GameAdListener(this));
			 PublisherAdRequest request = new PublisherAdRequest.Builder().build();

			 // In test mode the plain request built just above is replaced by one that names the
			 // test device.
			 if	(AdManager.testMode) {
				 request = new PublisherAdRequest.Builder().addTestDevice(AdManager.testDeviceId).build();
			 }
			

			AdManager.interstitial.loadAd(request);

		}

		findViewById(R.id.shareGamew).setOnClickListener(
				new ShareGameTextClickListener(this));

		findViewById(R.id.shareGamef).setOnClickListener(
				new ShareGameFacebookClickListener(this));

		// Everything Plus and Facebook related sits in one try block, so any failure is only
		// logged to Crashlytics and the level still starts without a +1 button.
		try {
			// This activity is registered for connection callbacks and failures, and those methods
			// are empty.
			apiClient = new GoogleApiClient.Builder(
					this.getApplicationContext()).addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).addApi(Plus.API)
					.addScope(Plus.SCOPE_PLUS_LOGIN).build();

			plusOneButton = new PlusOneButton(this);
			facebookHelper = new UiLifecycleHelper(this, null);
			facebookHelper.onCreate(savedInstanceState);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.setMargins(0, 0, 0, 20);
			plusOneButton.setLayoutParams(params);

			plusOneButton.setSize(PlusOneButton.SIZE_TALL);
			plusOneButton.setAnnotation(PlusOneButton.ANNOTATION_NONE);

			// The fixed id lets onResume and finishLevel find this button again with findViewById.
			// If this block failed, that lookup returns null.
			plusOneButton.setId(R.id.plus_one_button_2);
			((RelativeLayout) findViewById(R.id.youwin))
					.addView(plusOneButton);

			((PlusOneButton) findViewById(R.id.plus_one_button_2))
					.setOnPlusOneClickListener(new GamePlusOneListener(this));
		} catch (Exception e) {
			Crashlytics.logException(e);
		}

		// Show the current coins
		((TextView) findViewById(R.id.textMonedas)).setText(String
				.valueOf(GamePrefs.getCoins()));

		// Screen views are reported only outside the tutorial, with the level id in the name.
		if (!GameConfig.tutorialEnabled || GamePrefs.getTutorialStep() == -1) {
			AnalyticsHelper.sendScreenView("Puzzle Play " + level.getLevelId());
		}

		if (AdManager.testMode == true) {
			Toast.makeText(getApplicationContext(),
					"User level: " + GamePrefs.getUserLevel(), Toast.LENGTH_SHORT)
					.show();
		}

		// Example of the estimate: 120 seconds on a size-8 board with difficulty 3 gives 120 -
		// 8*3*2.0 = 72.0.
		if (AdManager.testMode == true) {
			// Estimate fast time to solve level
			double fastTime = GamePrefs.getLastLevelSecondsSolve()
					- GamePrefs.getLastLevelSize()
							* GamePrefs.getLastLevelDifficulty() * 2.0;

			Toast.makeText(getApplicationContext(),
					"Last is good time?: " + LevelSelector.isLastSolveFast()
							+ " " + fastTime, Toast.LENGTH_LONG).show();
		}

		// The current screen width in pixels is stored in GameConfig.screenWidth.
		GameConfig.screenWidth = metrics.widthPixels;

		// The listener object gets this activity; this button can be resized for G+ levels or
		// hidden further down.
		findViewById(R.id.infoButton).setOnClickListener(
				new TutorialButtonListener(this));

		// Resize the view based on screen width
		WindowManager wm = (WindowManager) this.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// The display width is used for both sides, so the grid is square. At 1080 px the margin
		// is 54, giving a 1026 x 1026 grid.
		int vheight = display.getWidth();
		int vmargin = (int) (vheight * 0.05);
		gridView = (GridView) findViewById(R.id.gridViewCustom);
		GridAdapter adapter = new GridAdapter(this.getApplicationContext(),
				level);

		// The grid has one more column than the board size; a size of 8 gives 9 columns.
		gridView.setNumColumns(level.getBoardSize() + 1);

		gridView.setAdapter(adapter);
		// The existing layout params are edited in place and set again so the new size takes
		// effect.
		ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) ((GridView) findViewById(R.id.gridViewCustom))
				.getLayoutParams();
		params.height = vheight - vmargin;
		params.width = vheight - vmargin;
		findViewById(R.id.gridViewCustom).setLayoutParams(params);

		// From here on, cell taps are handled until finishLevel removes this listener.
		gridView.setOnItemClickListener(new CellClickListener(this));

		// Tools
		findViewById(R.id.radar1).setActivated(true);

		// Each tool gets its own listener object holding this activity; finishLevel removes all
		// five, and the radar tool starts out activated.
		findViewById(R.id.water).setOnClickListener(
				new WaterSelectClickListener(this));

		findViewById(R.id.boat).setOnClickListener(
				new BoatSelectClickListener(this));

		findViewById(R.id.eraser).setOnClickListener(
				new EraserButtonListener(this));

		findViewById(R.id.help).setOnClickListener(
				new HelpButtonListener(this));

		findViewById(R.id.radar1).setOnClickListener(
				new RadarButtonListener(this));

		// Counters

		((TextView) findViewById(R.id.boatxn1)).setText("x"
				+ String.valueOf(level.getShipCount(1)));
		((TextView) findViewById(R.id.boatxn2)).setText("x"
				+ String.valueOf(level.getShipCount(2)));
		((TextView) findViewById(R.id.boatxn3)).setText("x"
				+ String.valueOf(level.getShipCount(3)));
		((TextView) findViewById(R.id.boatxn4)).setText("x"
				+ String.valueOf(level.getShipCount(4)));

		// Set the start time for the level
		level.setStartTime(SystemClock.uptimeMillis());

		// Both the count label and the ship image of each size get listeners, and finishLevel
		// clears all eight.
		findViewById(R.id.boatxn1).setOnClickListener(
				new BoatCount1ClickListener(this));

		findViewById(R.id.boatxn2).setOnClickListener(
				new BoatCount2ClickListener(this));

		findViewById(R.id.boatxn3).setOnClickListener(
				new BoatCount3ClickListener(this));

		findViewById(R.id.boatxn4).setOnClickListener(
				new BoatCount4ClickListener(this));

		findViewById(R.id.boatx1).setOnClickListener(new BoatImage1ClickListener(this));
		findViewById(R.id.boatx2).setOnClickListener(new BoatImage2ClickListener(this));
		findViewById(R.id.boatx3).setOnClickListener(new BoatImage3ClickListener(this));
		findViewById(R.id.boatx4).setOnClickListener(new BoatImage4ClickListener(this));

		// Tutorial step 0 opens the tutorial screen on top of the game, except on G+ levels.
		if (GamePrefs.getTutorialStep() == 0 && !GamePrefs.isGplusLevel()) {
			Intent intent = new Intent(getApplicationContext(),
					InfoTutorial.class);
			startActivity(intent);

		}

		// On G+ levels the round text is hidden and the info button becomes a 35 dp square at the
		// right edge, for example 70 x 70 px at density 2.0.
		if (GamePrefs.isGplusLevel()) {
			findViewById(R.id.textnivel).setVisibility(View.GONE);

			int dpValue1 = 35;
			float d1 = this.getResources().getDisplayMetrics().density;
			int margin1 = (int) (dpValue1 * d1);

			int dpValue2 = 35;
			float d2 = this.getResources().getDisplayMetrics().density;
			int margin2 = (int) (dpValue2 * d2);

			RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(margin1, margin2);
			infoParams.addRule(RelativeLayout.CENTER_VERTICAL);
			infoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			infoParams.setMargins(0, 0, 10, 0);
			findViewById(R.id.infoButton).setLayoutParams(infoParams);

		}

		// A first tutorial step of -1 in GameConfig hides the info button.
		if (GameConfig.firstTutorialStep == -1)
			findViewById(R.id.infoButton).setVisibility(View.GONE);

	}

	@Override
	protected void onResume() {
		// The base class resumes first, then the Facebook helper and the +1 button are refreshed
		// inside a try block, since the button may not exist.
		super.onResume();

		try {
			if (facebookHelper != null)
				facebookHelper.onResume();

			String siteUrl1 = getResources().getString(
					R.string.playstore_url_gplus).toString();

			// Refresh the plus one button
			((PlusOneButton) findViewById(R.id.plus_one_button_2)).initialize(
					siteUrl1, 0);

			// Facebook log
			AppEventsLogger.activateApp(this);
		} catch (Exception e) {
			Crashlytics.logException(e);
		}

	}

	/**
	 * Runs on every focus change, not only the first, so the Facebook share button is hidden again
	 * whenever the share dialog cannot be presented.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (firstFocus == true) {
			firstFocus = false;
		}

		try {
			boolean canPresentShareDialog = FacebookDialog.canPresentShareDialog(
					getApplicationContext(),
					FacebookDialog.ShareDialogFeature.SHARE_DIALOG);

			if (!canPresentShareDialog) {
				findViewById(R.id.shareGamef).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Crashlytics.logException(e);
		}
	}

	/**
	 * Back always returns to Home and finishes this activity instead of only closing it; onPause
	 * then saves the board unless the level has ended.
	 */
	@Override
	public void onBackPressed() {
		// home operation.
		Intent myIntent = new Intent().setClass(getApplicationContext(),
				Home.class);
		startActivity(myIntent);
		finish();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Ends a won level: locks input, clears the save, pays winCoins, advances the stored level,
	 * round or G+ id, unlocks achievements, picks one of three win panels and stores last-level
	 * stats. It starts an animation and a listener for each panel, so it should run once per
	 * level.
	 */
	public final void finishLevel() {
		// Disable all input sources
		gridView.setOnItemClickListener(null);
		// Removing every listener stops further moves or tool changes while the win panel is
		// shown.
		findViewById(R.id.boatx1).setOnClickListener(null);
		findViewById(R.id.boatxn1).setOnClickListener(null);
		findViewById(R.id.boatx2).setOnClickListener(null);
		findViewById(R.id.boatxn2).setOnClickListener(null);
		findViewById(R.id.boatx3).setOnClickListener(null);
		findViewById(R.id.boatxn3).setOnClickListener(null);
		findViewById(R.id.boatx4).setOnClickListener(null);
		findViewById(R.id.boatxn4).setOnClickListener(null);

		findViewById(R.id.water).setOnClickListener(null);
		findViewById(R.id.boat).setOnClickListener(null);
		findViewById(R.id.eraser).setOnClickListener(null);
		findViewById(R.id.help).setOnClickListener(null);
		findViewById(R.id.radar1).setOnClickListener(null);

		// Set before anything else can pause the activity, so onPause clears the save instead of
		// writing the finished board back.
		gameEnded = true;

		SaveGameLoader.clearSavedGame();
		SharedPreferences.Editor editor = GamePrefs.prefs.edit();
		// The hint marker for the last level is reset to 0 because the level is finished.
		editor.putInt("lastLevelHintShowed", 0);
		editor.commit();

		// Play victory sound
		if (GamePrefs.isSoundActive()) {
			// Any earlier player is released before a new one is created. MediaPlayer.create
			// returns null when it cannot create a player, hence the check before start.
			releasePlayer(player);
			player = MediaPlayer.create(getApplicationContext(), R.raw.win);

			if (player != null) {
				player.start();
			}
		}

		// Track the win streak
		if (GameConfig.winStreakEnabled && GamePrefs.getTutorialStep() == -1 && !GamePrefs.isGplusLevel()) {
			// A win adds one to the win streak and resets the losing streak to 0, each written
			// with its own editor and commit.
			SharedPreferences.Editor editorWinStreak = GamePrefs.prefs.edit();
			editorWinStreak.putInt("playerWinInARow",
					GamePrefs.prefs.getInt("playerWinInARow", 0) + 1);
			editorWinStreak.commit();

			SharedPreferences.Editor editorWinStreakLost = GamePrefs.prefs
					.edit();
			editorWinStreakLost.putInt("playerLoseInARow", 0);
			editorWinStreakLost.commit();

			// Achievements are attempted only while the Games client is connected. Each threshold
			// is checked on its own, so a streak of 12 unlocks both the 5-win and the 10-win
			// achievement.
			if (getApiClient().isConnected()) {
				if (GamePrefs.getWinStreak() >= 5) {
					// unlock achievement
					Games.Achievements.unlock(
							getApiClient(),
							getString(R.string.achievement_6));
				}

				if (GamePrefs.getWinStreak() >= 10) {
					// unlock achievement
					Games.Achievements.unlock(
							getApiClient(),
							getString(R.string.achievement_7));
				}

				if (GamePrefs.getWinStreak() >= 20) {
					// unlock achievement
					Games.Achievements.unlock(
							getApiClient(),
							getString(R.string.achievement_8));
				}
			}
		}

		if (GamePrefs.isGplusLevel()) {
			// G+ wins are counted separately, and the 5-win G+ achievement checks the value just
			// committed.
			SharedPreferences.Editor editorWinStreak = GamePrefs.prefs.edit();
			editorWinStreak.putInt("playerWinGPlus",
					GamePrefs.prefs.getInt("playerWinGPlus", 0) + 1);
			editorWinStreak.commit();

			if (getApiClient().isConnected()) {
				if (GamePrefs.prefs.getInt("playerWinGPlus", 0) >= 5) {
					// unlock achievement
					Games.Achievements.unlock(
							getApiClient(),
							getString(R.string.achievement_12));
				}
			}
		}

		// Finish the tutorial
		if (GamePrefs.getTutorialStep() == 1 && !GamePrefs.isGplusLevel()) {
			// Winning while at tutorial step 1 ends the tutorial by setting the step to -1.
			GamePrefs.setTutorialStep(-1);
		}

		// Every win pays winCoins coins; the win text below shows the same amount.
		GamePrefs.addCoins(GameConfig.winCoins);

		// This editor collects the skip flag and the next level id, and it is committed in both
		// branches below.
		SharedPreferences.Editor editorCh = GamePrefs.prefs.edit();
		// Each branch below overwrites this. A -1 from getSkipLevel later marks that every level
		// has been played.
		int nextLevelId = 1;

		if (!GamePrefs.isGplusLevel()) {

			// The level just solved loses its skip flag under the key playerSkipLevel_ followed by
			// its id.
			editorCh.putBoolean("playerSkipLevel_"
					+ GamePrefs.getCurrentLevelId(), false);

			// Round 0 is the challenge round. It raises the game level, then moves to the next
			// challenge id. Past maxChallengeId it falls back to a skipped level, and -1 means
			// nothing is left.
			if (GamePrefs.getCurrentRound() == 0) {
				// In the challenge branch the skip flag is committed before the game level changes
				// and the next challenge id is looked up.
				editorCh.commit();

				SharedPreferences.Editor editorCh2 = GamePrefs.prefs.edit();
				// The game level rises only on challenge-round wins; normal rounds leave it
				// unchanged.
				editorCh2.putInt("playerGameLevel", GamePrefs.getGameLevel() + 1);
				editorCh2.commit();

				// With no stored challenge the count starts from minChallengeId. A stored 12 gives
				// 13, and if maxChallengeId is 12, getSkipLevel supplies the id instead.
				nextLevelId = GamePrefs.prefs.getInt("playerCurrentChallenge",
						GameConfig.minChallengeId) + 1;

				// Check if exceeded level count
				if (nextLevelId > GameConfig.maxChallengeId) {
					nextLevelId = GamePrefs.getSkipLevel();
				}

				editorCh.putInt("playerCurrentChallenge", nextLevelId);


			} else {
				// Other rounds advance the normal level id, with the same skipped-level fallback
				// beyond maxLevelId.
				nextLevelId = GamePrefs.prefs.getInt("playerCurrentLevel",
						GameConfig.minLevelId) + 1;

				// Check if exceeded level count
				if (nextLevelId > GameConfig.maxLevelId) {
					nextLevelId = GamePrefs.getSkipLevel();
				}

				editorCh.putInt("playerCurrentLevel", nextLevelId);


			}

			editorCh.commit();

			// Sum the round in all cases
			SharedPreferences.Editor editorCh2 = GamePrefs.prefs.edit();
			// The round counts from 0 up to roundsPerChallenge and then wraps to 0. For example,
			// with roundsPerChallenge 5: 0,1,2,3,4,5,0.
			if (GamePrefs.getCurrentRound() == GameConfig.roundsPerChallenge) {
				// A stored round equal to roundsPerChallenge wraps to 0, so the next win is the
				// challenge round again.
				editorCh2.putInt("playerCurrentRound", 0);

			} else {

				editorCh2.putInt("playerCurrentRound",
						GamePrefs.getCurrentRound() + 1);
			}
			editorCh2.commit();
		} else {
			// gplus section
			int gPlusLevel = GamePrefs.prefs.getInt("playerCurrentGplus",
					GameConfig.helpCost) + 1;
			// Without a stored G+ id this counts on from 2, the value of helpCost, and past
			// minGplusId it wraps back to 2.
			if (gPlusLevel > GameConfig.minGplusId) {
				gPlusLevel = GameConfig.helpCost;
			}

			nextLevelId = gPlusLevel;
			editorCh.putInt("playerCurrentGplus", gPlusLevel);
			editorCh.commit();

		}

		// The win count feeds the rate-prompt threshold checked in onCreate.
		SharedPreferences.Editor editorWin = GamePrefs.prefs.edit();
		editorWin.putInt("appWinCount", GamePrefs.getWinCount() + 1);
		editorWin.commit();

		// Coin achievements
		if (getApiClient().isConnected()) {
			if (GamePrefs.getCoins() >= 500) {
				Games.Achievements.unlock(
						getApiClient(),
						getString(R.string.achievement_14));
			}

			if (GamePrefs.getCoins() >= 1000) {
				Games.Achievements.unlock(
						getApiClient(),
						getString(R.string.achievement_15));
			}

		}

		// All levels played
		if (nextLevelId == -1) {
			// Execution continues after finish(), so the rest of this method still stores stats
			// and sets up a win panel before the activity closes.
			SharedPreferences.Editor editorCh2 = GamePrefs.prefs.edit();
			editorCh2.putBoolean("playerFinishGame", true);
			editorCh2.commit();

			gameEnded = true;

			// Return to main page
			Intent myIntent = new Intent().setClass(getApplicationContext(),
					Home.class);
			startActivity(myIntent);
			finish();
		}

		// Elapsed play time in whole seconds is stored through setSecondsSolve. For example, 95400
		// ms gives 95.
		level.setSecondsSolve((int) ((SystemClock.uptimeMillis() - level
				.getStartTime()) / 1000));

		// The finish event is reported under the same tutorial rule as the play event in onCreate.
		if (!GameConfig.tutorialEnabled || GamePrefs.getTutorialStep() == -1) {
			AnalyticsHelper.sendScreenView("Finish Play " + level.getLevelId());
		}

		// The challenge panel reads the game level after the increment above. With a stored level
		// of 8 it shows 7, 8 and 9 as previous, current and next.
		if (level.isChallenge() == true) {
			// If the +1 setup in onCreate failed, findViewById returns null and setVisibility
			// throws; the empty catch lets the panel carry on.
			try {
				findViewById(R.id.plus_one_button_2).setVisibility(View.GONE);
			} catch (Exception e) {

			}
			((TextView) findViewById(R.id.youwintext)).setText(this
					.getResources().getString(R.string.winChallenge));
			findViewById(R.id.shareGamef)
					.setVisibility(View.VISIBLE);
			findViewById(R.id.shareGamew)
					.setVisibility(View.VISIBLE);
			findViewById(R.id.next).setVisibility(View.VISIBLE);
			findViewById(R.id.currentLevelwin)
					.setVisibility(View.VISIBLE);
			findViewById(R.id.logomonedawin)
					.setVisibility(View.GONE);
			findViewById(R.id.youwinwhat)
					.setVisibility(View.GONE);

			((TextView) findViewById(R.id.nivelActualwin))
					.setText(String.valueOf(GamePrefs.getGameLevel()));
			((TextView) findViewById(R.id.nivelSiguientewin)).setText(String
					.valueOf((GamePrefs.getGameLevel() + 1)));
			((TextView) findViewById(R.id.nivelAnteriorwin)).setText(String
					.valueOf((GamePrefs.getGameLevel() - 1)));

			// Show message and facebook button
			gameEnded = true;
			// The next button becomes 110 x 40 dp at the bottom of the panel, for example 165 x 60
			// px at density 1.5.
			int dpValue1 = 110;
			float d1 = this.getResources().getDisplayMetrics().density;
			int margin1 = (int) (dpValue1 * d1);

			int dpValue2 = 40;
			float d2 = this.getResources().getDisplayMetrics().density;
			int margin2 = (int) (dpValue2 * d2);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					margin1, margin2);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.setMargins(0, 0, 0, 20);
			findViewById(R.id.next).setLayoutParams(params);

			Animation slideAnim = AnimationUtils.loadAnimation(
					this.getApplicationContext(), R.anim.slide_in);
			findViewById(R.id.youwin).startAnimation(slideAnim);

			// The listener is attached right after startAnimation, while the animation is still on
			// the UI thread's queue, so it still receives the animation's events.
			slideAnim.setAnimationListener(new ChallengeWinAnimationListener(this));

			// Submit the score and unlock level achievements
			if (getApiClient().isConnected()) {
				// The leaderboard score is the game level, not coins or time.
				Games.Leaderboards.submitScore(
						getApiClient(),
						getString(R.string.leaderboard_id),
						GamePrefs.getGameLevel());
			}

			if (getApiClient().isConnected()) {
				// The five level achievements unlock at 10, 20, 30, 40 and 50, each checked on its
				// own, so level 35 unlocks the first three.
				if (GamePrefs.getGameLevel() >= 10) {
					// unlock achievement
					Games.Achievements.unlock(
							getApiClient(),
							getString(R.string.achievement_1));
				}

				if (GamePrefs.getGameLevel() >= 20) {
					// unlock achievement
					Games.Achievements.unlock(
							getApiClient(),
							getString(R.string.achievement_2));
				}

				if (GamePrefs.getGameLevel() >= 30) {
					// unlock achievement
					Games.Achievements.unlock(
							getApiClient(),
							getString(R.string.achievement_3));
				}

				if (GamePrefs.getGameLevel() >= 40) {
					// unlock achievement
					Games.Achievements.unlock(
							getApiClient(),
							getString(R.string.achievement_4));
				}

				if (GamePrefs.getGameLevel() >= 50) {
					// unlock achievement
					Games.Achievements.unlock(
							getApiClient(),
							getString(R.string.achievement_5));
				}

			}
		} else {
			// Checking if challenge
			if (GamePrefs.getCurrentLevelId() >= GameConfig.minChallengeId
					&& GamePrefs.getCurrentLevelId() <= GameConfig.maxChallengeId) {

				// Next level is a challenge
				((TextView) findViewById(R.id.youwintext)).setText(this
						.getResources().getString(R.string.nextisreto));
				// The advisor text tells the player the coming level is a challenge, and the share
				// buttons and next button are shown.
				findViewById(R.id.challengeAdvisor)
						.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.challengeAdvisor)).setText(this
						.getResources().getString(
								R.string.challengeAdvisorTurned));

				findViewById(R.id.shareGamef)
						.setVisibility(View.VISIBLE);
				findViewById(R.id.shareGamew)
						.setVisibility(View.VISIBLE);
				findViewById(R.id.next).setVisibility(View.VISIBLE);

				int dpValue1 = 110;
				float d1 = this.getResources().getDisplayMetrics().density;
				int margin1 = (int) (dpValue1 * d1);

				int dpValue2 = 40;
				float d2 = this.getResources().getDisplayMetrics().density;
				int margin2 = (int) (dpValue2 * d2);

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						margin1, margin2);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				// Here the next button sits below the advisor text rather than at the panel
				// bottom.
				params.addRule(RelativeLayout.BELOW, R.id.challengeAdvisor);
				params.setMargins(0, 5, 0, 0);
				findViewById(R.id.next).setLayoutParams(params);

				findViewById(R.id.logomonedawin)
						.setVisibility(View.GONE);
				findViewById(R.id.youwinwhat)
						.setVisibility(View.GONE);

				// The animation and its listener are set up the same way as in the challenge
				// branch.
				gameEnded = true;
				Animation slideAnim = AnimationUtils.loadAnimation(
						this.getApplicationContext(), R.anim.slide_in);
				findViewById(R.id.youwin).startAnimation(slideAnim);
				slideAnim.setAnimationListener(new ChallengeNextAnimationListener(this));

			} else {
				// Its normal victory
				Animation slideAnim = AnimationUtils.loadAnimation(
						this.getApplicationContext(), R.anim.slide_in);
				// Same null lookup guard as in the challenge branch.
				try {
					findViewById(R.id.plus_one_button_2)
							.setVisibility(View.GONE);
				} catch (Exception e) {

				}
				// G+ levels show no rounds-left advisor.
				if (!GamePrefs.isGplusLevel()) {
					findViewById(R.id.challengeAdvisor)
							.setVisibility(View.VISIBLE);
					// The round was already advanced above, so this counts the rounds left before
					// the next challenge. With roundsPerChallenge 5 and the stored round now 2, it
					// shows 4.
					String nextReto = String.valueOf(GameConfig.roundsPerChallenge
							- (GamePrefs.getCurrentRound() - 1));
					((TextView) findViewById(R.id.challengeAdvisor)).setText(this
							.getResources().getString(
									R.string.challengeAdvisorN2Reto, nextReto));

					((TextView) findViewById(R.id.challengeAdvisor))
							.setTextSize(20);

				}
				// The animation starts only after the advisor text is set; the coins line then
				// shows winCoins, the amount added above.
				findViewById(R.id.youwin).startAnimation(slideAnim);

				((TextView) findViewById(R.id.youwinwhat)).setText(this
						.getResources().getString(
								R.string.winwhat,
								String.valueOf(GameConfig.winCoins)));

				// This branch uses its own round-win listener, separate from the two challenge
				// branches.
				slideAnim.setAnimationListener(new RoundWinAnimationListener(this));

			}
		}

		// Store stats of the last level
		// These last-level stats feed the fast-solve estimate shown in test mode on the next
		// launch.
		SharedPreferences.Editor editorLL1 = GamePrefs.prefs.edit();
		// These values come from the board after setSecondsSolve above, so lastLevelSecondsSolve
		// is this level's time; each value is committed with its own editor.
		editorLL1.putInt("lastLevelSize", level.getBoardSize());
		editorLL1.commit();

		SharedPreferences.Editor editorLL2 = GamePrefs.prefs.edit();
		editorLL2.putInt("lastLevelDifficulty", level.getDifficulty());
		editorLL2.commit();

		SharedPreferences.Editor editorLL3 = GamePrefs.prefs.edit();
		editorLL3.putInt("lastLevelSecondsSolve", level.getSecondsSolve());
		editorLL3.commit();

		SharedPreferences.Editor editorLL4 = GamePrefs.prefs.edit();
		editorLL4.putBoolean("lastLevelAutoSolve", level.isRadarOn());
		editorLL4.commit();

		SharedPreferences.Editor editorLL5 = GamePrefs.prefs.edit();
		editorLL5.putInt("lastLevelHelpsUsed", level.getHelpsUsed());
		editorLL5.commit();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes the getIntent calls below return this new intent rather than the one
		// that first started the activity.
		this.setIntent(intent);

		// A purchase deducts solveCost right away. With 300 coins and a cost of 50, coinsBefore is
		// 300 and coinsAfter is 250, and the display starts at 300.
		if (this.getIntent().getStringExtra("Source").equals("Buy")) {
			coinsBefore = GamePrefs.getCoins();
			GamePrefs.addCoins(GameConfig.solveCost * -1);
			coinsAfter = GamePrefs.getCoins();
			updateCoinsDisplay();
			// The purchase achievement is attempted only while the Games client is connected.
			if (getApiClient().isConnected()) {
				// unlock achievement
				Games.Achievements.unlock(getApiClient(),
						getString(R.string.achievement_11));
			}

			// Every purchase is also reported as an analytics event.
			AnalyticsHelper.sendEvent("Buy +Solve");
		}

		// Bring here the tutorial mode
		if (GameConfig.tutorialEnabled) {
			// A Tutorial intent ends the tutorial by setting the step to -1 and shows the tutorial
			// overlay with its first text, except on G+ levels.
			if (this.getIntent().getStringExtra("Source").equals("Tutorial")
					&& GamePrefs.getTutorialStep() != -1 && !GamePrefs.isGplusLevel()) {

				GamePrefs.setTutorialStep(-1);

				findViewById(R.id.tutorialLayout).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.tutorialText)).setText(this
						.getResources().getString(R.string.tutorial_1));
			}
		}

	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// The result is forwarded to the Facebook helper with a callback object that holds this
		// activity.
		super.onActivityResult(requestCode, resultCode, data);

		facebookHelper.onActivityResult(requestCode, resultCode, data,
				new FacebookCallbackListener(this));

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Each board field is written under its own saveGame_ key, and arrays are stored one
		// element per key plus a _length key so the loader knows how many to read back.
		if (!gameEnded) {
			// Save the current game
			SharedPreferences.Editor editor = SaveGameLoader.prefs.edit();
			editor.putBoolean("saveIsSaved", true);
			editor.putInt("saveGame_level_id", level.getLevelId());
			editor.putInt("saveGame_level_sizeStartBoard",
					level.getLevelSize());
			editor.putInt("saveGame_level_boatNumber", level.getDifficulty());
			editor.putInt("saveGame_level_sizeGameBoard", level.getStride());
			editor.putInt("saveGame_level_countBoats", level.getBoatCount());
			editor.putInt("saveGame_level_countHelps", level.getMarkedCount());
			editor.putLong("saveGame_level_startTime", level.getStartTime());
			editor.putInt("saveGame_level_secondsSolve", level.getSecondsSolve());
			editor.putBoolean("save_level_isAutoSolveSaved",
					level.isRadarOn());
			editor.putInt("saveGame_level_helpsUsed", level.getHelpsUsed());

			// Save the 1-D array arrayHelps
			int N = level.getShipCounts().length;
			// For example, a ship-count array of length 4 becomes keys saveGame_level_arrayHelps_0
			// to _3, plus saveGame_level_arrayHelps_length set to 4.
			for (int i = 0; i < N; ++i) {
				editor.putInt("saveGame_level_arrayHelps_" + i,
						level.getShipCounts()[i]);
			}
			editor.putInt("saveGame_level_arrayHelps_length", N);

			// Save 1-D array gridEmptyBoard
			N = level.getCellStates().length;
			for (int i = 0; i < N; ++i) {
				editor.putInt("saveGame_level_gridEmptyBoard_" + i,
						level.getCellStates()[i]);
			}
			editor.putInt("saveGame_level_gridEmptyBoard_length", N);

			// Save 1-D array gridGame
			N = level.getCellValues().length;

			for (int i = 0; i < N; ++i) {
				editor.putInt("saveGame_level_gridGame_" + i,
						level.getCellValues()[i]);
			}
			editor.putInt("saveGame_level_gridGame_length", N);

			// Save 2-D array arrays
			N = level.getLayout().length;
			// The row count is used for both dimensions, so the layout must be square for every
			// cell to be written.
			for (int i = 0; i < N; ++i) {
				for (int j = 0; j < N; ++j) {
					editor.putInt("saveGame_level_arrays_" + i + "_" + j,
							level.getLayout()[i][j]);
				}
			}
			editor.putInt("saveGame_level_arrays_length", N);

			// All save keys are written in one commit, so the save flag and the board data reach
			// storage together.
			editor.commit();
		} else {
			// Finished - clear saved game
			SaveGameLoader.clearSavedGame();
		}

		try {
			// Paired with activateApp in onResume; a failure is only logged.
			AppEventsLogger.deactivateApp(this);
		} catch (final Exception ex) {
			Crashlytics.logException(ex);
		}
	}

	/** Update the points awarded */
	final void updateCoinsDisplay() {
		((TextView) findViewById(R.id.textMonedas)).setText(String
				.valueOf(coinsBefore));

		// The counting runs on a new thread started with this activity; the text already shows
		// coinsBefore when it starts.
		new Thread(new CoinCounterRunnable(this)).start();
	}

	@Override
	public void onConnected(Bundle arg0) {
	}

	@Override
	public void onConnectionSuspended(int arg0) {
	}

	@Override
	public void onSignInSucceeded() {
	}

	@Override
	public void onSignInFailed() {

	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
	}

	/** Cleanly release a media playback instance */
	private static void releasePlayer(MediaPlayer mediaPlayer) {
		// Stops the player only while it is playing, then always releases it. The caller still
		// holds the released object and must replace or null its own reference.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
		}
	}

	// Reset the tool icons for the given tool
	public final void loadToolIcons(int type) {

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// gridWidth is the screen width minus 60 dp, and gridDensity is the density truncated to
		// int. At 1080 px and density 3.0, these are 900 and 3.
		GameConfig.gridWidth = (int) (metrics.widthPixels - 60
				* getResources().getDisplayMetrics().density);
		GameConfig.gridDensity = (int) getResources().getDisplayMetrics().density;

		// Type 0 resets the boat and eraser icons, type 1 the water and eraser icons, and type 5
		// the water and boat icons. Any other type only updates gridWidth and gridDensity.
		if (type == 0) {
			// getIdentifier returns 0 for a missing name, and getDrawable then throws, so these
			// drawable names must exist in the package.
			int boatres = getResources().getIdentifier("boatselector",
					"drawable", "com.sydavio.battleships");
			findViewById(R.id.boat).setBackgroundDrawable(this
					.getResources().getDrawable(boatres));
			int tempres = getResources().getIdentifier("eraser", "drawable",
					"com.sydavio.battleships");
			findViewById(R.id.eraser).setBackgroundDrawable(this
					.getResources().getDrawable(tempres));
		}

		if (type == 1) {
			int boatres = getResources().getIdentifier("water", "drawable",
					"com.sydavio.battleships");
			findViewById(R.id.water).setBackgroundDrawable(this
					.getResources().getDrawable(boatres));
			int tempres = getResources().getIdentifier("eraser", "drawable",
					"com.sydavio.battleships");
			findViewById(R.id.eraser).setBackgroundDrawable(this
					.getResources().getDrawable(tempres));
		}

		if (type == 5) {
			int boatres = getResources().getIdentifier("water", "drawable",
					"com.sydavio.battleships");
			findViewById(R.id.water).setBackgroundDrawable(this
					.getResources().getDrawable(boatres));
			int tempres = getResources().getIdentifier("boatselector",
					"drawable", "com.sydavio.battleships");
			findViewById(R.id.boat).setBackgroundDrawable(this
					.getResources().getDrawable(tempres));
		}

	}

	// Apply the selected tool to a clicked cell and update the board;
	// selectedTool -5 means that no tool is selected yet
	public final void onCellClicked(View v, final int coord) {
		// gridWidth and gridDensity are recomputed before each tap is handled, as in every refresh
		// method below.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		GameConfig.gridWidth = (int) (metrics.widthPixels - 60
				* getResources().getDisplayMetrics().density);
		GameConfig.gridDensity = (int) getResources().getDisplayMetrics().density;

		int boatres = getResources().getIdentifier("t00100", "drawable",
				"com.sydavio.battleships");

		// Cells of the board
		if (level.isPlayCell(coord)) {
			// With no tool selected a reminder is shown, but the tap still reaches setCellState
			// with -5.
			if (selectedTool == -5) {
				Toast.makeText(getApplicationContext(), R.string.pleaseSelect,
						Toast.LENGTH_LONG).show();
			}

			// For tools 100 and 101 the tapped cell is drawn afterwards by refreshHintCells from
			// the model; only the eraser (-1) sets its background directly.
			if (selectedTool == 101) {
				boatres = getResources().getIdentifier("t00101", "drawable",
						"com.sydavio.battleships");
			}

			if (selectedTool == 100) {
				boatres = getResources().getIdentifier("t00100", "drawable",
						"com.sydavio.battleships");
			}

			if (selectedTool == -1) {
				boatres = getResources().getIdentifier("t00blanco", "drawable",
						"com.sydavio.battleships");
				v.setBackgroundDrawable(this.getResources()
						.getDrawable(boatres));
			}

			// The board records the tool value for this cell before all play cells are redrawn
			// from the model.
			level.setCellState(selectedTool, coord);
			
			refreshHintCells();

		} else {

			// Other cells can only be erased or marked as water
			if (selectedTool == -1) {
				// Outside the play cells only erase (-1) and water (100) have an effect: the
				// tapped view is drawn at once, then the board's edge water mark is cleared or set
				// and play cells are redrawn.
				boatres = getResources().getIdentifier("t00blanco", "drawable",
						"com.sydavio.battleships");
				v.setBackgroundDrawable(this.getResources()
						.getDrawable(boatres));

				level.unmarkEdgeWater(coord);
				refreshMarkedCells();
			}

			if (selectedTool == 100) {
				boatres = getResources().getIdentifier("t00100", "drawable",
						"com.sydavio.battleships");
				v.setBackgroundDrawable(this.getResources()
						.getDrawable(boatres));

				level.markEdgeWater(coord);
				refreshMarkedCells();
			}

		}

		// Order matters: hints are revealed and error cells drawn before the win check, then, once
		// the radar has switched board checking on, a help is revealed if mistakes are flagged.
		if (level.allRevealed()) {
			level.revealHints();
			refreshErrorCells();
		}

		// Run the win routine
		if (level.isWon() == true) {
			// finishLevel removes the cell listener, but this call still goes on to the radar
			// check below.
			finishLevel();
		}

		// With the radar on, each move that leaves flagged mistakes reveals one help and redraws
		// the cells.
		if (level.isRadarOn() && level.flagMistakes()) {
			level.revealOneHelp();
			refreshHintCells();
		}

	}

	/**
	 * Redraws every play cell from its raw state, e.g. state 101 selects drawable t00101.
	 * getChildAt(i) matches cell i only while every cell is a laid-out child of the grid.
	 */
	private void refreshErrorCells() {

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		GameConfig.gridWidth = (int) (metrics.widthPixels - 60
				* getResources().getDisplayMetrics().density);
		GameConfig.gridDensity = (int) getResources().getDisplayMetrics().density;

		// Redraw every play cell
		for (int i = 0; i < level.getCellCount(); ++i) {

			if (level.isPlayCell(i)) {
				int boatres = getResources().getIdentifier(
						"t00" + level.getRawCellState(i), "drawable",
						"com.sydavio.battleships");
				((ImageView) ((GridView) findViewById(R.id.gridViewCustom))
						.getChildAt(i).findViewById(R.id.image))
						.setBackgroundDrawable(this.getResources().getDrawable(
								boatres));

			}

		}

		
	}


	/**
	 * Like the other redraws, but it uses the board's display value, which can include hints and
	 * revealed helps, instead of the raw state.
	 */
	public final void refreshHintCells() {

		

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		GameConfig.gridWidth = (int) (metrics.widthPixels - 60
				* getResources().getDisplayMetrics().density);
		GameConfig.gridDensity = (int) getResources().getDisplayMetrics().density;

		// Redraw every play cell
		for (int i = 0; i < level.getCellCount(); ++i) {

			if (level.isPlayCell(i)) {
				int boatres = getResources().getIdentifier(
						"t00" + level.getDisplayValue(i), "drawable",
						"com.sydavio.battleships");
				((ImageView) ((GridView) findViewById(R.id.gridViewCustom))
						.getChildAt(i).findViewById(R.id.image))
						.setBackgroundDrawable(this.getResources().getDrawable(
								boatres));

			}

		}

	}

	/**
	 * Draws play cells exactly as refreshErrorCells does; it runs after edge water marks change
	 * outside the play cells.
	 */
	private void refreshMarkedCells() {

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		GameConfig.gridWidth = (int) (metrics.widthPixels - 60
				* getResources().getDisplayMetrics().density);
		GameConfig.gridDensity = (int) getResources().getDisplayMetrics().density;

		// Redraw every play cell
		for (int i = 0; i < level.getCellCount(); ++i) {

			if (level.isPlayCell(i)) {
				int boatres = getResources().getIdentifier(
						"t00" + level.getRawCellState(i), "drawable",
						"com.sydavio.battleships");
				((ImageView) ((GridView) findViewById(R.id.gridViewCustom))
						.getChildAt(i).findViewById(R.id.image))
						.setBackgroundDrawable(this.getResources().getDrawable(
								boatres));

			}

		}

	}
}
