/*
 * Receives billing purchase results for the MarketPlace screen. A failure closes the screen. A
 * success starts an asynchronous inventory query and disables the buy button whose SKU matches the
 * purchase. Any exception is logged to Crashlytics, shown as an errorMarket toast, and closes the
 * screen.
 */
package com.sydavio.battleships.view;

import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.sydavio.battleships.R;
import com.sydavio.battleships.billing.BillingResult;
import com.sydavio.battleships.billing.InventoryListener;
import com.sydavio.battleships.billing.OnPurchaseFinishedListener;
import com.sydavio.battleships.billing.Purchase;
import com.sydavio.battleships.billing.PurchaseListener;
import com.sydavio.battleships.board.GameConfig;

final class MarketListener implements PurchaseListener {

    final MarketPlace marketPlace;
    /**
     * Both helper listeners are built with this, so they can reach marketPlace through it.
     */
    OnPurchaseFinishedListener purchaseListener;
    InventoryListener inventoryListener;

    MarketListener(MarketPlace parentMarketPlace) {
        marketPlace = parentMarketPlace;
        purchaseListener = new MarketPurchaseListener(this);
        inventoryListener = new MarketConsumeListener(this);
    }

    @Override
    public final void onPurchaseFinished(BillingResult billingResult, Purchase purchase) {
        try {
            if (billingResult.isFailure()) {
                // Oh no, there was a problem.
                marketPlace.finish();
            } else {
                // Purchase successful
                try {
                    // The inventory query is asynchronous and reports to purchaseListener. If it
                    // throws, the screen is finished, but the SKU checks below still run.
                    marketPlace.billingHelper.queryInventoryAsync(purchaseListener);
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    Toast.makeText(marketPlace.getApplicationContext(), R.string.errorMarket, Toast.LENGTH_SHORT).show();
                    marketPlace.finish();
                }
                // The SKU is compared with each of the three GameConfig IDs in turn, and each
                // match disables its own buy button.
                if (purchase.getSku().equals(GameConfig.adUnitIdFirst))
                    marketPlace.item1Buy.setEnabled(false);
                if (purchase.getSku().equals(GameConfig.adUnitIdSecond))
                    marketPlace.item2Buy.setEnabled(false);
                if (purchase.getSku().equals(GameConfig.adUnitIdThird))
                    marketPlace.item3Buy.setEnabled(false);
            }
        } catch (Exception e) {
            // This outer catch also covers a null purchase, since calling getSku on null throws a
            // NullPointerException.
            Crashlytics.logException(e);
            Toast.makeText(marketPlace.getApplicationContext(), R.string.errorMarket, Toast.LENGTH_SHORT).show();
            marketPlace.finish();
        }
    }
}
