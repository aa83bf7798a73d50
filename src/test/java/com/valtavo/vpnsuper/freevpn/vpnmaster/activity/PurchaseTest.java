/*
 * Tests purchase_server, the screen that sells one server region, and Completed, the screen that
 * shows an offer message. purchase_server is opened with a servername extra. It shows the region's
 * country name and flag, and it looks up the product code_purchase through PlayStoreBilling. The
 * tests set PlayStoreBilling's static products, purchases and billingSupported flag before opening
 * the screen. A purchase is counted as made when buy is written to general_shared and another
 * screen starts.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.PlayStoreBilling;
import com.valtavo.vpnsuper.freevpn.vpnmaster.FreshProcess;
import com.valtavo.vpnsuper.freevpn.vpnmaster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    @Before
    public void freshProcess() {
        FreshProcess.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Opens the screen for a region code, then idles so the posted billing callbacks run before
     * any checks.
     */
    private static purchase_server open(String serverName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), purchase_server.class).putExtra("servername", serverName);
        purchase_server purchase = Robolectric.buildActivity(purchase_server.class, intent).setup().get();
        idle();
        return purchase;
    }

    /**
     * findViewsWithText matches any view whose text contains the string, ignoring case, and the
     * first match is tapped.
     */
    private static void tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A completed purchase would store buy in general_shared and start another screen; neither may
     * have happened.
     */
    private static void assertNothingBought(purchase_server purchase) {
        assertFalse(purchase.getSharedPreferences("general_shared", 0).contains("buy"));
        assertNull(shadowOf(purchase).getNextStartedActivity());
    }

    @Test
    public void aListedProductShowsItsPriceAndTheUnpaidFlowStoresNothing() {
        // Listing br_purchase with a price lets the screen show that price.
        PlayStoreBilling.addProduct("br_purchase", "R$ 9,90");
        purchase_server purchase = open("br");
        assertEquals("Brazil", text(purchase, R.id.country_name));
        Drawable flag = ((ImageView) purchase.findViewById(R.id.flag_image)).getDrawable();
        assertEquals(R.drawable.brazil, shadowOf(flag).getCreatedFromResId());
        assertEquals("R$ 9,90", text(purchase, R.id.price));

        // Buy with no stored purchase records nothing, and Close finishes the screen.
        tap(purchase, "Buy");
        assertNothingBought(purchase);
        tap(purchase, "Close");
        assertTrue(purchase.isFinishing());
    }

    @Test
    public void aPurchaseThatDoesNotVerifyAgainstTheAppsKeyIsRefused() throws Exception {
        // The purchase is signed with a freshly generated RSA key, not the app's key. The
        // SHA1withRSA check against the app's key must therefore reject it, and the unlocked panel
        // linearLayout2 stays hidden.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair storeKey = generator.generateKeyPair();
        String json = "{\"productId\":\"gb_purchase\",\"purchaseToken\":\"token-1\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(storeKey.getPrivate());
        signer.update(json.getBytes(StandardCharsets.UTF_8));
        PlayStoreBilling.addPurchase("gb_purchase", json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));

        purchase_server purchase = open("gb");
        assertEquals("United Kingdom", text(purchase, R.id.country_name));
        tap(purchase, "Buy");
        assertNothingBought(purchase);
        assertEquals(View.GONE, purchase.findViewById(R.id.linearLayout2).getVisibility());
    }

    @Test
    public void anUnlistedProductSaysSoAndAFailedSetupClosesTheScreen() {
        // No nl_purchase is listed, so the screen shows the unavailable toast.
        purchase_server purchase = open("nl");
        assertEquals("NetherLands", text(purchase, R.id.country_name));
        assertEquals("Not Avaliable Now. Try again later", ShadowToast.getTextOfLatestToast());
        ViewGroup unlocked = purchase.findViewById(R.id.linearLayout2);
        // The last child of linearLayout2 closes the screen.
        unlocked.getChildAt(unlocked.getChildCount() - 1).performClick();
        assertTrue(purchase.isFinishing());

        // With billing unsupported, setup fails and the screen finishes while it opens.
        PlayStoreBilling.billingSupported = false;
        assertTrue(open("nl").isFinishing());
    }

    @Test
    public void completedShowsTheMessageOfItsDayAndItsCloseLeaves() {
        // Each day value has its own message: 60 reads 6 MONTHS, 0 reads FOREVER, and 7 shows the
        // new-server text.
        int[] days = {1, 3, 15, 30, 60, 0, 7};
        String[] messages = {"ENJOY ADS FREE APP FOR 1 DAY", "ENJOY ADS FREE APP FOR 3 DAY", "ENJOY ADS FREE APP FOR 15 DAY",
                "ENJOY ADS FREE APP FOR 30 DAY", "ENJOY ADS FREE APP FOR 6 MONTHS", "ENJOY ADS FREE APP FOREVER", "ENJOY VPN NEW SERVER"};
        for (int i = 0; i < days.length; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Completed.class).putExtra("day", days[i]);
            Completed completed = Robolectric.buildActivity(Completed.class, intent).setup().get();
            assertEquals(messages[i], text(completed, R.id.text_offer));
            // Even iterations tap close and odd ones tap close_layout, so both exits are covered.
            completed.findViewById(i % 2 == 0 ? R.id.close : R.id.close_layout).performClick();
            assertTrue(completed.isFinishing());
        }
    }
}
