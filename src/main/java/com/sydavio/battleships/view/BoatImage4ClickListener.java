/*
 * Click handler that changes Game.selectedTool, reloads the tool icons, recomputes the GameConfig
 * tool grid width (screen width minus 60 dp) and density, and marks R.id.boat as selected.
 */
package com.sydavio.battleships.view;

import android.util.DisplayMetrics;
import android.view.View;

import com.sydavio.battleships.R;
import com.sydavio.battleships.board.GameConfig;

/**
 * Behaves the same as BoatImage2ClickListener: it selects tool 101 and highlights R.id.boat, not the
 * clicked view.
 */
final class BoatImage4ClickListener implements View.OnClickListener {
    final Game game;

    BoatImage4ClickListener(Game parentGame) {
        game = parentGame;
    }

    public final void onClick(View v) {
        game.selectedTool = 101;

        game.loadToolIcons(1);

        DisplayMetrics metrics = new DisplayMetrics();
        game.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The stored value is in pixels. For example, 720 px at density 2.0 gives 720 - 120 = 600.
        GameConfig.toolGridWidth = (int) (metrics.widthPixels - 60 * game.getResources().getDisplayMetrics().density);
        GameConfig.toolGridDensity = (int) game.getResources().getDisplayMetrics().density;

        int resID = game.getResources().getIdentifier("boatselected", "drawable", "com.sydavio.battleships");
        // The lookup is by name inside the fixed package "com.sydavio.battleships", so the
        // drawable must be present under that name.
        game.findViewById(R.id.boat).setBackgroundDrawable(game.getResources().getDrawable(resID));
    }
}
