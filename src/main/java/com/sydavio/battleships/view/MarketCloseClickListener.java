/*
 * Closes the market screen when the view it is attached to is clicked, by finishing MarketPlace.
 */
package com.sydavio.battleships.view;

import android.view.View;

final class MarketCloseClickListener implements View.OnClickListener {
    final MarketPlace marketPlace;

    MarketCloseClickListener(MarketPlace marketPlace) {
        this.marketPlace = marketPlace;
    }

    @Override
    public final void onClick(View v) {
        marketPlace.finish();
    }
}
