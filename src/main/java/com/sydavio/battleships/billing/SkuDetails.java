/*
 * Wraps one store product description given as JSON, keeping the raw text beside the fields the
 * constructor reads from it; getPrice and toString only return what the constructor stored.
 */
package com.sydavio.battleships.billing;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkuDetails {
    String sku;
    String type;
    String price;
    String title;
    String description;
    String json;
    String productId;

    public SkuDetails(String sku, String jsonSkuDetails) throws JSONException {
        this.sku = sku;
        this.json = jsonSkuDetails;
        // Only malformed JSON throws here; optString tolerates an absent key, so a partial
        // description still builds an object.
        final JSONObject jo = new JSONObject(this.json);
        this.productId = jo.optString("productId");
        this.type = jo.optString("type");
        this.price = jo.optString("price");
        this.title = jo.optString("title");
        this.description = jo.optString("description");
    }

    public final String getPrice() {
        return this.price;
    }

    @Override
    public final String toString() {
        return "SkuDetails:" + this.json;
    }
}
