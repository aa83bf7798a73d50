/*
 * Robolectric tests of choosing a region: each starts from FreshProcess.reset with a user limit
 * and allowed users set on Splash, then drives MainActivity, the region chooser dialog and
 * Rewarded_activity by advancing the main looper's clock with idle. pick opens the chooser, checks
 * that its 27 regions load within 100 ms and taps one by name; label reads the main screen's
 * server label; saveAdIds stores ad ids and rebuilds AppManager so they take effect. The tests
 * cover a free region unlocked by the rewarded ad, the interstitial and no-ad cases, and a premium
 * region before and after it is bought.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.vpnsuper.freevpn.vpnmaster.AppManager;
import com.valtavo.vpnsuper.freevpn.vpnmaster.FreshProcess;
import com.valtavo.vpnsuper.freevpn.vpnmaster.R;
import com.valtavo.vpnsuper.freevpn.vpnmaster.database.AdsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChangeServerTest {
    private Context context;
    private SharedPreferences general;

    @Before
    public void freshProcess() {
        // Must run first, before any activity or AppManager reads the static state.
        FreshProcess.reset();
        context = RuntimeEnvironment.getApplication();
        general = context.getSharedPreferences("general_shared", 0);
        Splash.userLimit = 1500;
        Splash.allowedUsers = new ArrayList<>(Arrays.asList("a@mail.example", "b@mail.example"));
    }

    private static void idle(long millis) {
        // Runs the main-looper tasks due within the next millis of the test clock, which is how
        // posted callbacks and delays come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the region chooser from the main screen and taps the region with this name. */
    private static void pick(MainActivity main, String name) {
        main.findViewById(R.id.optimal_server_btn).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("RegionChooserDialog");
        RecyclerView list = dialog.requireView().findViewById(R.id.regions_recycler_view);
        // Before the clock moves, the dialog shows its progress and an empty list; after 100 ms
        // the progress is hidden and all 27 regions are listed.
        assertEquals(View.VISIBLE, dialog.requireView().findViewById(R.id.regions_progress).getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
        idle(100);
        assertEquals(View.GONE, dialog.requireView().findViewById(R.id.regions_progress).getVisibility());
        assertEquals(27, list.getAdapter().getItemCount());
        // The row position is the name's index in region_names, so the list's order is expected to
        // match that array.
        int position = Arrays.asList(main.getResources().getStringArray(R.array.region_names)).indexOf(name);
        list.scrollToPosition(position);
        // Measuring and laying out the list makes the view holder at that position exist, so its
        // row can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(name, ((TextView) row).getText().toString());
        row.performClick();
        idle(100);
        // A tap has to close the dialog within 100 ms.
        assertFalse(dialog.isAdded());
    }

    private static String label(MainActivity main) {
        return ((TextView) main.findViewById(R.id.conected_disconected)).getText().toString();
    }

    private static void saveAdIds(Context context, String interstitial, String rewarded) {
        Map<String, Object> ids = new HashMap<>();
        ids.put("interstitial", interstitial);
        ids.put("rewarded", rewarded);
        AdsStore store = new AdsStore(context).open();
        store.saveAds(ids);
        store.close();
        // Rebuilds AppManager so it reads the ids just saved; both keys are now stored, so no
        // default is written.
        AppManager.initialize();
    }

    private Rewarded_activity rewardedFor(String countryName) {
        // commit rather than apply, so the values are written before Rewarded_activity is built on
        // the next line.
        general.edit().putString("countryName", countryName).putBoolean("check_for_timer", true).commit();
        return Robolectric.buildActivity(Rewarded_activity.class).setup().get();
    }

    @Test
    public void aFreeRegionIsUnlockedByTheRewardedAdAndTheVpnReconnectsThere() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        // Connects first, so the region change happens while the VPN is connected.
        main.findViewById(R.id.connect_btn).performClick();
        idle(100);

        pick(main, "Germany");
        assertEquals("Germany", general.getString("countryName", null));
        // Germany is a free region, so the pick starts Rewarded_activity for a result.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Rewarded_activity.class.getName(), request.intent.getComponent().getClassName());

        Rewarded_activity rewarded = Robolectric.buildActivity(Rewarded_activity.class, request.intent).setup().get();
        // 5100 ms of clock lets the rewarded flow finish; it must end with RESULT_OK, de in the
        // result and in both preferences, and check_for_timer cleared.
        idle(5100);
        assertTrue(rewarded.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(rewarded).getResultCode());
        Intent result = shadowOf(rewarded).getResultIntent();
        assertEquals("de", result.getStringExtra("countryCode"));
        assertEquals("de", general.getString("countryCode", null));
        assertEquals("de", general.getString("country", null));
        assertFalse(general.getBoolean("check_for_timer", true));

        // Handing the result back to main runs onActivityResult and selects de; the label and
        // notification 3 must then show the new region while still connected.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        idle(100);
        assertEquals("Germany", label(main));
        assertEquals("Connected", ((TextView) main.findViewById(R.id.connecting_textView)).getText().toString());
        Notification vpn = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(3);
        assertEquals("Connected: de", vpn.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void withNoRewardedAdTheLoadedInterstitialIsShownAndItsCloseReturnsTheRegion() {
        saveAdIds(context, "YOUR_INTERSTITIAL_AD_UNIT_ID", "");
        AppManager.getInstance().loadInterstitialAd();
        Rewarded_activity rewarded = rewardedFor("Japan");
        // The activity must still be open at 4900 ms and finished by 5100 ms, returning jp while
        // check_for_timer stays true.
        idle(4900);
        assertFalse(rewarded.isFinishing());
        idle(200);
        assertTrue(rewarded.isFinishing());
        assertEquals("jp", shadowOf(rewarded).getResultIntent().getStringExtra("countryCode"));
        assertEquals("jp", general.getString("countryCode", null));
        assertTrue(general.getBoolean("check_for_timer", false));
    }

    @Test
    public void withNoAdAtAllTheResultComesAtOnceAndAnUnknownNameGivesUsAndStoresNothing() {
        saveAdIds(context, "", "");
        AppManager.getInstance().loadInterstitialAd();
        // Brazil counts as an unknown name here: the expected result is us, finished by 5000 ms,
        // with nothing stored under countryCode.
        Rewarded_activity rewarded = rewardedFor("Brazil");
        idle(5000);
        assertTrue(rewarded.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(rewarded).getResultCode());
        assertEquals("us", shadowOf(rewarded).getResultIntent().getStringExtra("countryCode"));
        assertNull(general.getString("countryCode", null));
    }

    @Test
    public void aPremiumRegionOpensItsPurchaseUnlessItIsBought() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        // Brazil is premium: the first pick opens purchase_server with servername br and leaves
        // the label at its default.
        pick(main, "Brazil");
        Intent purchase = shadowOf(main).getNextStartedActivity();
        assertEquals(purchase_server.class.getName(), purchase.getComponent().getClassName());
        assertEquals("br", purchase.getStringExtra("servername"));
        assertEquals("Optimal server", label(main));

        // Marking br as bought makes the same pick select it at once with no screen started, and a
        // connect then reaches br.
        general.edit().putBoolean("buy", true).putString("servername", "br").commit();
        pick(main, "Brazil");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Brazil", label(main));
        main.findViewById(R.id.connect_btn).performClick();
        idle(100);
        Notification vpn = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(3);
        assertEquals("Connected: br", vpn.extras.getString(Notification.EXTRA_TEXT));
    }
}
