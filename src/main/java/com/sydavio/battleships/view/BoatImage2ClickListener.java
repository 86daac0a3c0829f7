/*
 * Handles a click on a boat tool button. It sets the shared Game's selectedTool to 101, reloads
 * the tool icons with 1, and stores the tool grid width and density in static GameConfig fields.
 * It then gives R.id.boat the boatselected background.
 */
package com.sydavio.battleships.view;

import android.util.DisplayMetrics;
import android.view.View;

import com.sydavio.battleships.R;
import com.sydavio.battleships.board.GameConfig;

final class BoatImage2ClickListener implements View.OnClickListener {
    final Game game;

    BoatImage2ClickListener(Game parentGame) {
        game = parentGame;
    }

    public final void onClick(View v) {
        game.selectedTool = 101;

        game.loadToolIcons(1);

        DisplayMetrics metrics = new DisplayMetrics();
        game.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The width is the screen width in pixels minus 60 dp. For example, 1080 px at density 3.0
        // gives 1080 - 180 = 900.
        GameConfig.toolGridWidth = (int) (metrics.widthPixels - 60 * game.getResources().getDisplayMetrics().density);
        GameConfig.toolGridDensity = (int) game.getResources().getDisplayMetrics().density;

        int resID = game.getResources().getIdentifier("boatselected", "drawable", "com.sydavio.battleships");
        game.findViewById(R.id.boat).setBackgroundDrawable(game.getResources().getDrawable(resID));
    }
}
