/*
 * Handles the +1 button on the Game screen. If an intent is supplied, it toggles the game's Google
 * API client connection and starts that intent with request code 0.
 */
package com.sydavio.battleships.view;

import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.plus.PlusOneButton;
import com.sydavio.battleships.support.AnalyticsHelper;
import com.sydavio.battleships.support.GamePrefs;

final class GamePlusOneListener implements PlusOneButton.OnPlusOneClickListener {
    final Game game;

    GamePlusOneListener(Game game) {
        this.game = game;
    }

    @Override
    public final void onPlusOneClick(Intent intent) {
        // A null intent leaves nothing to launch, so the click is ignored.
        if (intent != null) {
            try {
                // When the client is not connected, it connects, records the G+ unlock and sends
                // an analytics event before launching. When connected, it only disconnects and
                // then launches.
                if (!game.apiClient.isConnected()) {
                    game.apiClient.connect();
                    GamePrefs.unlockGPlus();
                    AnalyticsHelper.sendEvent("Follow Game g+1");
                    game.startActivityForResult(intent, 0);
                } else {
                    game.apiClient.disconnect();
                    game.startActivityForResult(intent, 0);
                }
            } catch (Exception e) {
                // Exceptions from the client or the launch are logged rather than propagated.
                Crashlytics.logException(e);
            }
        }
    }
}
