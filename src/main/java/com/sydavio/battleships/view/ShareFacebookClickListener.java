/*
 * On a click from the share screen, it records an analytics event and opens the Facebook share
 * dialog with the store link when that dialog can be presented. The pending call is registered
 * with the screen's UI lifecycle helper so its result can be routed back. It then unlocks an
 * achievement if the games API client is connected.
 */
package com.sydavio.battleships.view;

import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.facebook.widget.FacebookDialog;
import com.google.android.gms.games.Games;
import com.sydavio.battleships.R;
import com.sydavio.battleships.support.AnalyticsHelper;

final class ShareFacebookClickListener implements View.OnClickListener {
    final ShareDialog shareDialog;

    ShareFacebookClickListener(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsHelper.sendEvent("Share Dialog +Facebook");

        try {
            // If the dialog cannot be presented, nothing is shown and no fallback is tried.
            if (FacebookDialog.canPresentShareDialog(shareDialog.getApplicationContext(),
                    FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
                FacebookDialog dialog = new FacebookDialog.ShareDialogBuilder(shareDialog)
                        .setLink(shareDialog.getResources().getString(R.string.playstore_url))
                        .build();
                // present() returns the pending call that the lifecycle helper tracks.
                shareDialog.uiLifecycleHelper.trackPendingDialogCall(dialog.present());
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        // The unlock runs whether the dialog was shown, skipped or failed.
        if (shareDialog.getApiClient().isConnected())
            Games.Achievements.unlock(shareDialog.getApiClient(),
                    shareDialog.getString(R.string.achievement_10));
    }
}
