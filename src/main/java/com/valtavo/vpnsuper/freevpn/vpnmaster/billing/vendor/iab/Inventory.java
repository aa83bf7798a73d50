package com.valtavo.vpnsuper.freevpn.vpnmaster.billing.vendor.iab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents an inventory of SKU details and purchase details.
 *
 */
public class Inventory {
    /**
     * Keyed by SKU; adding a second entry with the same SKU replaces the first.
     */
    Map<String, Purchase> skuDetailsMap = new HashMap<>();
    Map<String, Purchase2> purchaseMap = new HashMap<>();

    Inventory() {
    }

    /**
     * Returns the listing details for an in-app product.
     */
    public Purchase getSkuDetails(String sku) {
        return skuDetailsMap.get(sku);
    }

    /**
     * Returns purchase information for a given product, or null if there is no purchase.
     */
    public Purchase2 getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    void addSkuDetails(Purchase d) {
        skuDetailsMap.put(d.getSku(), d);
    }

    void addPurchase(Purchase2 p) {
        purchaseMap.put(p.getSku(), p);
    }

    /**
     * Collects the SKUs of purchases whose item type equals type exactly; unmatched types give an
     * empty list. A purchase with a null item type throws.
     */
    List<String> getSkusByType(String type) {
        List<String> skuList = new ArrayList<>();
        for (Purchase2 purchase : purchaseMap.values()) {
            if (purchase.getItemType().equals(type))
                skuList.add(purchase.getSku());
        }
        return skuList;
    }
}
