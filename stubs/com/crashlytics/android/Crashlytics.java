// Stand-in for Crashlytics: logs reported exceptions (android.util.Log.e) and keeps the most
// recent ones in memory instead of sending them.
package com.crashlytics.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Crashlytics {
    private static final String TAG = "Crashlytics";
    private static final int MAX_KEPT = 50;
    private static final List<Throwable> logged = new ArrayList<>();

    public Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logged exception", throwable);
        synchronized (logged) {
            logged.add(throwable);
            if (logged.size() > MAX_KEPT) {
                logged.remove(0);
            }
        }
    }

    public static List<Throwable> getLoggedExceptions() {
        synchronized (logged) {
            return new ArrayList<>(logged);
        }
    }
}
