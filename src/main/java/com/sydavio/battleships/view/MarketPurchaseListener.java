/*
 * Handles the result of a purchase flow on the market screen. On failure it logs the billing
 * message, shows an error toast and closes the screen. On success it asks the billing helper to
 * consume each configured SKU the inventory holds, and hands every consume result to the owner's
 * inventory listener.
 */
package com.sydavio.battleships.view;

import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.sydavio.battleships.R;
import com.sydavio.battleships.billing.BillingResult;
import com.sydavio.battleships.billing.Inventory;
import com.sydavio.battleships.billing.OnPurchaseFinishedListener;
import com.sydavio.battleships.board.GameConfig;

final class MarketPurchaseListener implements OnPurchaseFinishedListener {
    final MarketListener owner;

    MarketPurchaseListener(MarketListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onPurchaseFinished(BillingResult result, Inventory inventory) {
        try {
            if (result.isFailure()) {
                // wrap the billing error so it gets logged
                try {
                    throw new Exception(result.getMessage());
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    Toast.makeText(owner.marketPlace.getApplicationContext(),
                            R.string.errorMarket, Toast.LENGTH_SHORT).show();
                    owner.marketPlace.finish();
                }
            } else {
                // The three checks are independent. An inventory holding two of the SKUs starts
                // two asynchronous consumes, each reported separately to the same listener. The
                // screen is not finished on this path.
                if (inventory.hasPurchase(GameConfig.adUnitIdFirst))
                    owner.marketPlace.billingHelper.consumeAsync(inventory.getPurchase(GameConfig.adUnitIdFirst),
                            owner.inventoryListener);
                if (inventory.hasPurchase(GameConfig.adUnitIdSecond))
                    owner.marketPlace.billingHelper.consumeAsync(inventory.getPurchase(GameConfig.adUnitIdSecond),
                            owner.inventoryListener);
                if (inventory.hasPurchase(GameConfig.adUnitIdThird))
                    owner.marketPlace.billingHelper.consumeAsync(inventory.getPurchase(GameConfig.adUnitIdThird),
                            owner.inventoryListener);
            }
        } catch (Exception e) {
            // Exceptions raised while checking the inventory or starting a consume are logged and
            // toasted, and the screen is closed.
            Crashlytics.logException(e);
            Toast.makeText(owner.marketPlace.getApplicationContext(),
                    R.string.errorMarket, Toast.LENGTH_SHORT).show();
            owner.marketPlace.finish();
        }
    }
}
