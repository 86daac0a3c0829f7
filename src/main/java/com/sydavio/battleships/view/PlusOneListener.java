/*
 * Handles a +1 button click on Home. It switches googleApiClient between connected and
 * disconnected and starts the intent that the button supplies.
 */
package com.sydavio.battleships.view;

import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.plus.PlusOneButton;
import com.sydavio.battleships.support.AnalyticsHelper;
import com.sydavio.battleships.support.GamePrefs;

final class PlusOneListener implements PlusOneButton.OnPlusOneClickListener {
    final Home home;

    PlusOneListener(Home parentHome) {
        home = parentHome;
    }

    public final void onPlusOneClick(Intent intent) {
        // A null intent is ignored.
        if (intent != null) {
            try {
                // When the client is not connected, the click connects it, unlocks G+ in GamePrefs
                // and logs an analytics event. When it is connected, the click only disconnects.
                // Both branches start the intent with request code 0.
                if (!home.googleApiClient.isConnected()) {
                    home.googleApiClient.connect();
                    GamePrefs.unlockGPlus();
                    AnalyticsHelper.sendEvent("Follow Home g+1");
                    home.startActivityForResult(intent, 0);
                } else {
                    home.googleApiClient.disconnect();
                    home.startActivityForResult(intent, 0);
                }
            } catch (Exception e) {
                // Any exception from the client or from starting the activity is logged rather
                // than thrown.
                Crashlytics.logException(e);
            }
        }
    }
}
