/*
 * Selects the boat tool (101), reloads icons with argument 1 and updates GameConfig's grid width
 * and density. Unlike the other boat listeners, it highlights the tapped view itself.
 */
package com.sydavio.battleships.view;

import android.util.DisplayMetrics;
import android.view.View;

import com.sydavio.battleships.board.GameConfig;

final class BoatSelectClickListener implements View.OnClickListener {
    final Game game;

    BoatSelectClickListener(Game game) {
        this.game = game;
    }

    @Override
    public final void onClick(View view) {
        this.game.selectedTool = 101;
        this.game.loadToolIcons(1);
        DisplayMetrics metrics = new DisplayMetrics();
        this.game.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The float product is subtracted before truncation. 1080 pixels at density 2.75 gives
        // 1080 - 165 = 915.
        GameConfig.toolGridWidth = (int) (metrics.widthPixels - 60.0F * this.game.getResources().getDisplayMetrics().density);
        GameConfig.toolGridDensity = (int) this.game.getResources().getDisplayMetrics().density;
        int identifier = this.game.getResources().getIdentifier("boatselected", "drawable", "com.sydavio.battleships");
        // The background goes on the clicked view, not on a view looked up by id.
        view.setBackgroundDrawable(this.game.getResources().getDrawable(identifier));
    }
}
