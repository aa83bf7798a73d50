package com.valtavo.vpnsuper.freevpn.vpnmaster;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import c.a.i.m.c_2;

import com.anchorfree.sdk.NotificationConfig;
import com.anchorfree.sdk.k4;
import com.anchorfree.sdk.s5;
import com.anchorfree.sdk.t5;
import com.northghost.caketube.h;
import com.onesignal.m1;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainApplication extends Application {
    public static Context appContext;

    private void createNotificationChannel2() {
        // Notification channels exist only from API 26; older versions skip this.
        if (Build.VERSION.SDK_INT >= 26) {
            // This channel id must match the channelId passed in initVpnSdk.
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
        // Runs before the notification config so that the "vpn" channel already exists.
        createNotificationChannel2();
        // The returned preferences are discarded here.
        getVpnPreferences();
        List<s5> arrayList = new ArrayList<>();
        arrayList.add(k4.a());
        arrayList.add(h.a());
        arrayList.add(h.b());
        t5.m(arrayList, c_2.a);
        t5.l(NotificationConfig.newBuilder()
        .title(getResources().getString(R.string.app_name))
        .channelId("vpn")
        .smallIconId(R.drawable.notification_main_icon).build());
        t5.k(2);
     }
    
    public void recordFirstLaunch() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Keeps the earliest timestamp; later launches never overwrite it.
        if (defaultSharedPreferences.contains("first_launch")) {
            return;
        }
        defaultSharedPreferences.edit().putLong("first_launch", Calendar.getInstance().getTimeInMillis()).apply();
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        recordFirstLaunch();
        // Null until onCreate reaches this line, so getAppContext returns null before that.
        appContext = getApplicationContext();
        AppManager.initialize();
        // A failure in this setup is only printed, so initVpnSdk still runs.
        try {
            m1.p init = m1.q1(this);
            init.a(m1.b0.Notification);
            init.c(true);
            init.b();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initVpnSdk();
    }
}
