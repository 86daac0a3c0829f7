/*
 * Receives the outcome of a Facebook share dialog opened from ShareDialog. Errors are reported to
 * Crashlytics, and a completed share triggers nothing.
 */
package com.sydavio.battleships.view;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.facebook.widget.FacebookDialog;

final class ShareFacebookCallback implements FacebookDialog.Callback {
    final ShareDialog shareDialog;

    ShareFacebookCallback(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public final void onError(FacebookDialog.PendingCall call, Exception e, Bundle data) {
        // The pending call and data bundle are ignored; only the exception is recorded.
        Crashlytics.logException(e);
    }

    @Override
    public final void onComplete(FacebookDialog.PendingCall call, Bundle data) {}

}
