/*
 * Sets up process-wide state when the app starts. It stores the first-launch time once, keeps the
 * application context in a static field and starts push messaging. It then configures the VPN SDK
 * with three transports and a notification that uses the "vpn" channel it creates first.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.anchorfree.sdk.NotificationConfig;
import com.anchorfree.sdk.HydraTransportConfig;
import com.anchorfree.sdk.TransportConfig;
import com.anchorfree.sdk.UnifiedSDK;
import com.anchorfree.vpnsdk.callbacks.CompletableCallback;
import com.northghost.caketube.OpenVpnTransportConfig;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainApplication extends Application {
    /**
     * Assigned in onCreate, so getAppContext returns null until then.
     */
    public static Context appContext;

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26 (O). The id "vpn" must match the channelId passed to
            // the SDK's notification config in initVpnSdk.
            NotificationChannel notificationChannel = new NotificationChannel("vpn",
                    "Sample VPN", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("VPN notification");
            getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
    

    public SharedPreferences getVpnPreferences() {
        return getSharedPreferences("NORTHGHOST_SHAREDPREFS", Context.MODE_PRIVATE);
    }

    public void initVpnSdk() {
        // Runs first so the "vpn" channel exists before the SDK's notification config refers to
        // it.
        createNotificationChannel();
        getVpnPreferences();
        // Hydra plus OpenVPN over TCP and UDP are handed to the SDK; the EMPTY callback means the
        // update's outcome is not observed.
        List<TransportConfig> arrayList = new ArrayList<>();
        arrayList.add(HydraTransportConfig.create());
        arrayList.add(OpenVpnTransportConfig.tcp());
        arrayList.add(OpenVpnTransportConfig.udp());
        UnifiedSDK.update(arrayList, CompletableCallback.EMPTY);
        UnifiedSDK.update(NotificationConfig.newBuilder()
        .title(getResources().getString(R.string.app_name))
        .channelId("vpn")
        .smallIconId(R.drawable.notification_main_icon).build());
        UnifiedSDK.setLoggingLevel(2);
     }
    
    public void recordFirstLaunch() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Returning early when the key exists keeps the stored value at the very first launch's
        // time; later launches never overwrite it.
        if (defaultSharedPreferences.contains("first_launch")) {
            return;
        }
        defaultSharedPreferences.edit().putLong("first_launch", Calendar.getInstance().getTimeInMillis()).apply();
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        recordFirstLaunch();
        appContext = getApplicationContext();
        AppManager.initialize();
        // A failure starting push messaging is only printed, so it cannot stop the VPN SDK setup
        // below.
        try {
            OneSignal.Builder init = OneSignal.startInit(this);
            // Pushes arriving while the app is in the foreground appear as system notifications.
            init.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
            init.unsubscribeWhenNotificationsAreDisabled(true);
            init.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initVpnSdk();
    }
}
