/*
 * Stand-in for the game's client of Google Play's in-app billing service, which cannot run here.
 * It answers unpaid: setup succeeds, an inventory query lists the requested products with their
 * prices and no purchases, and a purchase flow fails. Only a test's own call to
 * recordPaidPurchase makes a product paid; a purchase flow and the inventory then report it, and
 * consumeAsync removes it.
 */
package com.sydavio.battleships.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sydavio.battleships.board.GameConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingHelper {

    /** Billing response codes used here. */
    static final int RESPONSE_OK = 0;
    static final int RESPONSE_BILLING_UNAVAILABLE = 3;
    static final int RESPONSE_ITEM_NOT_OWNED = 8;

    /** The store's catalogue: product id to price. */
    static final Map<String, String> PRICES = new HashMap<String, String>();

    static {
        PRICES.put(GameConfig.adUnitIdFirst, "$0.99");
        PRICES.put(GameConfig.adUnitIdSecond, "$2.99");
        PRICES.put(GameConfig.adUnitIdThird, "$9.99");
    }

    /** Paid, unconsumed purchases; filled only by recordPaidPurchase. */
    static final Map<String, Purchase> paid = new HashMap<String, Purchase>();

    /** Records a paid purchase of sku, as the billing service would after a real payment. */
    public static void recordPaidPurchase(String sku) {
        paid.put(sku, new Purchase(sku));
    }

    public BillingHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(OnSetupFinishedListener listener) {
        listener.onSetupFinished(new BillingResult(RESPONSE_OK, "Setup successful."));
    }

    public void queryInventoryAsync(OnPurchaseFinishedListener listener) {
        queryInventoryAsync(null, listener);
    }

    public void queryInventoryAsync(List skus, OnPurchaseFinishedListener listener) {
        Inventory inventory = new Inventory();
        try {
            if (skus != null) {
                for (Object sku : skus) {
                    String price = PRICES.get(sku);
                    if (price != null) {
                        String json = new JSONObject().put("productId", sku).put("type", "inapp")
                                .put("price", price).put("title", sku).toString();
                        inventory.skuMap.put((String) sku, new SkuDetails((String) sku, json));
                    }
                }
            }
        } catch (JSONException e) {
            listener.onPurchaseFinished(new BillingResult(6, e.getMessage()), inventory);
            return;
        }
        inventory.purchaseMap.putAll(paid);
        listener.onPurchaseFinished(new BillingResult(RESPONSE_OK, "Inventory refresh successful."), inventory);
    }

    /**
     * Opens no purchase screen and answers at once, whereas Google Play billing returns its result
     * to the activity later.
     */
    public void launchPurchaseFlow(Activity activity, String sku, PurchaseListener listener, String payload) {
        Purchase purchase = paid.get(sku);
        if (purchase == null) {
            listener.onPurchaseFinished(new BillingResult(RESPONSE_BILLING_UNAVAILABLE,
                    "No payment was made for " + sku + "."), null);
        } else {
            listener.onPurchaseFinished(new BillingResult(RESPONSE_OK, "Purchase successful."), purchase);
        }
    }

    /**
     * Always false, since no purchase screen is ever started.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consumeAsync(Purchase purchase, InventoryListener listener) {
        if (paid.remove(purchase.getSku()) != null) {
            listener.onConsumeFinished(purchase, new BillingResult(RESPONSE_OK, "Successful consume of sku " + purchase.getSku()));
        } else {
            listener.onConsumeFinished(purchase, new BillingResult(RESPONSE_ITEM_NOT_OWNED, "Item not owned: " + purchase.getSku()));
        }
    }

    public void dispose() {
    }
}
