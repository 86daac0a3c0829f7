/*
 * Selects the water tool (code 100) and reloads the icons with argument 0. It updates GameConfig's
 * shared grid width and density from the display and gives the tapped view the waterselected
 * background.
 */
package com.sydavio.battleships.view;

import android.util.DisplayMetrics;
import android.view.View;

import com.sydavio.battleships.board.GameConfig;

final class WaterSelectClickListener implements View.OnClickListener {
    final Game game;

    WaterSelectClickListener(Game game) {
        this.game = game;
    }

    @Override
    public final void onClick(View v) {
        game.selectedTool = 100;
        game.loadToolIcons(0);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        game.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // The screen width minus 60 dp, truncated. For example, 1080 pixels at density 2.0 gives
        // 960.
        GameConfig.toolGridWidth = (int) (displaymetrics.widthPixels
                - (60 * game.getResources().getDisplayMetrics().density));
        GameConfig.toolGridDensity = (int) game.getResources().getDisplayMetrics().density;

        int imgIcon = game.getResources().getIdentifier("waterselected", "drawable",
                "com.sydavio.battleships");
        // Unlike the boat listeners that look up the boat view, this highlights the view that was
        // clicked.
        v.setBackgroundDrawable(game.getResources().getDrawable(imgIcon));
    }
}
