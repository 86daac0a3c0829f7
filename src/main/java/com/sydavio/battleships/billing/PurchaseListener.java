package com.sydavio.battleships.billing;

/**
 * Receives the result of a purchase flow.
 */
public interface PurchaseListener {
    /**
     * The result comes before the purchase, unlike InventoryListener's order.
     */
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
