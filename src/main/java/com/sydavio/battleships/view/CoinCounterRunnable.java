/*
 * Animates the coin label between two totals kept on the game: run sleeps 10 ms per unit, moves
 * coinsBefore one step toward coinsAfter, and posts a label refresh each step, since View.post
 * queues the text change on the UI thread.
 */
package com.sydavio.battleships.view;

import android.widget.TextView;

import com.sydavio.battleships.R;

// Steps the displayed coin count one unit at a time towards the target value
final class CoinCounterRunnable implements Runnable {
    final Game game;

    CoinCounterRunnable(Game game) {
        this.game = game;
    }

    @Override
    public final void run() {
        // Equal totals take the else branch, whose loop exits at once, so nothing is posted; going
        // from 5 to 8 the first loop runs three times, about 30 ms.
        if (this.game.coinsBefore < this.game.coinsAfter) {
            while (this.game.coinsBefore < this.game.coinsAfter) {
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                TextView coinsText = (TextView) this.game.findViewById(R.id.textMonedas);
                if (coinsText != null) {
                    coinsText.post(new CoinTextIncrementRunnable(this));
                }

                this.game.coinsBefore++;

            }
        } else {
            while (this.game.coinsBefore > this.game.coinsAfter) {
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                TextView coinsText = (TextView) this.game.findViewById(R.id.textMonedas);
                if (coinsText != null) {
                    coinsText.post(new CoinTextDecrementRunnable(this));
                }

                --this.game.coinsBefore;
            }

        }
    }
}
