/*
 * Shares the store link from the Game screen through Android's app chooser. It uses a plain-text
 * ACTION_SEND intent with the app title as subject and the store URL as body, then unlocks an
 * achievement when the games API client is connected.
 */
package com.sydavio.battleships.view;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.games.Games;
import com.sydavio.battleships.R;
import com.sydavio.battleships.support.AnalyticsHelper;

final class ShareGameTextClickListener implements View.OnClickListener {
    final Game game;

    ShareGameTextClickListener(Game game) {
        this.game = game;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsHelper.sendEvent("Share Game +Rest");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT,
                game.getResources().getString(R.string.app_title));
        intent.putExtra(Intent.EXTRA_TEXT,
                game.getResources().getString(R.string.playstore_url));
        // createChooser makes the system show a picker titled with the share button label.
        game.startActivity(Intent.createChooser(intent,
                game.getResources().getString(R.string.share_dialog_sharebtn)));
        // The achievement is unlocked as soon as the chooser is launched, whatever the user then
        // picks.
        if (game.getApiClient().isConnected())
            Games.Achievements.unlock(game.getApiClient(), game.getString(R.string.achievement_10));
    }
}
