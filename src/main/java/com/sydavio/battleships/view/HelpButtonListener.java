/*
 * Click handler for the help button. It takes coins through GamePrefs, updates the coin fields on
 * Game, and asks game.level to reveal a cell. It then repaints each play cell of the grid from the
 * level's display values, and finally checks the level for all-revealed and solved states.
 */
package com.sydavio.battleships.view;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.sydavio.battleships.R;
import com.sydavio.battleships.board.GameConfig;
import com.sydavio.battleships.support.GamePrefs;

/**
 * Spends GameConfig.helpCost coins to reveal one more help cell, then redraws revealed cells and
 * checks whether the level is solved.
 */
final class HelpButtonListener implements View.OnClickListener {
    final Game game;

    HelpButtonListener(Game parentGame) {
        game = parentGame;
    }

    public final void onClick(View v) {
        // -1 means no help cell is left. In that case the player is told and no coins are charged.
        // A help is only revealed when the player can pay for it.
        if ((GamePrefs.getCoins() - GameConfig.helpCost) >= 0 && game.level.revealOneHelp() == -1)
            Toast.makeText(game.getApplicationContext(), R.string.nomorehelps, Toast.LENGTH_LONG).show();
        else {
            // Reached in two cases. Either the player cannot pay, in which case && skipped
            // revealOneHelp, or revealOneHelp has already revealed a cell in the condition above.
            // This recheck tells the two cases apart.
            if ((GamePrefs.getCoins() - GameConfig.helpCost) >= 0) {
                // Both values are captured before the deduction, for Game's coin display. For
                // example, 100 coins with helpCost 20 gives coinsBefore 100 and coinsAfter 80.
                game.coinsBefore = GamePrefs.getCoins();
                game.coinsAfter = GamePrefs.getCoins() - GameConfig.helpCost;
                GamePrefs.addCoins(-GameConfig.helpCost);
                game.updateCoinsDisplay();
                game.level.setHelpsUsed(game.level.getHelpsUsed() + 1);
                DisplayMetrics metrics = new DisplayMetrics();
                game.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                GameConfig.toolGridWidth = (int) (metrics.widthPixels - 60 * game.getResources().getDisplayMetrics().density);
                GameConfig.toolGridDensity = (int) game.getResources().getDisplayMetrics().density;
                // Every play cell is repainted, not just the new one. The drawable name is "t00"
                // plus the display value, so a value of 3 looks up t003.
                for (int i = 0; i < game.level.getCellCount(); i++) {
                    if (game.level.isPlayCell(i)) {
                        int resID = game.getResources().getIdentifier("t00" + game.level.getDisplayValue(i), "drawable", "com.sydavio.battleships");
                        GridView gridView = (GridView) game.findViewById(R.id.gridViewCustom);
                        View mView = gridView.getChildAt(i);
                        ImageView image = (ImageView) mView.findViewById(R.id.image);
                        image.setBackgroundDrawable(game.getResources().getDrawable(resID));
                    }
                }
                // Once every cell is revealed, the hints are revealed as well and the hint cells
                // are redrawn.
                if (game.level.allRevealed()) {
                    game.level.revealHints();
                    game.refreshHintCells();
                }
                // The solved check comes after the redraw, so the grid already shows the final
                // state when finishLevel runs.
                if (game.level.isSolved()) {
                    game.finishLevel();
                }
            } else
                Toast.makeText(game.getApplicationContext(), R.string.toastwithoutmoney, Toast.LENGTH_LONG).show();
        }
    }
}
