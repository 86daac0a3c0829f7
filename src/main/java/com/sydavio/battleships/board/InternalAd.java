package com.sydavio.battleships.board;

import android.content.SharedPreferences;

import com.sydavio.battleships.support.GamePrefs;

public final class InternalAd {

    private String packageName;

    private String adId;

    private int width;

    private int height;

    public InternalAd(String packageName, String adId, int width) {
        this.packageName = packageName;
        this.adId = adId;
        this.width = width;
        // Every ad is 100 dp high, since no constructor argument sets it.
        this.height = 100;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getAdId() {
        return this.adId;
    }

    public final boolean isAvailable() {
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
     * one isAvailable passes its id to.
     */
    public final void markInstalled() {
        final String appAdId = this.adId;
        final SharedPreferences.Editor editor = GamePrefs.prefs.edit();
        editor.putBoolean("internalad_" + appAdId + "_appInstalled", true);
        editor.commit();
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }
}
