/*
 * Restarts play by launching a fresh Game activity and then finishing the current one, so the old
 * screen leaves the back stack.
 */
package com.sydavio.battleships.view;

import android.content.Intent;
import android.view.View;

final class NewGameClickListener implements View.OnClickListener {
    final Game game;

    NewGameClickListener(Game game) {
        this.game = game;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent().setClass(game.getApplicationContext(), Game.class);
        game.startActivity(intent);
        game.finish();
    }
}
