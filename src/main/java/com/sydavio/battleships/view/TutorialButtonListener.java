/*
 * Opens the InfoTutorial screen from Game when the tutorial button is clicked.
 */
package com.sydavio.battleships.view;

import android.content.Intent;
import android.view.View;

final class TutorialButtonListener implements View.OnClickListener {
    final Game game;

    TutorialButtonListener(Game parentGame) {
        game = parentGame;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(game.getApplicationContext(), InfoTutorial.class);
        game.startActivity(intent);
    }
}
