/*
 * Tests the Google Play services features reached from Home and Game: the +1 button and its G+
 * level, the surprise button, Play Games sign-in with achievements and leaderboard, banner and
 * interstitial ads, and analytics hits. G+ state lives in GamePrefs, so unlocking changes what the
 * surprise button and the plusbutton dialog do. Analytics is checked through messages logged under
 * the "Tracker" tag. Ads are checked through AdManager's static adView and interstitial fields.
 */
package com.sydavio.battleships;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.PlusOneButton;
import com.sydavio.battleships.board.GameConfig;
import com.sydavio.battleships.support.AdManager;
import com.sydavio.battleships.support.GamePrefs;
import com.sydavio.battleships.view.Game;
import com.sydavio.battleships.view.Home;
import com.sydavio.battleships.view.ShareDialog;
import com.sydavio.battleships.view.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ServicesTest extends GameTestCase {

    /**
     * String.matches must match the whole message, so every pattern passed in is wrapped in .* on
     * both sides.
     */
    private static boolean trackerLogged(String regex) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            if (item.msg.matches(regex)) {
                return true;
            }
        }
        return false;
    }

    // The +1 button unlocks the G+ level, then the surprise button opens a G+ Game.
    @Test
    public void plusOneUnlocksAndSurpriseOpensGplusLevel() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        View plusOne = home.findViewById(R.id.plus_one_button_2);
        assertTrue(plusOne instanceof PlusOneButton);
        // The +1 button is a PlusOneButton placed directly in the header layout.
        assertSame(home.findViewById(R.id.headerLayout), plusOne.getParent());
        assertTrue(GamePrefs.isGPlusLocked());

        // The click unlocks the G+ level and opens the G+ store link.
        plusOne.performClick();
        assertFalse(GamePrefs.isGPlusLocked());
        Intent plus = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, plus.getAction());
        assertEquals(str(R.string.playstore_url_gplus), plus.getDataString());

        home.findViewById(R.id.surprise).performClick();
        // The Game start is only checked after idle(5), so the surprise button is not expected to
        // act at once.
        idle(5);
        assertTrue(GamePrefs.isGplusLevel());
        assertEquals(Game.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Home finishes when it moves into the G+ level.
        assertTrue(home.isFinishing());
    }

    // Rule: while locked, surprise opens ShareDialog "plusbutton", whose OK only toasts; once unlocked OK opens a G+ Game.
    @Test
    public void lockedSurpriseOffersPlusButtonDialog() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.surprise).performClick();
        idle(5);
        // While locked, surprise offers the plusbutton dialog and keeps Home open.
        Intent offer = shadowOf(home).getNextStartedActivity();
        assertEquals(ShareDialog.class.getName(), offer.getComponent().getClassName());
        assertEquals("plusbutton", offer.getStringExtra("source"));
        assertFalse(home.isFinishing());
        assertFalse(GamePrefs.isGplusLevel());

        ShareDialog dialog = Robolectric.buildActivity(ShareDialog.class, offer).setup().get();
        // OK while locked only shows a toast; the dialog stays open and nothing starts.
        dialog.findViewById(R.id.okButton).performClick();
        assertEquals(str(R.string.share_dialog_plusbutton_toast), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dialog).getNextStartedActivity());
        assertFalse(dialog.isFinishing());

        // Unlocking while the dialog is open shows that OK reads the lock state at click time.
        GamePrefs.unlockGPlus();
        dialog.findViewById(R.id.okButton).performClick();
        assertEquals(Game.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        assertTrue(GamePrefs.isGplusLevel());
        assertTrue(dialog.isFinishing());
    }

    // Sign-in state shown; achievements and leaderboard open when signed in, start sign-in when not; a share unlocks an achievement.
    @Test
    public void playGamesButtons() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        View signIn = home.findViewById(R.id.playservicesimg_signin2);
        View signOut = home.findViewById(R.id.playservicesimg_signout2);

        // Signing out first puts the buttons in a known state.
        signOut.performClick();
        assertEquals(View.VISIBLE, signIn.getVisibility());
        assertEquals(View.GONE, signOut.getVisibility());
        // Signed out, achievements and leaderboard start a sign-in instead of a screen, which
        // shows the sign-out button; the test signs out again after each one.
        home.findViewById(R.id.achivementsimg2).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(View.VISIBLE, signOut.getVisibility());
        signOut.performClick();
        home.findViewById(R.id.leaderboardimg2).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(View.VISIBLE, signOut.getVisibility());
        signOut.performClick();

        signIn.performClick();
        assertEquals(View.GONE, signIn.getVisibility());
        assertEquals(View.VISIBLE, signOut.getVisibility());
        home.findViewById(R.id.achivementsimg2).performClick();
        // These screens are started for a result, so they are read from the for-result queue.
        Intent achievements = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", achievements.getAction());
        home.findViewById(R.id.leaderboardimg2).performClick();
        Intent leaderboard = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", leaderboard.getAction());
        // The leaderboard intent carries the id from the leaderboard_id string resource.
        assertEquals(str(R.string.leaderboard_id),
                leaderboard.getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID));

        // Sharing from Home unlocks achievement_10, which Games.Achievements then lists as
        // unlocked.
        home.findViewById(R.id.sharehomew).performClick();
        assertTrue(Games.Achievements.getUnlocked().contains(str(R.string.achievement_10)));

        signOut.performClick();
        assertEquals(View.VISIBLE, signIn.getVisibility());
        assertEquals(View.GONE, signOut.getVisibility());
    }

    // Game adds a banner, sends its screen view and events to analytics.
    @Test
    public void gameAddsBannerAndSendsAnalytics() {
        // SplashScreen runs first, then the 4:3 flag is cleared and the tutorial turned off so
        // Game adds its banner.
        Robolectric.buildActivity(SplashScreen.class).setup();
        GamePrefs.setScreen43(false);
        GamePrefs.setTutorialStep(-1);
        Game game = Robolectric.buildActivity(Game.class).setup().get();

        ViewGroup down = game.findViewById(R.id.RelativeLayoutDown);
        assertEquals(1, down.getChildCount());
        assertTrue(down.getChildAt(0) instanceof AdView);
        // The banner is the same AdView that AdManager holds statically.
        assertSame(AdManager.adView, down.getChildAt(0));
        assertEquals(View.VISIBLE, game.findViewById(R.id.separator1).getVisibility());

        // [,}] after the level id stops a shorter id from matching as the start of a longer one,
        // so id 1 does not match "Puzzle Play 12".
        assertTrue(trackerLogged(".*&t=screenview.*") && trackerLogged(".*&cd=Puzzle Play " + game.level.getLevelId() + "[,}].*"));
        game.findViewById(R.id.shareGamew).performClick();
        // The share button sends an event whose action is "Share Game +Rest".
        assertTrue(trackerLogged(".*&ea=Share Game \\+Rest.*"));
    }

    // Rule: on a 4:3 screen no banner is added and the separators are hidden.
    @Test
    public void noBannerOn43Screen() {
        // On a 4:3 screen Game adds no banner and hides both separators.
        GamePrefs.setScreen43(true);
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        assertEquals(0, ((ViewGroup) game.findViewById(R.id.RelativeLayoutDown)).getChildCount());
        assertEquals(View.GONE, game.findViewById(R.id.separator1).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.separator2).getVisibility());
    }

    // Rule: an interstitial is prepared only when the launch count is a multiple of the interval and the rate prompt is off.
    @Test
    public void interstitialEveryFewLaunchesOnceRatePromptIsOff() {
        GamePrefs.setTutorialStep(-1);
        // Game raises the launch count from interval - 1 to interval, a multiple of the interval,
        // but the rate prompt is still on, so no interstitial is made.
        GamePrefs.prefs.edit().putInt("appLaunchCount", GameConfig.interstitialInterval - 1).commit();
        Robolectric.buildActivity(Game.class).setup();
        assertEquals(GameConfig.interstitialInterval, GamePrefs.getLaunchCount());
        assertNull(AdManager.interstitial);

        // With the prompt off, the next launch gives interval + 1, which is not a multiple, so
        // there is still none.
        GamePrefs.disableRateDialog();
        Robolectric.buildActivity(Game.class).setup();
        assertNull(AdManager.interstitial);

        // Now the count reaches 2 × interval, a multiple, with the prompt off, so an interstitial
        // is prepared.
        GamePrefs.prefs.edit().putInt("appLaunchCount", 2 * GameConfig.interstitialInterval - 1).commit();
        Robolectric.buildActivity(Game.class).setup();
        assertNotNull(AdManager.interstitial);
    }
}
