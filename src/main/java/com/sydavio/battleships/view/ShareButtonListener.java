/*
 * Shares the app's store link through the system share chooser. It logs an analytics event first
 * and, if the Google API client is connected, unlocks a share achievement.
 */
package com.sydavio.battleships.view;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.games.Games;
import com.sydavio.battleships.R;
import com.sydavio.battleships.support.AnalyticsHelper;

final class ShareButtonListener implements View.OnClickListener {
    final Home home;

    ShareButtonListener(Home parentHome) {
        home = parentHome;
    }

    public final void onClick(View v) {
        AnalyticsHelper.sendEvent("Share Home +Rest");
        // The share is plain text, with the app title as the subject and the store URL as the
        // body.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, home.getResources().getString(R.string.app_title));
        intent.putExtra(Intent.EXTRA_TEXT, home.getResources().getString(R.string.playstore_url));
        home.startActivity(Intent.createChooser(intent, home.getResources().getString(R.string.share_dialog_sharebtn)));
        // This is the same achievement that FacebookShareListener unlocks, and it is granted
        // whether or not the user completes the share.
        if (home.getApiClient().isConnected()) {
            Games.Achievements.unlock(home.getApiClient(), home.getString(R.string.achievement_10));
        }
    }
}
