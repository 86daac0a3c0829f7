package com.sydavio.battleships.board;

import android.content.SharedPreferences;

import com.sydavio.battleships.support.GamePrefs;

public final class InternalAd {

    private String label;

    private String adId;

    private int priority;

    private int maxCount;

    public InternalAd(String label, String adId, int priority) {
        this.label = label;
        this.adId = adId;
        this.priority = priority;
        // Every instance gets a fixed cap of 100, since no constructor argument sets it.
        this.maxCount = 100;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getAdId() {
        return this.adId;
    }

    public final boolean isInstalled() {
        return GamePrefs.isAdAvailable(this.adId);
    }

    /**
     * The key combines the ad id with a suffix, so each ad has its own flag. commit() writes
     * synchronously, blocking until the value is stored.
     */
    public final void setAvailable(boolean value) {
        final String appAdId = this.adId;
        final SharedPreferences.Editor editor = GamePrefs.prefs.edit();
        editor.putBoolean("internalad_" + appAdId + "_adAvailable", value);
        editor.commit();
    }

    /**
     * This flag only ever goes to true and nothing here clears it. The key suffix differs from the
     * one isInstalled passes its id to.
     */
    public final void markInstalled() {
        final String appAdId = this.adId;
        final SharedPreferences.Editor editor = GamePrefs.prefs.edit();
        editor.putBoolean("internalad_" + appAdId + "_appInstalled", true);
        editor.commit();
    }

    public final int getPriority() {
        return this.priority;
    }

    public final int getMaxCount() {
        return this.maxCount;
    }
}
