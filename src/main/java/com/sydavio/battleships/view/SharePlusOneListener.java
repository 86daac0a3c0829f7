/*
 * Handles the +1 button on the share screen. When given an intent, it toggles the screen's Google
 * API client and starts the intent with request code 0.
 */
package com.sydavio.battleships.view;

import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.plus.PlusOneButton;
import com.sydavio.battleships.support.AnalyticsHelper;
import com.sydavio.battleships.support.GamePrefs;

final class SharePlusOneListener implements PlusOneButton.OnPlusOneClickListener {
    final ShareDialog shareDialog;

    SharePlusOneListener(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public final void onPlusOneClick(Intent intent) {
        // A null intent gives nothing to start, so the click does nothing.
        if (intent != null) {
            try {
                // Disconnected: connect, mark the G+ unlock in preferences and send an analytics
                // event, then launch. Connected: disconnect, then launch.
                if (!shareDialog.googleApiClient.isConnected()) {
                    shareDialog.googleApiClient.connect();
                    GamePrefs.unlockGPlus();
                    AnalyticsHelper.sendEvent("Follow Plusbutton g+1");
                    shareDialog.startActivityForResult(intent, 0);
                } else {
                    shareDialog.googleApiClient.disconnect();
                    shareDialog.startActivityForResult(intent, 0);
                }
            } catch (Exception e) {
                // Any exception from the client calls or the launch is sent to Crashlytics and not
                // rethrown.
                Crashlytics.logException(e);
            }
        }
    }
}
