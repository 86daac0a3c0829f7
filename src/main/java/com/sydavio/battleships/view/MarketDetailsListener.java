/*
 * Receives the inventory query started by MarketSetupListener. It fills the three buy buttons on
 * the market screen with each configured SKU's store price. Failures are sent to Crashlytics,
 * shown as an error toast and finish the market screen, which is reached through the setup
 * listener's marketPlace field.
 */
package com.sydavio.battleships.view;

import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.sydavio.battleships.R;
import com.sydavio.battleships.billing.BillingResult;
import com.sydavio.battleships.billing.Inventory;
import com.sydavio.battleships.billing.OnPurchaseFinishedListener;
import com.sydavio.battleships.board.GameConfig;

final class MarketDetailsListener implements OnPurchaseFinishedListener {
    final MarketSetupListener setupListener;

    MarketDetailsListener(MarketSetupListener setupListener) {
        this.setupListener = setupListener;
    }

    @Override
    public final void onPurchaseFinished(BillingResult result, Inventory inventory) {
        // A failed result is logged, toasted and finishes the screen.
        if (result.isFailure()) {
            try {
                throw new Exception(result.getMessage());
            } catch (Exception e) {
                Crashlytics.logException(e);
                Toast.makeText(setupListener.marketPlace.getApplicationContext(),
                        R.string.errorMarket, Toast.LENGTH_SHORT).show();
                setupListener.marketPlace.finish();
            }
        }
        try {
            // Each price comes from getSkuDetails for its SKU. If a lookup or view cast throws,
            // the catch below handles it, and buttons filled before the failure keep their new
            // text.
            TextView view1 = (TextView) setupListener.marketPlace.findViewById(R.id.item1buy);
            view1.setText(inventory.getSkuDetails(GameConfig.adUnitIdFirst).getPrice());
            TextView view2 = (TextView) setupListener.marketPlace.findViewById(R.id.item2buy);
            view2.setText(inventory.getSkuDetails(GameConfig.adUnitIdSecond).getPrice());
            TextView view3 = (TextView) setupListener.marketPlace.findViewById(R.id.item3buy);
            view3.setText(inventory.getSkuDetails(GameConfig.adUnitIdThird).getPrice());
        } catch (Exception e) {
            // The same report-and-close path as a failed result.
            Crashlytics.logException(e);
            Toast.makeText(setupListener.marketPlace.getApplicationContext(),
                    R.string.errorMarket, Toast.LENGTH_SHORT).show();
            setupListener.marketPlace.finish();
        }
    }
}
