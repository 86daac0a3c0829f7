/*
 * Builds one share layout whose text and controls follow the source. onCreate creates the Facebook
 * UiLifecycleHelper and a Plus GoogleApiClient, adds a tall +1 button to the share box, then
 * adjusts views per source. The text and Facebook share views get their own listener classes,
 * while OK and close come to onClick. The lifecycle helper is forwarded onCreate, onResume,
 * onActivityResult and onDestroy. The +1 button is initialized in onResume, and focus changes hide
 * the Facebook share view when the share dialog can't be presented. The connection and sign-in
 * callbacks are empty.
 */
package com.sydavio.battleships.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusOneButton;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.sydavio.battleships.R;
import com.sydavio.battleships.support.GamePrefs;

/**
 * Share and promo dialog. Its content depends on source: "gift" (or its "video" offer), "plusbutton" or "complete".
 */
public class ShareDialog extends BaseGameActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

	GoogleApiClient googleApiClient;
	
    UiLifecycleHelper uiLifecycleHelper;
			
    PlusOneButton plusOneButton;

	int shareIndex = 0;
	String source = "";
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		if (uiLifecycleHelper!=null)
			uiLifecycleHelper.onDestroy();
		plusOneButton = null;
		
		// Drops the children added at runtime, including the +1 button, before swapping in an
		// empty layout.
		RelativeLayout sharebox = ((RelativeLayout)findViewById(R.id.sharebox));
		sharebox.removeAllViews();
		setContentView(R.layout.emptylayout);
		source = null;
		googleApiClient = null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
    	try {
    	    Class.forName("android.os.AsyncTask");
    	} catch(Throwable ignore) {

    	}
    	
		super.onCreate(savedInstanceState);
				
		uiLifecycleHelper = new UiLifecycleHelper(this, null);
		uiLifecycleHelper.onCreate(savedInstanceState);
		
		String textToShare = getIntent().getStringExtra("textToShare");
		
		source = getIntent().getStringExtra("source");
		
		setContentView(R.layout.share_dialog);
									
		// The client and the +1 button are optional: any exception is logged and the dialog still
		// opens without them.
		try {
			googleApiClient = new GoogleApiClient.Builder(getApplicationContext())
			.addConnectionCallbacks(this)
			.addOnConnectionFailedListener(this)
			.addApi(Plus.API)
			.addScope(Plus.SCOPE_PLUS_LOGIN)
			.build();
			RelativeLayout layout = (RelativeLayout)findViewById(R.id.sharebox);
			
	    	// Created in code and pinned bottom-centre, 25 px above the bottom edge. It gets the
	    	// id plus_one_button_2 so the listener lookup below and onResume can find it.
	    	plusOneButton = new PlusOneButton(this);
		    RelativeLayout.LayoutParams lytParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		    lytParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		    lytParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		    lytParams2.setMargins(0, 0, 0, 25);
		    plusOneButton.setLayoutParams(lytParams2);
		    plusOneButton.setSize(PlusOneButton.SIZE_TALL);
		    plusOneButton.setAnnotation(PlusOneButton.ANNOTATION_NONE);			    
		    plusOneButton.setId(R.id.plus_one_button_2);
		    layout.addView(plusOneButton);
			
			((PlusOneButton)findViewById(R.id.plus_one_button_2)).setOnPlusOneClickListener(new SharePlusOneListener(this));	    
	    	
		} catch (Exception e) {Crashlytics.logException(e);}

		// Sources are checked independently. An unknown source keeps the layout defaults but still
		// gets every listener below.
		if (source.equals("gift") || source.equals("video")) {
			((TextView)findViewById(R.id.txtShare)).setText(textToShare);
			((TextView)findViewById(R.id.okButton)).setText(getResources().getString(R.string.button_ok));
		}
		
    	// The +1 offer hides both share views, leaving the +1 button and an OK labelled for
    	// quests.
    	if (source.equals("plusbutton")) {
			((TextView)findViewById(R.id.txtShare)).setText(getResources().getString(R.string.share_dialog_plusbutton_desc));
			((TextView)findViewById(R.id.okButton)).setText(getResources().getString(R.string.button_quests));
			findViewById(R.id.shareGamef).setVisibility(View.GONE);
			findViewById(R.id.shareGamew).setVisibility(View.GONE);
    	}
    	
        if (source.equals("complete")) {
            		
        	// ImageView.setAlpha takes 0 to 255, so 125 draws the badge at about half opacity
        	// (125/255 ≈ 0.49).
        	findViewById(R.id.share_dialog_complete_badge).setVisibility(View.VISIBLE);
        	((ImageView)findViewById(R.id.share_dialog_complete_badge)).setAlpha(125);
        	
    		((TextView)findViewById(R.id.okButton)).setText(getResources().getString(R.string.share_dialog_complete_button));
    		((TextView)findViewById(R.id.txtShare)).setText(getResources().getString(R.string.share_dialog_complete));
    		
    		((TextView)findViewById(R.id.okButton)).setTextSize(13);
    		
    		findViewById(R.id.buttonSubtitle).setVisibility(View.VISIBLE);
    		
        }		
		
		findViewById(R.id.shareGamew).setOnClickListener(new ShareTextClickListener(this));
        
		findViewById(R.id.shareGamef).setOnClickListener(new ShareFacebookClickListener(this));
				
		findViewById(R.id.okButton).setOnClickListener(this);
		findViewById(R.id.closeButton).setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		return true;
	}

	@Override
	public void onClick(View arg0) {
		
		if (arg0 == findViewById(R.id.okButton)) {
			if (source.equals("gift") || source.equals("video")) {
				finish();
			}
			
			if (source.equals("plusbutton")) {
				
		    	// The G+ level opens only while isGPlusLocked() is false. Otherwise a toast is
		    	// shown and the dialog stays open.
		    	if (!GamePrefs.isGPlusLocked()){
		    		GamePrefs.setGplusLevel(true);
		    		
		    		startActivity(new Intent().setClass(getApplicationContext(), Game.class));
		    		
		    		finish();
		        	
		    	} else {
		    		Toast.makeText(getApplicationContext(), R.string.share_dialog_plusbutton_toast, Toast.LENGTH_SHORT).show();
		    	}												
				
			}
			
			if (source.equals("complete")) {
				
				// The "complete" OK opens the store URL without finishing, so the dialog is still
				// there on return.
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.kraken_playstore_url)));
				startActivity(myIntent);				
			}
		}
				
		if (arg0 == findViewById(R.id.closeButton)) {
			finish();
		}			
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		
		try {
			if (uiLifecycleHelper!=null)
				uiLifecycleHelper.onResume();
			
	    	// Initialized on every resume with request code 0. If the button was never added, the
	    	// lookup fails and the exception is only logged.
	    	String playStoreUrl = getResources().getString(R.string.playstore_url_gplus).toString();
	    	((PlusOneButton)findViewById(R.id.plus_one_button_2)).initialize(playStoreUrl , 0);
	    	
		} catch (Exception e) { Crashlytics.logException(e);}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		try{
			
			// Checked on every focus change. Once hidden, the Facebook share view is not shown
			// again by this code.
			if (!FacebookDialog.canPresentShareDialog(getApplicationContext(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG)){	
				findViewById(R.id.shareGamef).setVisibility(View.GONE);
			}			
		} catch (Exception e) { Crashlytics.logException(e);}
	}	
		
	@Override
	public void onConnected(Bundle arg0) {
	}

	@Override
	public void onConnectionSuspended(int arg0) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}

	@Override
	public void onSignInSucceeded() {
		
	}

	@Override
	public void onSignInFailed() {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// ShareFacebookCallback receives the results that the lifecycle helper handles for
		// Facebook share dialogs started here.
		uiLifecycleHelper.onActivityResult(requestCode, resultCode, data, new ShareFacebookCallback(this));
		
	}
}
