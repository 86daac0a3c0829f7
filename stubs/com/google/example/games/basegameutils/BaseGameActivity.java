// Stand-in for Google's sample BaseGameActivity (basegameutils): an Activity that keeps a
// GoogleApiClient and a process-wide signed-in flag, so sign-in lasts across screens.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends Activity {
    private static boolean signedIn;

    private GoogleApiClient apiClient;

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();

    public GoogleApiClient getApiClient() {
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(this).build();
        }
        return apiClient;
    }

    // A screen that starts while signed in reconnects its client; otherwise it is told sign-in failed.
    @Override
    protected void onStart() {
        super.onStart();
        if (signedIn) {
            getApiClient().connect();
            onSignInSucceeded();
        } else {
            onSignInFailed();
        }
    }

    public void beginUserInitiatedSignIn() {
        // Reports success at once, unlike the real helper, which reports only after the connection
        // finishes.
        signedIn = true;
        getApiClient().connect();
        onSignInSucceeded();
    }

    public void signOut() {
        signedIn = false;
        getApiClient().disconnect();
    }
}
