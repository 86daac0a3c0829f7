/*
 * Shares the store link from the share screen as plain text through the system chooser. The
 * subject is the app title and the body is the store URL. Afterwards an achievement is unlocked if
 * the games API client is connected.
 */
package com.sydavio.battleships.view;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.games.Games;
import com.sydavio.battleships.R;
import com.sydavio.battleships.support.AnalyticsHelper;

final class ShareTextClickListener implements View.OnClickListener {
    final ShareDialog shareDialog;

    ShareTextClickListener(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsHelper.sendEvent("Share Dialog +Rest");
        // ACTION_SEND with type text/plain lets any app that accepts shared text appear in the
        // chooser.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT,
                shareDialog.getResources().getString(R.string.app_title));
        intent.putExtra(Intent.EXTRA_TEXT,
                shareDialog.getResources().getString(R.string.playstore_url));
        // The chooser is titled with the share button's label.
        shareDialog.startActivity(Intent.createChooser(intent,
                shareDialog.getResources().getString(R.string.share_dialog_sharebtn)));
        // The unlock happens after the chooser is started, regardless of what the user chooses.
        if (shareDialog.getApiClient().isConnected())
            Games.Achievements.unlock(shareDialog.getApiClient(),
                    shareDialog.getString(R.string.achievement_10));
    }
}
