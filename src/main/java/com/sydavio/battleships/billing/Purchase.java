package com.sydavio.battleships.billing;

/**
 * A product the player has paid for and not consumed yet.
 */
public final class Purchase {
    /**
     * Set once in the constructor, and no method changes it.
     */
    String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public final String getSku() {
        return this.sku;
    }
}
