/*
 * Robolectric tests that drive the Home screen and the activities it opens, checking what they
 * show, what they write to GamePrefs.prefs and which intents they start. Each test seeds
 * preferences, builds Home through its full lifecycle, clicks views and then reads the shadow's
 * queue of started intents. An intent taken from that queue is often used to build the next
 * activity, so a flow can be followed into ShareDialog, AdDialog or a restarted Home. Building
 * Home a second time shows what the first instance stored, such as the consent flag or the daily
 * gift date.
 */
package com.sydavio.battleships;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydavio.battleships.board.GameConfig;
import com.sydavio.battleships.board.InternalAd;
import com.sydavio.battleships.support.GamePrefs;
import com.sydavio.battleships.support.InternalAdManager;
import com.sydavio.battleships.view.AdDialog;
import com.sydavio.battleships.view.Game;
import com.sydavio.battleships.view.Home;
import com.sydavio.battleships.view.ShareDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class HomeTest extends GameTestCase {

    /**
     * setup() runs create, start and resume, so the returned Home has already read the
     * preferences; each call makes a new instance.
     */
    private static Home home() {
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each intent can be
     * read only once; the class-name check fails the test if Home started some other activity.
     */
    private static Intent next(Activity a, Class<?> target) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(target.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * The Robolectric shadow records the resource id a drawable was inflated from, which lets the
     * sound icon be compared with R.drawable ids after a click swaps it.
     */
    private static int drawableRes(Activity a, int viewId) {
        return shadowOf(((ImageView) a.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity a, int viewId) {
        return ((TextView) a.findViewById(viewId)).getText().toString();
    }

    // Home shows level, next level and coins; sound toggle flips setting and icon; no
    // consent overlay outside the EEA; back shows the exit hint first, then exits.
    @Test
    public void homeShowsProgressTogglesSoundAndExitsOnSecondBack() {
        // Written before home() so onCreate reads them; the next-level label is expected to be 7 +
        // 1 = 8.
        GamePrefs.prefs.edit().putInt("playerGameLevel", 7).putInt("playerCoins", 120).commit();
        Home home = home();
        assertEquals("7", text(home, R.id.nivelActualHome));
        assertEquals("8", text(home, R.id.nivelSiguienteHome));
        assertEquals("120", text(home, R.id.textMonedasHome));
        // The default test locale is outside the EEA, so the consent overlay stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.overlayLayout).getVisibility());

        assertEquals(R.drawable.sound_on, drawableRes(home, R.id.sound_home));
        home.findViewById(R.id.sound_home).performClick();
        // The default passed here is true, so reading false proves the click wrote the setting.
        assertFalse(GamePrefs.prefs.getBoolean("appSoundActive", true));
        assertEquals(R.drawable.sound_off, drawableRes(home, R.id.sound_home));
        home.findViewById(R.id.sound_home).performClick();
        // This time the default is false, so true proves the second click wrote the setting again.
        assertTrue(GamePrefs.prefs.getBoolean("appSoundActive", false));
        assertEquals(R.drawable.sound_on, drawableRes(home, R.id.sound_home));

        // The first back press only shows the exit toast and keeps Home open; the second one
        // finishes it.
        home.onBackPressed();
        assertEquals(home.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    // In an EEA country the consent overlay shows on the first run only; its text opens
    // the terms page and close hides it.
    @Test
    @Config(qualifiers = "de-rDE")
    public void consentOverlayOnFirstRunInEea() {
        // The de-rDE qualifier gives a German locale, which Home treats as an EEA country.
        Home home = home();
        View overlay = home.findViewById(R.id.overlayLayout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The first-run flag in the "EUConsent" file is already cleared while the overlay is
        // showing, so a later Home starts without it.
        assertFalse(home.getSharedPreferences("EUConsent", 0).getBoolean("isFirstRun", true));

        home.findViewById(R.id.overlayText).performClick();
        // The terms intent is an ACTION_VIEW with a URL and no component, so next() can't be used
        // here.
        Intent terms = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("http://www.puzzlestudio.example/terms.html", terms.getDataString());
        home.findViewById(R.id.overlayClose).performClick();
        assertEquals(View.GONE, overlay.getVisibility());

        // A new Home reads the cleared first-run flag and keeps the overlay hidden.
        assertEquals(View.GONE, home().findViewById(R.id.overlayLayout).getVisibility());
    }

    // A language button clears the saved game, stores the language, applies the locale
    // and restarts Home, which comes up in that language.
    @Test
    public void languageButtonStoresAndAppliesLanguage() {
        Home home = home();
        // Set after Home is built so that only the language click can clear it.
        GamePrefs.prefs.edit().putBoolean("saveIsSaved", true).commit();
        // Read before the click, while the old locale still applies, because the click changes the
        // resources' locale.
        String chosen = home.getString(R.string.chosenlangEs);
        home.findViewById(R.id.lang_es).performClick();

        assertFalse(GamePrefs.prefs.getBoolean("saveIsSaved", true));
        assertEquals("es", GamePrefs.getLanguage());
        assertEquals(chosen, ShadowToast.getTextOfLatestToast());
        assertEquals("es", home.getResources().getConfiguration().locale.getLanguage());
        // Home restarts itself: the old instance finishes and starts a new intent aimed at Home.
        Intent again = next(home, Home.class);
        assertTrue(home.isFinishing());

        // A Home built from that intent loads Spanish resources, so the quests label reads
        // "Jugar".
        Home restarted = Robolectric.buildActivity(Home.class, again).setup().get();
        assertEquals("es", restarted.getResources().getConfiguration().locale.getLanguage());
        assertEquals("Jugar", text(restarted, R.id.quests));
    }

    // The first run stores the device language when the game has it, else English.
    @Test
    @Config(qualifiers = "fr")
    public void firstRunTakesDeviceLanguage() {
        // The fr qualifier is a language the game has, so it is stored.
        home();
        assertEquals("fr", GamePrefs.getLanguage());

        // Clearing the preferences makes the next Home a first run again; fi is not one of the
        // game's languages, so the stored language falls back to en.
        GamePrefs.prefs.edit().clear().commit();
        RuntimeEnvironment.setQualifiers("fi");
        home();
        assertEquals("en", GamePrefs.getLanguage());
    }

    // The daily gift stores today's date, adds coins or offers a video, opens ShareDialog,
    // counts the collection, and is not offered again the same day.
    @Test
    public void dailyGiftOncePerDay() {
        Home home = home();
        View gift = home.findViewById(R.id.home_gift);
        assertEquals(View.VISIBLE, gift.getVisibility());
        gift.performClick();

        // Must use the same yyyy/MM/dd pattern that Home writes to "playerDailyGift".
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        assertEquals(today, GamePrefs.prefs.getString("playerDailyGift", null));
        assertEquals(1, GamePrefs.prefs.getInt("playerCollectGift", 0));
        // The gift button becomes INVISIBLE, not GONE, once collected.
        assertEquals(View.INVISIBLE, gift.getVisibility());
        Intent dialog = next(home, ShareDialog.class);
        String source = dialog.getStringExtra("source");
        String shown = dialog.getStringExtra("textToShare");
        int coins = GamePrefs.getCoins();
        // The gift is picked at random: a coin gift (small or medium) is credited at once, while
        // the video offer adds nothing until the video is watched, so coins stay 0.
        if ("gift".equals(source)) {
            assertTrue("coins " + coins, coins == GameConfig.smallGiftCoins || coins == GameConfig.mediumGiftCoins);
            assertEquals(home.getString(R.string.gift, String.valueOf(coins)), shown);
        } else {
            assertEquals("video", source);
            assertEquals(0, coins);
            assertEquals(home.getString(R.string.giftVideo, String.valueOf(GameConfig.videoGiftCoins)), shown);
        }
        // Home refreshes its coin label to match the stored balance.
        assertEquals(String.valueOf(coins), text(home, R.id.textMonedasHome));
        // The dialog is built from Home's intent to check that it shows the same text and that OK
        // finishes it.
        ShareDialog offer = Robolectric.buildActivity(ShareDialog.class, dialog).setup().get();
        assertEquals(shown, text(offer, R.id.txtShare));
        offer.findViewById(R.id.okButton).performClick();
        assertTrue(offer.isFinishing());

        // A new Home on the same day finds today's date stored and hides the gift.
        assertEquals(View.INVISIBLE, home().findViewById(R.id.home_gift).getVisibility());
    }

    // Home promotes only an app that is not installed, never to a premium player; a tap
    // opens AdDialog, whose OK opens the store link and close closes it.
    @Test
    public void internalAdPromotesAppNotInstalled() {
        SharedPreferences prefs = GamePrefs.prefs;
        GamePrefs.setPremium();
        // A premium player gets no promotion; the check is not VISIBLE because the view may be
        // GONE or INVISIBLE.
        assertNotEquals(View.VISIBLE, home().findViewById(R.id.internalAd).getVisibility());

        // Clearing the preferences removes premium before the next case.
        prefs.edit().clear().commit();
        // The private static ads array is read by reflection; every entry except the last is
        // installed through the shadow package manager, so only that one can be promoted.
        InternalAd[] ads = ReflectionHelpers.getStaticField(InternalAdManager.class, "ads");
        InternalAd missing = ads[ads.length - 1];
        for (InternalAd ad : ads) {
            if (ad != missing) {
                install(ad.getPackageName());
            }
        }
        Home home = home();
        View promo = home.findViewById(R.id.internalAd);
        assertEquals(View.VISIBLE, promo.getVisibility());
        assertTrue(promo.getBackground() instanceof AnimationDrawable);
        // The tap hides the promotion and starts AdDialog with the app's ad id and package name as
        // extras.
        promo.performClick();
        assertEquals(View.GONE, promo.getVisibility());
        Intent adIntent = next(home, AdDialog.class);
        assertEquals(missing.getAdId(), adIntent.getStringExtra("appname"));
        assertEquals(missing.getPackageName(), adIntent.getStringExtra("packagename"));

        AdDialog dialog = Robolectric.buildActivity(AdDialog.class, adIntent).setup().get();
        dialog.findViewById(R.id.okButton).performClick();
        Intent store = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // OK builds a market details URI from the package name.
        assertEquals("market://details?id=" + missing.getPackageName(), store.getDataString());
        assertTrue(dialog.isFinishing());
        // The first dialog has finished, so a second instance is built from the same intent to
        // test the close button.
        AdDialog closed = Robolectric.buildActivity(AdDialog.class, adIntent).setup().get();
        closed.findViewById(R.id.closeButton).performClick();
        assertTrue(closed.isFinishing());
        // Close finishes the dialog without starting anything.
        assertNull(shadowOf(closed).getNextStartedActivity());

        prefs.edit().clear().commit();
        // With every listed app installed there is nothing left to promote.
        install(missing.getPackageName());
        assertNotEquals(View.VISIBLE, home().findViewById(R.id.internalAd).getVisibility());

        // With no app to open the store link, OK still just closes the dialog.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // OK must get past the unresolved store link and still finish.
        AdDialog noStore = Robolectric.buildActivity(AdDialog.class, adIntent).setup().get();
        noStore.findViewById(R.id.okButton).performClick();
        assertTrue(noStore.isFinishing());
    }

    /**
     * Registers a bare PackageInfo with the shadow package manager, so an installed-package check
     * finds it.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    // Winning the last level (next id past maxLevelId) returns to Home, which shows
    // ShareDialog "complete" once; its OK opens the store page.
    @Test
    public void lastLevelWonShowsCompleteDialog() {
        // The current level is maxLevelId, so the next level id after a win goes past the end;
        // round 1 keeps this out of the challenge round, and tutorial step -1 turns the tutorial
        // off.
        GamePrefs.prefs.edit().putInt("playerCurrentLevel", GameConfig.maxLevelId)
                .putInt("playerCurrentRound", 1).putInt("appWinCount", 5)
                .putInt("playerTutorialStep", -1).commit();
        ActivityController<Game> played = Robolectric.buildActivity(Game.class).setup();
        Game game = played.get();
        // solve plays the board through to a win, which starts Home and finishes Game.
        solve(game);

        assertTrue(GamePrefs.prefs.getBoolean("playerFinishGame", false));
        assertTrue(game.isFinishing());
        Intent back = next(game, Home.class);
        // Game is paused, stopped and destroyed before Home is built, as on a device.
        played.pause().stop().destroy();
        Home home = Robolectric.buildActivity(Home.class, back).setup().get();
        Intent complete = next(home, ShareDialog.class);
        assertEquals("complete", complete.getStringExtra("source"));
        // Home clears the finish flag once it shows the dialog, and resets the level to
        // minLevelId, so the complete dialog appears only once.
        assertFalse(GamePrefs.prefs.getBoolean("playerFinishGame", true));
        assertEquals(GameConfig.minLevelId, GamePrefs.prefs.getInt("playerCurrentLevel", -1));

        ShareDialog dialog = Robolectric.buildActivity(ShareDialog.class, complete).setup().get();
        assertEquals(dialog.getString(R.string.share_dialog_complete), text(dialog, R.id.txtShare));
        dialog.findViewById(R.id.okButton).performClick();
        Intent store = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link comes from a string resource, not from a package name.
        assertEquals(dialog.getString(R.string.kraken_playstore_url), store.getDataString());
    }
}
