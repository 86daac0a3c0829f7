/*
 * Handles a click on the eraser tool. It sets Game.selectedTool to -1, reloads the tool icons with
 * 5, recomputes the shared GameConfig tool grid width and density, and gives the clicked button
 * the eraserselected background.
 */
package com.sydavio.battleships.view;

import android.util.DisplayMetrics;
import android.view.View;

import com.sydavio.battleships.board.GameConfig;

final class EraserButtonListener implements View.OnClickListener {
    final Game game;

    EraserButtonListener(Game parentGame) {
        game = parentGame;
    }

    public final void onClick(View v) {
        game.selectedTool = -1;

        game.loadToolIcons(5);

        DisplayMetrics metrics = new DisplayMetrics();
        game.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        GameConfig.toolGridWidth = (int) (metrics.widthPixels - 60 * game.getResources().getDisplayMetrics().density);
        GameConfig.toolGridDensity = (int) game.getResources().getDisplayMetrics().density;

        int resID = game.getResources().getIdentifier("eraserselected", "drawable", "com.sydavio.battleships");
        // Unlike the boat listeners, which highlight R.id.boat, this highlights the clicked view v
        // itself.
        v.setBackgroundDrawable(game.getResources().getDrawable(resID));
    }
}
