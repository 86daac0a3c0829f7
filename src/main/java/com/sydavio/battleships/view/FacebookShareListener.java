/*
 * Shares the store link through the Facebook share dialog when the device can present it. It logs
 * an analytics event first and reports any exception to Crashlytics. If the Google API client is
 * connected, it then unlocks a share achievement.
 */
package com.sydavio.battleships.view;

import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.facebook.widget.FacebookDialog;
import com.google.android.gms.games.Games;
import com.sydavio.battleships.R;
import com.sydavio.battleships.support.AnalyticsHelper;

final class FacebookShareListener implements View.OnClickListener {
    final Home home;

    FacebookShareListener(Home parentHome) {
        home = parentHome;
    }

    public final void onClick(View v) {
        AnalyticsHelper.sendEvent("Share Home +Facebook");
        try {
            if (FacebookDialog.canPresentShareDialog(home.getApplicationContext(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
                FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(home)
                        .setLink(home.getResources().getString(R.string.playstore_url))
                        .build();
                // The pending call is given to Home's uiLifecycleHelper, so the dialog's result
                // can be routed back through Home's lifecycle and on to the callback.
                home.uiLifecycleHelper.trackPendingDialogCall(shareDialog.present());
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        // This runs whether the dialog was shown, skipped or failed, so the achievement does not
        // depend on an actual share.
        if (home.getApiClient().isConnected()) {
            Games.Achievements.unlock(home.getApiClient(), home.getString(R.string.achievement_10));
        }
    }
}
