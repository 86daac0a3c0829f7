/*
 * The last step of a store purchase. Once the billing helper has consumed an item, this credits
 * the coin bonus and premium status for the item's SKU, or reports the billing error. In either
 * case it closes the market screen. Each of the three configured SKUs carries its own bonus: low,
 * mid or high.
 */
package com.sydavio.battleships.view;

import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.sydavio.battleships.R;
import com.sydavio.battleships.billing.BillingResult;
import com.sydavio.battleships.billing.InventoryListener;
import com.sydavio.battleships.billing.Purchase;
import com.sydavio.battleships.board.GameConfig;
import com.sydavio.battleships.support.GamePrefs;

final class MarketConsumeListener implements InventoryListener {
    final MarketListener owner;

    MarketConsumeListener(MarketListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onConsumeFinished(Purchase paramPurchase, BillingResult result) {
        try {
            if (result.isSuccess()) {
                // grant the coins that belong to the consumed item
                if (paramPurchase.getSku().equals(GameConfig.adUnitIdFirst)) {
                    GamePrefs.addCoins(GameConfig.bonusLow);
                    GamePrefs.setPremium();
                }
                if (paramPurchase.getSku().equals(GameConfig.adUnitIdSecond)) {
                    GamePrefs.addCoins(GameConfig.bonusMid);
                    GamePrefs.setPremium();
                }
                if (paramPurchase.getSku().equals(GameConfig.adUnitIdThird)) {
                    GamePrefs.addCoins(GameConfig.bonusHigh);
                    GamePrefs.setPremium();
                }
            } else {
                try {
                    // The failure message is thrown and caught immediately so Crashlytics receives
                    // it as an exception, followed by the error toast.
                    throw new Exception(result.getMessage());
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    Toast.makeText(owner.marketPlace.getApplicationContext(),
                            R.string.errorMarket, Toast.LENGTH_SHORT).show();
                }
            }
            // Reached after both a successful credit and a reported failure.
            owner.marketPlace.finish();
        } catch (Exception e) {
            // Any exception raised while handling the result is logged and toasted, and also
            // closes the screen.
            Crashlytics.logException(e);
            Toast.makeText(owner.marketPlace.getApplicationContext(),
                    R.string.errorMarket, Toast.LENGTH_SHORT).show();
            owner.marketPlace.finish();
        }
    }
}
