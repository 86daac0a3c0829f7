/*
 * Click handler for the radar button. When the player can pay, it charges coins through GamePrefs
 * and records the before and after amounts on Game. It then switches radar on in game.level, flags
 * mistakes and redraws the hint cells.
 */
package com.sydavio.battleships.view;

import android.view.View;
import android.widget.Toast;

import com.sydavio.battleships.R;
import com.sydavio.battleships.board.GameConfig;
import com.sydavio.battleships.support.GamePrefs;

/**
 * Spends GameConfig.helpCost coins to switch board checking on and show the result in the hint
 * cells.
 */
final class RadarButtonListener implements View.OnClickListener {
    final Game game;

    RadarButtonListener(Game parentGame) {
        game = parentGame;
    }

    public final void onClick(View v) {
        if ((GamePrefs.getCoins() - GameConfig.helpCost) >= 0) {
            // For example, 50 coins with helpCost 20 gives coinsBefore 50 and coinsAfter 30.
            game.coinsBefore = GamePrefs.getCoins();
            game.coinsAfter = GamePrefs.getCoins() - GameConfig.helpCost;
            GamePrefs.addCoins(-GameConfig.helpCost);
            game.updateCoinsDisplay();
            // Radar is switched on before flagMistakes, and the hint cells are redrawn last so
            // they show the flagged state.
            game.level.setRadarOn(true);
            game.level.flagMistakes();
            game.refreshHintCells();
        } else
            Toast.makeText(game.getApplicationContext(), R.string.toastwithoutmoney, Toast.LENGTH_LONG).show();
    }
}
