package com.sydavio.battleships.billing;

/**
 * Receives the inventory that a query returns.
 */
public interface OnPurchaseFinishedListener {
    /**
     * The result comes first and the inventory second, the reverse of InventoryListener.
     */
    void onPurchaseFinished(BillingResult result, Inventory inventory);
}
