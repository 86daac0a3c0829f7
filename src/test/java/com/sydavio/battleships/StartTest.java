package com.sydavio.battleships;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sydavio.battleships.support.GamePrefs;
import com.sydavio.battleships.view.Game;
import com.sydavio.battleships.view.Home;
import com.sydavio.battleships.view.SplashScreen;

import io.fabric.sdk.android.Fabric;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashScreenSetsUpAndOpensHome() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(GamePrefs.prefs.contains("appScreen43"));
        assertTrue(GamePrefs.prefs.getBoolean("internalad_wordsearch_adAvailable", false));
        assertTrue(Fabric.isInitialized());

        Home home = Robolectric.buildActivity(Home.class, next).setup().get();
        assertEquals("1", ((TextView) home.findViewById(R.id.nivelActualHome)).getText().toString());
        home.findViewById(R.id.quests).performClick();
        ShadowLog.stream = System.out;
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Intent game = shadowOf(home).getNextStartedActivity();
        assertEquals(Game.class.getName(), game.getComponent().getClassName());
        Game g = Robolectric.buildActivity(Game.class, game).setup().get();
        assertTrue(g.level.getBoardSize() > 0);
    }
}
