/*
 * Resets, by reflection, static state held by the app's SDK classes and by Splash, so each
 * Robolectric test starts as from a new launch. reset has to run before a test builds any
 * activity, as ChangeServerTest does in its @Before method. get and set reach private static
 * fields and wrap any reflection failure in IllegalStateException, so a renamed or missing field
 * fails the test at once.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster;

import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.vpnsdk.vpnservice.VPNState;
import com.android.vending.billing.PlayStoreBilling;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.valtavo.vpnsuper.freevpn.vpnmaster.activity.Splash;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * Robolectric keeps static fields from one test to the next in a JVM, while each test stands for
 * a new launch of the app: this clears the state a real process would start without.
 */
public final class FreshProcess {
    private FreshProcess() {
    }

    /**
     * The listener list and the product and purchase maps are cleared in place, keeping the same
     * objects, while the other fields get new values.
     */
    public static void reset() {
        set(FirebaseDatabase.class, "instance", null);
        set(FirebaseAuth.class, "instance", null);
        set(MobileAds.class, "rewardedVideoAd", null);
        set(UnifiedSDK.class, "state", VPNState.IDLE);
        set(UnifiedSDK.class, "token", null);
        ((List<?>) get(UnifiedSDK.class, "listeners")).clear();
        ((Map<?, ?>) get(PlayStoreBilling.class, "products")).clear();
        ((Map<?, ?>) get(PlayStoreBilling.class, "purchases")).clear();
        PlayStoreBilling.billingSupported = true;
        Splash.isPurchased = false;
        Splash.firstUrl = Splash.secondUrl = Splash.thirdUrl = null;
        Splash.userLimit = 0;
        Splash.allowedUsers = null;
    }

    private static Object get(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            // setAccessible lets private fields be reached; the null receiver means a static field
            // is read.
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
