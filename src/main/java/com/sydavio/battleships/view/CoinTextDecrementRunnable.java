/*
 * Posted by CoinCounterRunnable through View.post, it writes the game's coinsBefore into the coin
 * label on the UI thread, doing nothing when the label is absent.
 */
package com.sydavio.battleships.view;

import android.widget.TextView;

import com.sydavio.battleships.R;

final class CoinTextDecrementRunnable implements Runnable {
    final CoinCounterRunnable counter;

    CoinTextDecrementRunnable(CoinCounterRunnable counter) {
        this.counter = counter;
    }

    @Override
    public final void run() {
        TextView coinsText = (TextView) this.counter.game.findViewById(R.id.textMonedas);
        if (coinsText != null)
            coinsText.setText(String.valueOf(this.counter.game.coinsBefore));
    }
}
