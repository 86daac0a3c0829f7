/*
 * Starts the market flow once billing setup reports back. A failed setup is logged, shown as a
 * toast and closes the market screen. A successful one adds the three configured SKUs to the
 * screen's item list and queries their details asynchronously, delivering the result to a new
 * MarketDetailsListener.
 */
package com.sydavio.battleships.view;

import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.sydavio.battleships.R;
import com.sydavio.battleships.billing.BillingResult;
import com.sydavio.battleships.billing.OnSetupFinishedListener;
import com.sydavio.battleships.board.GameConfig;

final class MarketSetupListener implements OnSetupFinishedListener {
    final MarketPlace marketPlace;

    MarketSetupListener(MarketPlace marketPlace) {
        this.marketPlace = marketPlace;
    }

    @Override
    public final void onSetupFinished(BillingResult result) {
        if (!result.isSuccess()) {
            try {
                // The setup message is wrapped in an exception so it can be logged.
                throw new Exception(result.getMessage());
            } catch (Exception e) {
                Crashlytics.logException(e);
                Toast.makeText(marketPlace.getApplicationContext(),
                        R.string.errorMarket, Toast.LENGTH_SHORT).show();
                marketPlace.finish();
            }
        } else {
            // The details listener reaches the market screen through this object's marketPlace
            // field.
            MarketDetailsListener detailsListener = new MarketDetailsListener(this);
            marketPlace.items.add(GameConfig.adUnitIdFirst);
            marketPlace.items.add(GameConfig.adUnitIdSecond);
            marketPlace.items.add(GameConfig.adUnitIdThird);
            // The query uses the shared items collection, which must already hold the SKUs added
            // above.
            marketPlace.billingHelper.queryInventoryAsync(marketPlace.items, detailsListener);
        }
    }
}
