/*
 * Facebook dialog callback for Home. Errors are reported to Crashlytics, and a completed dialog
 * triggers nothing.
 */
package com.sydavio.battleships.view;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.facebook.widget.FacebookDialog;

final class FacebookDialogCallback implements FacebookDialog.Callback {
    final Home home;

    FacebookDialogCallback(Home parentHome) {
        home = parentHome;
    }

    public final void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
        Crashlytics.logException(error);
    }

    /**
     * Completion needs no follow-up, so the body is empty.
     */
    public final void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
    }
}
