package com.sydavio.battleships;

import android.preference.PreferenceManager;

import com.sydavio.battleships.support.AdManager;
import com.sydavio.battleships.support.GamePrefs;
import com.sydavio.battleships.support.SaveGameLoader;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Points the game's static preference handles at this test's fresh application and drops the
 * ads a previous test left behind.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {

    @Before
    public void resetGameState() {
        GamePrefs.prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        SaveGameLoader.prefs = GamePrefs.prefs;
        AdManager.adView = null;
        AdManager.interstitial = null;
    }
}
