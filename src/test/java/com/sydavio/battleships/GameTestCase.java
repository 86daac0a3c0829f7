package com.sydavio.battleships;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;

import com.sydavio.battleships.board.ShipBoard;
import com.sydavio.battleships.support.AdManager;
import com.sydavio.battleships.support.GamePrefs;
import com.sydavio.battleships.support.SaveGameLoader;
import com.sydavio.battleships.view.Game;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Points the game's static preference handles at this test's fresh application and drops the
 * ads a previous test left behind; reads strings, lets the main looper run and solves a Game's
 * board as a player would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {

    @Before
    public void resetGameState() {
        // Both handles hold this one instance, so a value a test writes through GamePrefs is the
        // same one SaveGameLoader reads.
        GamePrefs.prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        SaveGameLoader.prefs = GamePrefs.prefs;
        // Clearing these lets tests that assert null or a fresh banner see only what their own
        // activities created.
        AdManager.adView = null;
        AdManager.interstitial = null;
    }

    protected static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static void put(String key, int value) {
        // commit writes synchronously, so an activity built right after this call already sees the
        // value.
        GamePrefs.prefs.edit().putInt(key, value).commit();
    }

    protected static void tap(Game g, int i) {
        GridView grid = g.findViewById(R.id.gridViewCustom);
        // getChildAt counts laid-out children, so it matches cell i only while the grid's first
        // child is cell 0. The position doubles as the item id.
        grid.performItemClick(grid.getChildAt(i), i, i);
    }

    // The first unknown play cell holding value (0 water, 1 ship).
    protected static int unknown(ShipBoard b, int value) {
        for (int i = 0; i < b.getCellCount(); i++) {
            if (b.isPlayCell(i) && b.getCellValue(i) == value && b.getCellState(i) == 111) {
                return i;
            }
        }
        // -1 means no cell matches, which ends solve's loops.
        return -1;
    }

    // Waters every unknown water cell, then marks every unknown ship cell with the boat tool.
    protected static void solve(Game g) {
        g.findViewById(R.id.water).performClick();
        // The 99-tap cap stops the loop if a tap leaves a cell in the unknown state.
        for (int k = 0, i; k < 99 && (i = unknown(g.level, 0)) >= 0; k++) {
            tap(g, i);
        }
        // The chosen tool stays selected across taps, so it is picked once per pass.
        g.findViewById(R.id.boat).performClick();
        for (int k = 0, i; k < 99 && (i = unknown(g.level, 1)) >= 0; k++) {
            tap(g, i);
        }
    }
}
