/*
 * Tests Splash, the launch screen that picks the next activity. On a first run it loads remote
 * settings into static fields, shows an ad overlay and moves on to GetStarted. A stored purchase
 * skips the ads and the remote data. With no network it shows a snackbar and retries until a
 * connection appears. checkPurchaseExpiry checks the ads preferences against the current time. All
 * waits are main-looper time advanced by idle.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.valtavo.vpnsuper.freevpn.vpnmaster.FreshProcess;
import com.valtavo.vpnsuper.freevpn.vpnmaster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private Context context;

    @Before
    public void freshProcess() {
        FreshProcess.reset();
        context = RuntimeEnvironment.getApplication();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String nextScreen(Splash splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstRunLoadsTheStandInDataShowsTheAdAndEndsOnGetStartedWhenItCloses() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // At 4 s the ad overlay is up and nothing has started. By 4.8 s the overlay is gone and
        // GetStarted is next.
        idle(4000);
        View overlay = splash.findViewById(R.id.loading_adlayout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertNull(nextScreen(splash));
        idle(800);

        assertEquals(View.GONE, overlay.getVisibility());
        // By now the remote data is in Splash's statics: the first URL, a limit of 1500 and three
        // accounts.
        assertEquals("https://server1.example.com", Splash.firstUrl);
        assertEquals(1500, Splash.userLimit);
        assertEquals(3, Splash.allowedUsers.size());
        assertEquals(GetStarted.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
        // The vpn notification channel is created, and a splash_screen event is logged under the
        // AppManager tag.
        assertNotNull(context.getSystemService(NotificationManager.class).getNotificationChannel("vpn"));
        assertTrue(ShadowLog.getLogsForTag("AppManager").stream().anyMatch(log -> log.msg.contains("splash_screen")));

        // A second launch in the same process must not append the accounts again; the list stays
        // at three.
        Robolectric.buildActivity(Splash.class).setup();
        assertEquals(3, Splash.allowedUsers.size());
    }

    @Test
    public void anExpiredPurchaseIsResetAndOneWithTimeLeftOrForeverIsKept() {
        SharedPreferences ads = context.getSharedPreferences("ads", 0);
        long now = System.currentTimeMillis();
        // A 30-day purchase made 31 days ago has expired. Setup clears isPurchased and resets buy,
        // Ad_time and duration to false and 0.
        ads.edit().putBoolean("buy", true).putInt("duration", 30).putLong("Ad_time", now - TimeUnit.DAYS.toMillis(31)).commit();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        assertFalse(Splash.isPurchased);
        assertFalse(ads.getBoolean("buy", true));
        assertEquals(0, ads.getLong("Ad_time", -1));
        assertEquals(0, ads.getInt("duration", -1));

        // 29 days into 30 is still within the period, so the purchase is kept.
        ads.edit().putBoolean("buy", true).putInt("duration", 30).putLong("Ad_time", now - TimeUnit.DAYS.toMillis(29)).commit();
        splash.checkPurchaseExpiry();
        assertTrue(Splash.isPurchased);

        // duration 0 with Ad_time 0 still counts as purchased.
        ads.edit().putInt("duration", 0).putLong("Ad_time", 0).commit();
        splash.checkPurchaseExpiry();
        assertTrue(Splash.isPurchased);

        // forever outweighs duration 30 with Ad_time 0, a start long past 30 days. isPurchased
        // stays set, and buy is not reset.
        ads.edit().putBoolean("forever", true).putInt("duration", 30).commit();
        splash.checkPurchaseExpiry();
        assertTrue(Splash.isPurchased);
        assertTrue(ads.getBoolean("buy", false));
    }

    @Test
    public void aPurchasedLaunchSkipsAdsAndRemoteDataAndOpensMainActivityAfterFourSeconds() {
        // A forever purchase plus lock 0: at 3.9 s nothing has started and at 4 s MainActivity
        // has. firstUrl stays null and no accounts are loaded.
        context.getSharedPreferences("ads", 0).edit().putBoolean("buy", true).putBoolean("forever", true).commit();
        context.getSharedPreferences("lock_value", 0).edit().putString("lockvalue", "0").commit();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();

        idle(3900);
        assertNull(nextScreen(splash));
        idle(100);
        assertEquals(MainActivity.class.getName(), nextScreen(splash));
        assertNull(Splash.firstUrl);
        assertTrue(Splash.allowedUsers.isEmpty());
    }

    @Test
    public void offlineShowsRetryAndPollsUntilTheNetworkIsBack() {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // With neither mobile nor wifi network info, Splash sees no connection.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        idle(100);

        View snackbar = splash.connectionSnackbar.getView();
        assertEquals("Internet Connection Lost",
                ((TextView) snackbar.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // The snackbar action opens wifi settings for a result with request code 100. The started
        // intents are cleared so later checks see only the next screen.
        snackbar.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        ShadowActivity.IntentForResult retry = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, retry.intent.getAction());
        assertEquals(100, retry.requestCode);
        shadowOf(splash).clearNextStartedActivities();

        // After 7 s offline, no data has loaded and no screen has started, so Splash is still
        // waiting.
        idle(7000);
        assertNull(Splash.firstUrl);
        assertNull(nextScreen(splash));

        // Once wifi reports connected, the polling picks it up: within 3 s the data is loaded, and
        // 5 s later GetStarted has been started.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        idle(3000);
        assertEquals(1500, Splash.userLimit);
        idle(5000);
        assertEquals(GetStarted.class.getName(), nextScreen(splash));
    }
}
