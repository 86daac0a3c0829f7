package com.sydavio.battleships.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The product details and the owned purchases that an inventory query returns, by SKU.
 */
public final class Inventory {
    /**
     * Both maps are keyed by SKU, and an unknown SKU makes getSkuDetails return null.
     */
    Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();
    Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    public final SkuDetails getSkuDetails(String sku) {
        return this.skuMap.get(sku);
    }

    /**
     * Checks the key only, so a SKU mapped to null counts as owned while getPurchase returns null.
     */
    public final boolean hasPurchase(String sku) {
        return this.purchaseMap.containsKey(sku);
    }

    public final Purchase getPurchase(String sku) {
        return this.purchaseMap.get(sku);
    }
}
