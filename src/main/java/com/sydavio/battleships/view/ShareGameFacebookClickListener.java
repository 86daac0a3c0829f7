/*
 * On a click from the Game screen, it logs an analytics event and, if the Facebook share dialog is
 * available, opens it with the store link. The pending call is tracked through the game's
 * facebookHelper. Finally it unlocks an achievement when the games client is connected.
 */
package com.sydavio.battleships.view;

import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.facebook.widget.FacebookDialog;
import com.google.android.gms.games.Games;
import com.sydavio.battleships.R;
import com.sydavio.battleships.support.AnalyticsHelper;

final class ShareGameFacebookClickListener implements View.OnClickListener {
    final Game game;

    ShareGameFacebookClickListener(Game game) {
        this.game = game;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsHelper.sendEvent("Share Game +Facebook");

        try {
            // When the share dialog cannot be presented, nothing is opened.
            if (FacebookDialog.canPresentShareDialog(game.getApplicationContext(),
                    FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
                FacebookDialog dialog = new FacebookDialog.ShareDialogBuilder(game)
                        .setLink(game.getResources().getString(R.string.playstore_url))
                        .build();
                game.facebookHelper.trackPendingDialogCall(dialog.present());
            }
        } catch (Exception e) {
            // Failures building or presenting the dialog are only logged, so the achievement step
            // still runs.
            Crashlytics.logException(e);
        }

        // The unlock is independent of whether sharing happened.
        if (game.getApiClient().isConnected())
            Games.Achievements.unlock(game.getApiClient(), game.getString(R.string.achievement_10));
    }
}
