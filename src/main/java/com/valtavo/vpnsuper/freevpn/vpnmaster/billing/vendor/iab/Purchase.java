package com.valtavo.vpnsuper.freevpn.vpnmaster.billing.vendor.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's store listing, as Inventory keeps it under its SKU.
 */
public class Purchase {
    private final String sku;
    private final String price;

    Purchase(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        // productId is required and throws if missing; a missing price becomes an empty string.
        sku = object.getString("productId");
        price = object.optString("price");
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
