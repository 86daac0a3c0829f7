/*
 * Drives the rate prompt, the buy-solve dialog and the share buttons under Robolectric. Each test
 * builds activities, clicks their views, and then reads two things: the intents they started,
 * through shadows, and the preferences, through GamePrefs.prefs, which the base class points at a
 * fresh application before every test. OkCancelDialog is either opened directly with a "source"
 * extra, whose "Rate" or "Buy" value picks the flow, or taken from the intent Game started after
 * rateIntentAfterWins seeds the win count and the pending interstitial.
 */
package com.sydavio.battleships;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.sydavio.battleships.board.GameConfig;
import com.sydavio.battleships.support.AdManager;
import com.sydavio.battleships.support.GamePrefs;
import com.sydavio.battleships.view.Game;
import com.sydavio.battleships.view.Home;
import com.sydavio.battleships.view.OkCancelDialog;
import com.sydavio.battleships.view.ShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

public class DialogsTest extends GameTestCase {

    /**
     * The extra key here is lowercase "source", while the intent the dialog sends back to Game
     * carries "Source".
     */
    private static Intent dialogIntent(String source) {
        return new Intent(RuntimeEnvironment.getApplication(), OkCancelDialog.class).putExtra("source", source);
    }

    // Opens Game after `wins` wins (with `pending` as the waiting interstitial) and returns the
    // OkCancelDialog intent it started, or null.
    private static Intent rateIntentAfterWins(int wins, PublisherInterstitialAd pending) {
        // Set before the activity is built, because the prompt decision has already been made by
        // the time setup() returns.
        AdManager.interstitial = pending;
        // A tutorial step of -1 keeps Game from opening the tutorial, which GameTest shows it does
        // on a fresh profile.
        GamePrefs.prefs.edit().putInt("appWinCount", wins).putInt("playerTutorialStep", -1).commit();
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        Intent next;
        Intent rate = null;
        // Drains every started intent and keeps the last one aimed at OkCancelDialog. Intents with
        // no component, such as implicit ones, are skipped, and the method returns null if none
        // matched.
        while ((next = shadowOf(game).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(OkCancelDialog.class.getName())) {
                rate = next;
            }
        }
        return rate;
    }

    // Enough wins open the rate prompt; yes, then rate, opens the store page and stops the prompt.
    @Test
    public void ratePromptYesThenRateOpensStore() {
        // With appShowRateTry unset, exactly rateWinThreshold wins are enough, as if the try count
        // were 1.
        Intent rate = rateIntentAfterWins(GameConfig.rateWinThreshold, null);
        assertEquals("Rate", rate.getStringExtra("source"));

        // Window focus is delivered as it would be for a shown dialog before its text is read.
        ActivityController<OkCancelDialog> c = Robolectric.buildActivity(OkCancelDialog.class, rate).setup();
        c.windowFocusChanged(true);
        OkCancelDialog d = c.get();
        TextView text = d.findViewById(R.id.txtShare);
        assertEquals(str(R.string.rate_enjoy), text.getText().toString());
        // Back on the first question leaves the prompt open.
        d.onBackPressed();
        assertFalse(d.isFinishing());

        // The first OK swaps the question in the same TextView. appShowRate is read with a default
        // of true, so this assert holds whether the key is absent or true.
        d.findViewById(R.id.okButton).performClick();
        assertEquals(str(R.string.rate_rate), text.getText().toString());
        assertTrue(GamePrefs.prefs.getBoolean("appShowRate", true));

        // The second OK starts the store VIEW intent, turns appShowRate off and finishes the
        // dialog.
        d.findViewById(R.id.okButton).performClick();
        Intent store = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + str(R.string.package_name), store.getDataString());
        assertFalse(GamePrefs.prefs.getBoolean("appShowRate", true));
        assertTrue(d.isFinishing());

        // With no app to open the store link, rate still just closes the prompt.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        OkCancelDialog noStore = Robolectric.buildActivity(OkCancelDialog.class, rate).setup().get();
        noStore.findViewById(R.id.okButton).performClick();
        noStore.findViewById(R.id.okButton).performClick();
        assertTrue(noStore.isFinishing());
    }

    // Rule: the prompt needs rateWinThreshold * appShowRateTry^rateRetryExponent wins, online, no interstitial, not turned off.
    @Test
    public void ratePromptThreshold() {
        // One win short of the threshold gives no prompt.
        assertNull(rateIntentAfterWins(GameConfig.rateWinThreshold - 1, null));

        GamePrefs.prefs.edit().putInt("appShowRateTry", 2).commit();
        // Math.ceil rounds a fractional product up. For example, a threshold of 5 and an exponent
        // of 1.5 give 5 * 2.83 = 14.14, so 15 wins are needed and 14 are not enough.
        int needed = (int) Math.ceil(GameConfig.rateWinThreshold * Math.pow(2, GameConfig.rateRetryExponent));
        assertNull(rateIntentAfterWins(needed - 1, null));
        assertTrue(rateIntentAfterWins(needed, null) != null);
        // Any pending interstitial blocks the prompt, even at the needed count.
        assertNull(rateIntentAfterWins(needed, new PublisherInterstitialAd(RuntimeEnvironment.getApplication())));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is saved and restored so the disabled-dialog check below runs online;
        // otherwise its null result could come from being offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(rateIntentAfterWins(needed, null));
        shadowOf(cm).setActiveNetworkInfo(online);

        // Once the dialog is disabled, even 1000 wins open nothing.
        GamePrefs.disableRateDialog();
        assertNull(rateIntentAfterWins(1000, null));
    }

    // Rule: "no" at the first step stops the prompt; "later" at the second step counts a retry.
    @Test
    public void ratePromptNoAndLater() {
        OkCancelDialog no = Robolectric.buildActivity(OkCancelDialog.class, dialogIntent("Rate")).setup().get();
        // Cancel on the first question means "no": the prompt stops, and no retry count is written
        // at all.
        no.findViewById(R.id.cancelButton).performClick();
        assertTrue(no.isFinishing());
        assertFalse(GamePrefs.prefs.getBoolean("appShowRate", true));
        assertFalse(GamePrefs.prefs.contains("appShowRateTry"));

        // Turned back on because the "no" above cleared it, and the preferences persist for the
        // rest of the test.
        GamePrefs.prefs.edit().putBoolean("appShowRate", true).commit();
        OkCancelDialog later = Robolectric.buildActivity(OkCancelDialog.class, dialogIntent("Rate")).setup().get();
        // OK then cancel is "later" at the second question. The retry count goes from its default
        // of 1 to 2, the prompt stays enabled and nothing is started.
        later.findViewById(R.id.okButton).performClick();
        later.findViewById(R.id.cancelButton).performClick();
        assertTrue(later.isFinishing());
        assertEquals(2, GamePrefs.prefs.getInt("appShowRateTry", 1));
        assertTrue(GamePrefs.prefs.getBoolean("appShowRate", true));
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    // OK on the "Buy" dialog brings Game forward, which charges the solve cost and counts the coins down.
    @Test
    public void buySolveChargesAndAnimatesCoins() throws InterruptedException {
        // Cancel on "Buy" only finishes the dialog.
        OkCancelDialog cancel = Robolectric.buildActivity(OkCancelDialog.class, dialogIntent("Buy")).setup().get();
        cancel.findViewById(R.id.cancelButton).performClick();
        assertTrue(cancel.isFinishing());
        assertNull(shadowOf(cancel).getNextStartedActivity());

        // Coins are added before Game is built, so its coin text starts at "100".
        GamePrefs.addCoins(100);
        ActivityController<Game> game = Robolectric.buildActivity(Game.class).setup();
        // This Game stays alive so the reordered intent below can be delivered to it with
        // newIntent, as FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance forward.
        OkCancelDialog d = Robolectric.buildActivity(OkCancelDialog.class, dialogIntent("Buy")).setup().get();
        d.findViewById(R.id.okButton).performClick();
        assertTrue(d.isFinishing());
        Intent buy = shadowOf(d).getNextStartedActivity();
        assertEquals(Game.class.getName(), buy.getComponent().getClassName());
        assertEquals("Buy", buy.getStringExtra("Source"));
        // Masked because other flags may be set on the intent as well.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, buy.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        game.newIntent(buy);
        // The balance drops at once while the text still shows 100. With a solveCost of 30, the
        // balance is 70 immediately and the display counts down to it.
        int after = 100 - GameConfig.solveCost;
        assertEquals(after, GamePrefs.getCoins());
        TextView coins = game.get().findViewById(R.id.textMonedas);
        assertEquals("100", coins.getText().toString());
        // Each round sleeps 50 ms of wall time, then runs whatever the main looper has due. The
        // loop stops once the text shows the new balance, or after 100 rounds (about 5 s), leaving
        // the final assert to report the last text.
        for (int i = 0; i < 100 && !coins.getText().toString().equals(String.valueOf(after)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(String.valueOf(after), coins.getText().toString());
    }

    /**
     * The chooser must wrap an ACTION_SEND whose text is exactly the playstore_url string.
     */
    private static void assertChooserWithStoreLink(Intent chooser) {
        assertNotNull("nothing was started", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(str(R.string.playstore_url), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    // Share buttons on Home, Game's win panel and ShareDialog open the chooser; Facebook hidden without Facebook.
    @Test
    public void shareButtonsOpenChooserAndHideFacebook() {
        ActivityController<Home> hc = Robolectric.buildActivity(Home.class).setup();
        Home home = hc.get();
        // The Facebook button starts visible and is hidden only when focus arrives, since the test
        // environment has no Facebook app.
        assertEquals(View.VISIBLE, home.findViewById(R.id.sharehomef).getVisibility());
        hc.windowFocusChanged(true);
        assertEquals(View.GONE, home.findViewById(R.id.sharehomef).getVisibility());
        home.findViewById(R.id.sharehomew).performClick();
        assertChooserWithStoreLink(shadowOf(home).getNextStartedActivity());

        // Skips the tutorial so the win panel's buttons are reachable.
        GamePrefs.setTutorialStep(-1);
        ActivityController<Game> gc = Robolectric.buildActivity(Game.class).setup();
        Game game = gc.get();
        // Forced visible first, so the assert below proves that the focus change hides it.
        game.findViewById(R.id.shareGamef).setVisibility(View.VISIBLE);
        gc.windowFocusChanged(true);
        assertEquals(View.GONE, game.findViewById(R.id.shareGamef).getVisibility());
        game.findViewById(R.id.shareGamew).performClick();
        assertChooserWithStoreLink(shadowOf(game).getNextStartedActivity());

        // ShareDialog is opened in its "gift" mode.
        Intent gift = new Intent(RuntimeEnvironment.getApplication(), ShareDialog.class).putExtra("source", "gift");
        ActivityController<ShareDialog> sc = Robolectric.buildActivity(ShareDialog.class, gift).setup();
        ShareDialog share = sc.get();
        assertEquals(View.VISIBLE, share.findViewById(R.id.shareGamef).getVisibility());
        sc.windowFocusChanged(true);
        assertEquals(View.GONE, share.findViewById(R.id.shareGamef).getVisibility());
        share.findViewById(R.id.shareGamew).performClick();
        assertChooserWithStoreLink(shadowOf(share).getNextStartedActivity());
    }

    // Rule: where consent is required, Home's share button still opens the chooser after the overlay is closed.
    @Test
    @Config(qualifiers = "de-rDE")
    public void homeShareWorksAfterConsentOverlayClosed() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Under the de-rDE locale the country is DE, which is in ConsentChecker's EEA list, and
        // Home shows its overlay right after setup.
        assertEquals(View.VISIBLE, home.findViewById(R.id.overlayLayout).getVisibility());
        home.findViewById(R.id.overlayClose).performClick();
        // Share is pressed only after the overlay is closed.
        home.findViewById(R.id.sharehomew).performClick();
        assertChooserWithStoreLink(shadowOf(home).getNextStartedActivity());
    }
}
