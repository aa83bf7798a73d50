package com.valtavo.vpnsuper.freevpn.vpnmaster.billing.vendor.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase the user owns: its item type and the token that consumes it.
 */
public class Purchase2 extends Purchase {
    private final String itemType;
    private final String token;

    Purchase2(String itemType, String json) throws JSONException {
        super(json);
        this.itemType = itemType;
        // The JSON is parsed a second time here; a missing purchaseToken gives an empty token.
        token = new JSONObject(json).optString("purchaseToken");
    }

    public String getItemType() {
        return itemType;
    }

    String getToken() {
        return token;
    }
}
