package com.sydavio.battleships.billing;

/**
 * Receives the result of consuming a purchase.
 */
public interface InventoryListener {
    /**
     * The purchase comes first here, unlike PurchaseListener, where the result comes first.
     */
    void onConsumeFinished(Purchase purchase, BillingResult result);
}
