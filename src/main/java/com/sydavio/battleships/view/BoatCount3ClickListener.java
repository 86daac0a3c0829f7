/*
 * Makes the boat tool (code 101) current and reloads the tool icons for it. It then recomputes
 * GameConfig's shared tool-grid width and integer density for the current screen and puts the
 * boatselected drawable on the boat view.
 */
package com.sydavio.battleships.view;

import android.util.DisplayMetrics;
import android.view.View;

import com.sydavio.battleships.R;
import com.sydavio.battleships.board.GameConfig;

final class BoatCount3ClickListener implements View.OnClickListener {
    final Game game;

    BoatCount3ClickListener(Game game) {
        this.game = game;
    }

    @Override
    public final void onClick(View v) {
        game.selectedTool = 101;
        game.loadToolIcons(1);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        game.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        GameConfig.toolGridWidth = (int) (displaymetrics.widthPixels
                - (60 * game.getResources().getDisplayMetrics().density));
        // The cast truncates, so a density of 1.5 is stored as 1.
        GameConfig.toolGridDensity = (int) game.getResources().getDisplayMetrics().density;

        int imgIcon = game.getResources().getIdentifier("boatselected", "drawable",
                "com.sydavio.battleships");
        // The view passed to onClick is discarded, and the boat view gets the selected look
        // whichever control was tapped.
        v = game.findViewById(R.id.boat);
        v.setBackgroundDrawable(game.getResources().getDrawable(imgIcon));
    }
}
