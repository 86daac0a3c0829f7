/*
 * Tests the coin store, reached from Home's store button, and the billing flow behind MarketPlace.
 * Home checks connectivity before opening the store and passes "Purchase" as the source.
 * MarketPlace takes its prices from BillingHelper, and a buy credits coins and premium only when
 * billing reports a paid purchase for that item. The purchase is recorded in static state that
 * outlives a single test, so the paid test always consumes it again at the end.
 */
package com.sydavio.battleships;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.sydavio.battleships.billing.BillingHelper;
import com.sydavio.battleships.billing.Purchase;
import com.sydavio.battleships.board.GameConfig;
import com.sydavio.battleships.support.GamePrefs;
import com.sydavio.battleships.view.Home;
import com.sydavio.battleships.view.MarketPlace;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MarketPlaceTest extends GameTestCase {

    /**
     * Opening through Home's button means each test also covers Home's connectivity check and the
     * "Purchase" source extra.
     */
    private static MarketPlace openStore() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.buyServices).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(MarketPlace.class.getName(), store.getComponent().getClassName());
        assertEquals("Purchase", store.getStringExtra("source"));
        return Robolectric.buildActivity(MarketPlace.class, store).setup().get();
    }

    // The store button shows a toast offline; online MarketPlace lists billing's prices and an unpaid buy adds nothing.
    @Test
    public void storeShowsPricesAndUnpaidBuyAddsNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved before it is set to null, which makes the device look
        // offline, and is restored afterwards.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Home offline = Robolectric.buildActivity(Home.class).setup().get();
        offline.findViewById(R.id.buyServices).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.interneterror),
                ShadowToast.getTextOfLatestToast());
        // Offline, Home only shows the toast and starts nothing.
        assertNull(shadowOf(offline).getNextStartedActivity());
        // Restored so that openStore's Home passes the connectivity check.
        shadowOf(cm).setActiveNetworkInfo(online);

        // Starting at 7 coins shows that an unpaid buy leaves the balance as it was.
        GamePrefs.addCoins(7);
        MarketPlace market = openStore();
        assertEquals("$0.99", ((TextView) market.findViewById(R.id.item1buy)).getText().toString());
        assertEquals("$2.99", ((TextView) market.findViewById(R.id.item2buy)).getText().toString());
        assertEquals("$9.99", ((TextView) market.findViewById(R.id.item3buy)).getText().toString());
        assertFalse(market.isFinishing());

        // With no paid purchase recorded, the buy still finishes MarketPlace but adds no coins and
        // no premium.
        market.findViewById(R.id.item1buy).performClick();
        assertTrue(market.isFinishing());
        assertEquals(7, GamePrefs.getCoins());
        assertFalse(GamePrefs.prefs.getBoolean("premium", false));
    }

    // Rule: a paid purchase is consumed once, adds its coins and sets premium; buying again is unpaid.
    @Test
    public void paidPurchaseIsConsumedOnce() {
        // Records a paid purchase for the product that item1buy sells, whose reward is
        // GameConfig.bonusLow.
        BillingHelper.recordPaidPurchase(GameConfig.adUnitIdFirst);
        try {
            MarketPlace market = openStore();
            market.findViewById(R.id.item1buy).performClick();
            assertTrue(market.isFinishing());
            assertEquals(GameConfig.bonusLow, GamePrefs.getCoins());
            assertTrue(GamePrefs.prefs.getBoolean("premium", false));
            // A successful purchase shows no toast.
            assertNull(ShadowToast.getLatestToast());

            // The purchase was consumed by the first buy, so this second one is unpaid and the
            // balance stays at bonusLow.
            MarketPlace again = openStore();
            again.findViewById(R.id.item1buy).performClick();
            assertTrue(again.isFinishing());
            assertEquals(GameConfig.bonusLow, GamePrefs.getCoins());
        } finally {
            // Drop the stand-in's static purchase should the flow not have consumed it.
            new BillingHelper(RuntimeEnvironment.getApplication(), GameConfig.publicKey)
                    .consumeAsync(new Purchase(GameConfig.adUnitIdFirst), (p, r) -> { });
        }
    }
}
