/*
 * Forwards each item click from an adapter-backed grid to the game, passing the clicked view and
 * its adapter position.
 */
package com.sydavio.battleships.view;

import android.view.View;
import android.widget.AdapterView;

final class CellClickListener implements AdapterView.OnItemClickListener {
    final Game game;

    CellClickListener(Game game) {
        this.game = game;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.game.onCellClicked(view, position);
    }
}
