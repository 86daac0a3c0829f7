/*
 * Lists three in-app items and buys them through BillingHelper. onCreate wires the buy views and
 * the close control. onStart builds a BillingHelper with GameConfig.publicKey and starts setup
 * with MarketSetupListener. A buy click launches the purchase flow with the shared MarketListener,
 * and onActivityResult hands the flow's result back to the helper. A billing exception at any step
 * is logged, shown as the errorMarket toast, and closes the screen. onDestroy disposes the helper.
 */
package com.sydavio.battleships.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.sydavio.battleships.R;
import com.sydavio.battleships.billing.BillingHelper;
import com.sydavio.battleships.billing.PurchaseListener;
import com.sydavio.battleships.board.GameConfig;

import java.util.ArrayList;

public class MarketPlace extends Activity implements View.OnClickListener{

	BillingHelper billingHelper;
	
	TextView item1Buy;
	TextView item2Buy;
	TextView item3Buy;
	
 	String source = "";
 	
    boolean setupDone = true;
    boolean purchasing = true;
    
    	
    ArrayList items = new ArrayList();
    
	/**
	 * One listener instance holds this activity and serves every purchase.
	 */
	PurchaseListener purchaseListener = new MarketListener(this);
	
	@Override
	protected void onDestroy() {	

		super.onDestroy();	

		source = null;
		
		// billingHelper is still null if onStart never ran or its constructor threw. A failing
		// dispose is only logged so the rest of teardown runs.
		try{
		    if (billingHelper!=null)
		    	billingHelper.dispose();
		} catch (Exception e) {	Crashlytics.logException(e); }

		billingHelper = null; 
		
		items = null;
		
		item1Buy = null;
		item2Buy = null;
		item3Buy = null;
			
		((LinearLayout)findViewById(R.id.sharebox)).removeAllViews();
		
		setContentView(R.layout.emptylayout);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
    	try {
    	    Class.forName("android.os.AsyncTask");
    	} catch(Throwable ignore) {

    	}
    	
		super.onCreate(savedInstanceState);
				
		source = getIntent().getStringExtra("source");

		setContentView(R.layout.market_place);

		findViewById(R.id.item1buy).setOnClickListener(this);
		findViewById(R.id.item2buy).setOnClickListener(this);
		findViewById(R.id.item3buy).setOnClickListener(this);
		
		((TextView)findViewById(R.id.item1Text)).setText(getResources().getString(R.string.item1text));
		((TextView)findViewById(R.id.item2Text)).setText(getResources().getString(R.string.item2text));
		((TextView)findViewById(R.id.item3Text)).setText(getResources().getString(R.string.item3text));
		
		findViewById(R.id.close).setOnClickListener(new MarketCloseClickListener(this));
	}
		
	@Override
	protected void onStart() {

		super.onStart();
		
		// onStart runs on every return to the foreground, so the buy views are fetched and a new
		// BillingHelper is created and set up each time.
		item1Buy = (TextView)findViewById(R.id.item1buy);
		item2Buy = (TextView)findViewById(R.id.item2buy);
		item3Buy = (TextView)findViewById(R.id.item3buy);
		
		try {
			billingHelper = new BillingHelper(this, GameConfig.publicKey);
			System.out.println("EOOOOOOOOO startSetup");
			billingHelper.startSetup(new MarketSetupListener(this));
		} catch (Exception e) {	Crashlytics.logException(e); Toast.makeText(getApplicationContext(), R.string.errorMarket, Toast.LENGTH_SHORT).show(); finish();}
	}

	private void purchase(String itemId) {		
		
		try{
			// Opens the store's purchase screen for the given product id. The result arrives
			// through onActivityResult below.
			billingHelper.launchPurchaseFlow(this, itemId, purchaseListener, "mypurchasetoken");
		}catch (Exception e) {
			Crashlytics.logException(e); Toast.makeText(getApplicationContext(), R.string.errorMarket, Toast.LENGTH_SHORT).show(); finish();}
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
			// handleActivityResult returns true when it consumed the result; only otherwise does
			// the default handling run. If billingHelper is null the call throws and the catch
			// closes the screen.
			if (!billingHelper.handleActivityResult(requestCode, resultCode, data))
				super.onActivityResult(requestCode, resultCode, data);
		}catch (Exception e) {
			Crashlytics.logException(e); Toast.makeText(getApplicationContext(), R.string.errorMarket, Toast.LENGTH_SHORT).show(); finish();}
	}
	
	@Override
	public void onClick(View arg0) {
		// Buy clicks act only when the "source" extra is "Purchase"; with any other value the buy
		// views do nothing.
		if (source.equals("Purchase")){
			// Each buy view maps to one GameConfig product id; for example, item2buy buys
			// adUnitIdSecond.
			if (arg0 == findViewById(R.id.item1buy))
				purchase(GameConfig.adUnitIdFirst);
			if (arg0 == findViewById(R.id.item2buy))
				purchase(GameConfig.adUnitIdSecond);
			if (arg0 == findViewById(R.id.item3buy))
				purchase(GameConfig.adUnitIdThird);
		}
	}
		
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
 	
	}
}
