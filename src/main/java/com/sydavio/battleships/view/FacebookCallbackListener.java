/*
 * Receives the outcome of a Facebook dialog: errors are reported to Crashlytics as non-fatal
 * exceptions, while a completed call is ignored.
 */
package com.sydavio.battleships.view;

import android.os.Bundle;

import com.facebook.widget.FacebookDialog;
import com.crashlytics.android.Crashlytics;

final class FacebookCallbackListener implements FacebookDialog.Callback {
    final Game game;

    FacebookCallbackListener(Game game) {
        this.game = game;
    }

    @Override
    public final void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
        Crashlytics.logException(error);
    }

    @Override
    public final void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
    }
}
