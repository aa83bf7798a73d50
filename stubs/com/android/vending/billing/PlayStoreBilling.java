// Stand-in for the Play Store's in-app billing service (no store can be had here), which
// BillingHelper talks to. It answers unpaid: no product and no purchase unless a test's own call
// adds them, and a purchase flow ends cancelled unless a purchase of that product was put here.
package com.android.vending.billing;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlayStoreBilling {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ITEM_NOT_OWNED = 8;
    public static boolean billingSupported = true;
    private static final Map<String, String> products = new LinkedHashMap<>();
    private static final Map<String, String[]> purchases = new LinkedHashMap<>();

    private PlayStoreBilling() {
    }

    /** Lists a product with its price; only a test calls this. */
    public static void addProduct(String sku, String price) {
        products.put(sku, "{\"productId\":" + JSONObject.quote(sku) + ",\"price\":" + JSONObject.quote(price) + "}");
    }

    /** Puts an owned purchase of sku, with its JSON and signature; only a test calls this. */
    public static void addPurchase(String sku, String purchaseJson, String signature) {
        purchases.put(sku, new String[]{purchaseJson, signature});
    }

    public static int isBillingSupported(String packageName, String itemType) {
        return billingSupported ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    public static List<String> getSkuDetails(List<String> skus) {
        List<String> details = new ArrayList<>();
        for (String sku : skus) if (products.containsKey(sku)) details.add(products.get(sku));
        return details;
    }

    public static List<String[]> getPurchases() {
        return new ArrayList<>(purchases.values());
    }

    /** The store's purchase screen: the result data it would return for sku. */
    public static Intent buy(String packageName, String sku, String itemType, String developerPayload) {
        String[] purchase = purchases.get(sku);
        Intent data = new Intent().putExtra("RESPONSE_CODE", purchase == null ? RESULT_USER_CANCELED : RESULT_OK);
        if (purchase != null) {
            data.putExtra("INAPP_PURCHASE_DATA", purchase[0]).putExtra("INAPP_DATA_SIGNATURE", purchase[1]);
        }
        return data;
    }

    public static int consume(String purchaseToken) {
        for (Map.Entry<String, String[]> entry : purchases.entrySet()) {
            try {
                if (new JSONObject(entry.getValue()[0]).optString("purchaseToken").equals(purchaseToken)) {
                    purchases.remove(entry.getKey());
                    return RESULT_OK;
                }
            } catch (JSONException ignored) {
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }
}
