/*
 * Runs the launcher activity once under Robolectric and checks what it leaves behind in shared
 * static state. Statics the launcher fills are cleared first, and Fabric's existing kits are
 * counted, so each assertion reflects this launch only. It then checks preferences, ad flags,
 * crash reporting and analytics, and that Home is started while the launcher finishes.
 */
package com.sydavio.battleships;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.crashlytics.android.Crashlytics;
import com.sydavio.battleships.support.AnalyticsHelper;
import com.sydavio.battleships.support.GamePrefs;
import com.sydavio.battleships.support.SaveGameLoader;
import com.sydavio.battleships.view.Home;
import com.sydavio.battleships.view.SplashScreen;

import io.fabric.sdk.android.Fabric;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class StartTest extends GameTestCase {

    // The launcher sets up preferences, the 4:3 flag, internal ads, analytics and crash
    // reporting, then opens Home and finishes.
    @Test
    public void splashScreenSetsUpAndOpensHome() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Stored as false so the loop below shows that the launcher overwrites existing ad flags,
        // not only missing ones.
        prefs.edit().putBoolean("internalad_wordsearch_adAvailable", false)
                .putBoolean("internalad_onepic_adAvailable", false).commit();
        // Nulling these first lets assertSame prove that the launcher itself handed both holders
        // the default preferences.
        GamePrefs.prefs = null;
        SaveGameLoader.prefs = null;
        ReflectionHelpers.setStaticField(AnalyticsHelper.class, "tracker", null);
        // Fabric's kit list is static and survives earlier tests, so only what this launch appends
        // is checked.
        int kits = Fabric.getKits().size();

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        assertSame(prefs, GamePrefs.prefs);
        assertSame(prefs, SaveGameLoader.prefs);
        // default screen 320x470 dp: 16:9 class, not 4:3
        assertTrue(prefs.contains("appScreen43"));
        assertFalse(prefs.getBoolean("appScreen43", true));
        int ads = 0;
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (e.getKey().endsWith("_adAvailable")) {
                assertEquals(e.getKey(), Boolean.TRUE, e.getValue());
                ads++;
            }
        }
        // The two flags seeded as false above count among these fifteen.
        assertEquals(15, ads);
        assertTrue(Fabric.isInitialized());
        List<Object> all = Fabric.getKits();
        assertEquals(kits + 1, all.size());
        assertTrue(all.get(kits) instanceof Crashlytics);
        // Clearing first limits the search to hits logged for this event; the tracker logs each
        // hit under the tag Tracker with its parameters.
        ShadowLog.clear();
        AnalyticsHelper.sendEvent("start");
        boolean hit = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            hit |= item.msg.contains("&tid=UA-XXXXXXXX-X") && item.msg.contains("&ec=start");
        }
        assertTrue("analytics tracker set up", hit);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
