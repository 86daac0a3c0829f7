/*
 * Same label update as the decrement step: it shows coinsBefore as read when it runs, not when it
 * was posted, and skips the write without the label.
 */
package com.sydavio.battleships.view;

import android.widget.TextView;

import com.sydavio.battleships.R;

final class CoinTextIncrementRunnable implements Runnable {
    final CoinCounterRunnable counter;

    CoinTextIncrementRunnable(CoinCounterRunnable counter) {
        this.counter = counter;
    }

    @Override
    public final void run() {
        TextView coinsText = (TextView) this.counter.game.findViewById(R.id.textMonedas);
        if (coinsText != null)
            coinsText.setText(String.valueOf(this.counter.game.coinsBefore));
    }
}
