/*
 * Shows a paid server's country name and flag, looks up the price of its in-app product and lets
 * the user buy it. onCreate reads the "servername" extra, builds the product SKU as that code plus
 * "_purchase" and calls initBilling; its setup callback queries inventory for that SKU, and
 * inventoryListener writes the price into the price view. buyClick starts the purchase flow with
 * purchaseListener, and the flow's result comes back through onActivityResult, which offers it to
 * BillingHelper first. A matching purchase refreshes inventory, stores "buy" and the server name
 * in the "general_shared" preferences and opens Completed. The second inventoryListener pass then
 * consumes the purchase and swaps the progress indicator for linearLayout2.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valtavo.vpnsuper.freevpn.vpnmaster.R;
import com.valtavo.vpnsuper.freevpn.vpnmaster.billing.vendor.iab.BillingHelper;
import com.valtavo.vpnsuper.freevpn.vpnmaster.billing.vendor.iab.IabResult;
import com.valtavo.vpnsuper.freevpn.vpnmaster.billing.vendor.iab.Inventory;
import com.valtavo.vpnsuper.freevpn.vpnmaster.billing.vendor.iab.Purchase;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class purchase_server extends AppCompatActivity {
    /**
     * Empty until purchaseListener sees a successful purchase of purchaseSku, then holds that same
     * String reference.
     */
    String purchasedSku = "";
    String serverName,countryName;
    /**
     * Static, so it is shared by every instance of this activity, and each onCreate overwrites it
     * with the SKU of the server being shown.
     */
    static String purchaseSku;
    /**
     * Assigned only in initBilling, so initBilling must have run before buyClick, queryInventory
     * or onActivityResult use it.
     */
    BillingHelper billing;

    public void initBilling() {
        billing = new BillingHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        this.billing.startSetup(new BillingHelper.SetupFinishedListener() {
            @Override
            public void onSetupFinished(IabResult result) {

                if (!result.isSuccess()) {
                    Log.d("TAG", "Problem setting up In-app Billing: " + result);
                    finish();
                }

                // Only the SKU of the server on screen is requested, which is the SKU whose
                // details the inventory listener reads for the price.
                ArrayList<String> additionalSkuList = new ArrayList<>();
                additionalSkuList.add(purchaseSku);
                try {
                    billing.queryInventoryAsync(true, additionalSkuList, null, inventoryListener);
                } catch (BillingHelper.BillingException e) {
                    e.printStackTrace();
                }
            }
        });

        // Assigned after startSetup is called, but it is only used once buyClick launches a
        // purchase.
        purchaseListener = (result, info) -> {
            // A failed or cancelled purchase returns here without saving anything, so the screen
            // stays as it was.
            if (result.isFailure()) return;

            if (info.getSku().equals(purchaseSku)) {
                purchasedSku = purchaseSku;
                // Runs before the preferences are written; now that purchasedSku equals
                // purchaseSku, the refreshed inventory goes down the consume branch of
                // inventoryListener.
                queryInventory();
                // The purchase is recorded in the app-wide "general_shared" file: "buy" becomes
                // true and "servername" holds the purchased server's code, for example "fr".
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("general_shared", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("buy", true);
                editor.putString("servername",serverName);
                editor.apply();
                Intent intent = new Intent(getApplicationContext(), Completed.class);
                startActivity(intent);
            }
        };

        consumeListener = new BillingHelper.ConsumeListener() {
            @Override
            public void onConsumeFinished(Purchase purchase, IabResult result) {
                if (!result.isSuccess()) return;
            }
        };
    }

    /**
     * Reloads inventory into the same inventoryListener used for the first query. Failures to
     * start the refresh are only printed, and then no callback runs for it.
     */
    public void queryInventory() {
        try {
            this.billing.refreshInventory(this.inventoryListener);
        } catch (BillingHelper.BillingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles both the first inventory query and the refresh after a purchase. The consume branch
     * runs only after a purchase, while the price update runs on every call.
     */
    BillingHelper.InventoryListener inventoryListener = new BillingHelper.InventoryListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {

            if (!result.isFailure()) {
                // purchasedSku only holds the same reference after a completed purchase
                if (purchasedSku == purchaseSku) {
                    try {
                        // The purchase is consumed before the views change. If consumeAsync
                        // throws, the progress indicator stays visible and linearLayout2 stays
                        // hidden.
                        billing.consumeAsync(inv.getPurchase(purchaseSku), consumeListener);
                        AVLoadingIndicatorView progressBarView = findViewById(R.id.avi);
                        progressBarView.setVisibility(View.GONE);
                        progressBarView.hide();
                        LinearLayout linearLayout = findViewById(R.id.linearLayout2);
                        linearLayout.setVisibility(View.VISIBLE);
                    } catch (BillingHelper.BillingException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Runs even when the query failed. Any exception here, such as missing details for the
            // SKU, is caught and shows a toast instead of a price.
            try {
                String productPrice = inv.getSkuDetails(purchaseSku).getPrice();
                TextView price = findViewById(R.id.price);
                price.setText(productPrice);
            } catch (Exception e) {
                e.getMessage();
                Toast.makeText(purchase_server.this, "Not Avaliable Now. Try again later",
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    BillingHelper.PurchaseFinishedListener purchaseListener;
    BillingHelper.ConsumeListener consumeListener;

    public void buyClick(View view) {
        try {
            // The request code 10001 and the extra string "remove_ad" go to BillingHelper. The
            // purchase screen's result comes back through onActivityResult.
            this.billing.launchPurchaseFlow(this, this.purchaseSku, 10001, this.purchaseListener, "remove_ad");
        } catch (BillingHelper.BillingException e) {
            e.printStackTrace();
        }
    }

    /**
     * close and ok both just finish the activity; they are separate methods so that each can be
     * wired as its own click handler.
     */
    public void close(View view){
        finish();
    }
    public void ok(View view){
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to BillingHelper first; only a result it reports as not handled is
        // passed on to the superclass.
        if (!billing.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Intent intent = getIntent();
        serverName = intent.getStringExtra("servername");
        // For example, an extra of "fr" gives the SKU "fr_purchase". This is set before
        // initBilling runs, because its setup callback queries this SKU.
        purchaseSku = serverName+"_purchase";

        ImageView imageView = findViewById(R.id.flag_image);
        TextView name = findViewById(R.id.country_name);
        // Each known server code sets a display name and a flag drawable. For an unknown code the
        // flag image is left as it is, and the name view gets countryName, which no case has set
        // by then.
        switch (serverName)
        {
            case "br":
                countryName = "Brazil";
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.brazil));
                name.setText(countryName);
                break;
            case "se":
                countryName = "Sweden";
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.swedin));
                name.setText(countryName);
                break;
            case "ie":
                countryName = "Ireland";
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ireland));
                name.setText(countryName);
                break;
            case "no":
                countryName = "Norway";
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.norway));
                name.setText(countryName);
                break;
            case "ua":
                countryName = "Ukraine";
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ukraine));
                name.setText(countryName);
                break;
            case "fr":
                countryName = "France";
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.france));
                name.setText(countryName);
                break;
            case "sg":
                countryName = "Singapore";
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.singapore));
                name.setText(countryName);
                break;
            case "dk":
                countryName = "Denmark";
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.denmark));
                name.setText(countryName);
                break;
            case "id":
                countryName = "Indonesia";
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.indonisa));
                name.setText(countryName);
                break;
            case "ch":
                countryName = "Switzerland";
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.switlezalnd));
                name.setText(countryName);
                break;
            case "in":
                countryName = "India";
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.india));
                name.setText(countryName);
                break;
            case "it":
                countryName = "Italy";
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.italy));
                name.setText(countryName);
                break;
            case "au":
                countryName = "Australia";
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.austerlia));
                name.setText(countryName);
                break;

            case "ca":
                countryName = "Canada";
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.canada));
                name.setText(countryName);
                break;
            case "gb":
                countryName = "United Kingdom";
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.uk));
                name.setText(countryName);
                break;

            case "ro":
                countryName = "Romaina";
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.romania));
                name.setText(countryName);
                break;

            case "cz":
                countryName = "Czech";
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.czech));
                name.setText(countryName);
                break;
            case "ar":
                countryName = "Argentina";
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.argentina));
                name.setText(countryName);
                break;
            case "mx":
                countryName = "Mexico";
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.mexico));
                name.setText(countryName);
                break;

            case "es":
                countryName = "Spain";
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.spain));
                name.setText(countryName);
                break;
            case "nl":
                countryName = "NetherLands";
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.netherland));
                name.setText(countryName);
                break;
            case "tr":
                countryName = "Turkey";
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.turkey));
                name.setText(countryName);
                break;
            default:
                name.setText(countryName);
                break;
        }
        // Any exception thrown while billing is being set up is caught and ignored, so the screen
        // is still shown without an error.
        try {
            initBilling();
        } catch (Exception e) {

        }


    }
}
