/*
 * Wraps PlayStoreBilling for in-app items: startSetup checks support and must succeed before the
 * inventory, purchase and consume calls, which otherwise throw BillingException. Results reach
 * listeners through posts to the main looper, so they arrive after the calling method has
 * returned. Every purchase, whether owned and listed in the inventory or new from the purchase
 * flow, passes through verifiedPurchase, which admits only those whose SHA1withRSA signature
 * checks against the Base64 X.509 public key. The purchase flow holds its request code and
 * listener until handleActivityResult takes them, and it takes them once.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.billing.vendor.iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.PlayStoreBilling;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * In-app billing through the Play Store's billing service: setup, inventory, purchase flow and
 * consumption. A purchase counts only when its signature verifies against the public key given.
 */
public class BillingHelper {
    private static final String TAG = "BillingHelper";
    private static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * This helper's own result codes, negative values that getResponseDesc describes alongside the
     * store's codes.
     */
    static final int BAD_RESPONSE = -1002;
    static final int VERIFICATION_FAILED = -1003;
    static final int USER_CANCELLED = -1005;

    private final Context context;
    private final String publicKey;
    private boolean setupDone;
    /**
     * SKUs kept from the last inventory query so refreshInventory can repeat it.
     */
    private List<String> moreSkus = new ArrayList<>();
    private int purchaseRequestCode;
    private PurchaseFinishedListener purchaseListener;

    public BillingHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
        publicKey = base64PublicKey;
    }

    public static String getResponseDesc(int code) {
        switch (code) {
            case PlayStoreBilling.RESULT_OK:
                return "OK";
            case PlayStoreBilling.RESULT_USER_CANCELED:
                return "User canceled";
            case PlayStoreBilling.RESULT_BILLING_UNAVAILABLE:
                return "Billing unavailable";
            case PlayStoreBilling.RESULT_ITEM_NOT_OWNED:
                return "Item not owned";
            case BAD_RESPONSE:
                return "Bad response received";
            case VERIFICATION_FAILED:
                return "Purchase signature verification failed";
            case USER_CANCELLED:
                return "User cancelled";
            default:
                return "Unknown response code " + code;
        }
    }

    public void startSetup(SetupFinishedListener listener) {
        int response = PlayStoreBilling.isBillingSupported(context.getPackageName(), ITEM_TYPE_INAPP);
        // Any response other than RESULT_OK leaves setup undone, and the later operations then
        // throw instead of running.
        setupDone = response == PlayStoreBilling.RESULT_OK;
        listener.onSetupFinished(new IabResult(response, setupDone ? "Setup successful." : "Billing is not supported."));
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    InventoryListener listener) throws BillingException {
        checkSetupDone("query the inventory");
        // Copied, so later changes to the caller's list do not reach the query; null becomes an
        // empty list.
        moreSkus = moreItemSkus == null ? new ArrayList<>() : new ArrayList<>(moreItemSkus);
        new Handler(Looper.getMainLooper()).post(() -> {
            Inventory inventory = new Inventory();
            // Starts from the extra SKUs and adds each verified owned SKU, so details are fetched
            // for both kinds.
            List<String> skus = new ArrayList<>(moreSkus);
            try {
                for (String[] owned : PlayStoreBilling.getPurchases()) {
                    // owned[0] is the purchase JSON and owned[1] its signature; an entry that
                    // fails verification is left out of the inventory without any error.
                    Purchase2 purchase = verifiedPurchase(owned[0], owned[1]);
                    if (purchase != null) {
                        inventory.addPurchase(purchase);
                        skus.add(purchase.getSku());
                    }
                }
                if (querySkuDetails) {
                    for (String details : PlayStoreBilling.getSkuDetails(skus)) inventory.addSkuDetails(new Purchase(details));
                }
            } catch (JSONException e) {
                listener.onQueryInventoryFinished(new IabResult(BAD_RESPONSE, e.getMessage()), inventory);
                return;
            }
            listener.onQueryInventoryFinished(new IabResult(PlayStoreBilling.RESULT_OK, "Inventory refreshed."), inventory);
        });
    }

    public void refreshInventory(InventoryListener listener) throws BillingException {
        // Reruns the last query with its saved SKUs and always asks for details.
        queryInventoryAsync(true, moreSkus, null, listener);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener,
                                   String extraData) throws BillingException {
        checkSetupDone("launch the purchase flow");
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        // buy returns the result intent directly; its RESPONSE_CODE decides whether it is handled
        // as RESULT_OK or RESULT_CANCELED.
        Intent data = PlayStoreBilling.buy(activity.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
        int resultCode = data.getIntExtra("RESPONSE_CODE", 0) == PlayStoreBilling.RESULT_OK
                ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        // Posted to the main looper, so the listener runs only after this method has returned.
        new Handler(Looper.getMainLooper()).post(() -> handleActivityResult(requestCode, resultCode, data));
    }

    /**
     * Takes the purchase screen's result; returns false when it is not the purchase flow's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A different request code or no pending flow leaves the result to the caller; clearing
        // the listener before calling it makes a second delivery of the same result return false.
        if (requestCode != purchaseRequestCode || purchaseListener == null) return false;
        PurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        // No data counts as BAD_RESPONSE, and a missing RESPONSE_CODE reads as 0.
        int response = data == null ? BAD_RESPONSE : data.getIntExtra("RESPONSE_CODE", 0);
        Purchase2 purchase = null;
        IabResult result;
        // Example: RESULT_OK with a signature that verifies yields the purchase and the store's
        // code; a bad signature yields a null purchase and VERIFICATION_FAILED.
        if (resultCode == Activity.RESULT_OK && response == PlayStoreBilling.RESULT_OK) {
            purchase = verifiedPurchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
            result = purchase == null ? new IabResult(VERIFICATION_FAILED, null) : new IabResult(response, "Purchase successful.");
        } else if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(USER_CANCELLED, null);
        } else {
            result = new IabResult(response, "Purchase failed.");
        }
        listener.onPurchaseFinished(result, purchase);
        return true;
    }

    public void consumeAsync(Purchase2 purchase, ConsumeListener listener) throws BillingException {
        checkSetupDone("consume");
        // The consume call itself runs synchronously here; only the listener call is posted.
        int response = PlayStoreBilling.consume(purchase.getToken());
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onConsumeFinished(purchase, new IabResult(response, "Consuming " + purchase.getSku())));
    }

    private void checkSetupDone(String operation) throws BillingException {
        if (!setupDone) throw new BillingException(PlayStoreBilling.RESULT_BILLING_UNAVAILABLE, "Cannot " + operation + ": billing is not set up.");
    }

    /**
     * The purchase of that JSON, or null unless its signature verifies against the public key.
     */
    private Purchase2 verifiedPurchase(String json, String signature) {
        try {
            // The signature is checked over the UTF-8 bytes of the JSON exactly as received, so
            // any change to the string makes it fail.
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
            verifier.update(json.getBytes(StandardCharsets.UTF_8));
            if (verifier.verify(Base64.decode(signature, Base64.DEFAULT))) return new Purchase2(ITEM_TYPE_INAPP, json);
        } catch (GeneralSecurityException | IllegalArgumentException | JSONException | NullPointerException e) {
            Log.w(TAG, "purchase refused: " + e);
        }
        return null;
    }

    public interface SetupFinishedListener {
        void onSetupFinished(IabResult result);
    }

    public interface InventoryListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(IabResult result, Purchase2 info);
    }

    public interface ConsumeListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class BillingException extends IabException {
        public BillingException(int response, String message) {
            super(response, message);
        }
    }
}
