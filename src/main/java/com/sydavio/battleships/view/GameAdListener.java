/*
 * An ad listener bound to a Game. Both its load and load-failure callbacks are empty, so ad events
 * trigger nothing.
 */
package com.sydavio.battleships.view;

import com.google.android.gms.ads.AdListener;

final class GameAdListener extends AdListener {
    final Game game;

    GameAdListener(Game game) {
        this.game = game;
    }

    @Override
    public final void onAdLoaded() {}

    @Override
    public final void onAdFailedToLoad(int errorCode) {}
}
