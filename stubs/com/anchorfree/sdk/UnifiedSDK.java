// Stand-in for the VPN SDK's UnifiedSDK (no VPN service can be had here): a plain model of the
// service. Login succeeds for a non-empty token; start without a login fails NOT_AUTHORIZED; start
// moves through CONNECTING_VPN to CONNECTED at the session's virtual location and shows the
// registered notification; stop returns to IDLE. Listeners are told on the main looper.
package com.anchorfree.sdk;

import android.app.ActivityThread;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Handler;
import android.os.Looper;

import com.anchorfree.partner.api.auth.AuthMethod;
import com.anchorfree.partner.api.response.User;
import com.anchorfree.sdk.exceptions.PartnerApiException;
import com.anchorfree.vpnsdk.callbacks.Callback;
import com.anchorfree.vpnsdk.callbacks.CompletableCallback;
import com.anchorfree.vpnsdk.callbacks.VpnStateListener;
import com.anchorfree.vpnsdk.vpnservice.VPNState;

import java.util.ArrayList;
import java.util.List;

public class UnifiedSDK {
    private static final UnifiedSDK INSTANCE = new UnifiedSDK();
    private static final int NOTIFICATION_ID = 3;
    private static final List<VpnStateListener> listeners = new ArrayList<>();
    private static VPNState state = VPNState.IDLE;
    private static String token;
    static List<TransportConfig> transports = new ArrayList<>();
    static NotificationConfig notificationConfig;
    static int loggingLevel;

    public static UnifiedSDK getInstance() {
        return INSTANCE;
    }

    public Backend getBackend() {
        return new Backend();
    }

    public VPN getVPN() {
        return new VPN();
    }

    public static void getVpnState(Callback<VPNState> callback) {
        callback.success(state);
    }

    public static void addVpnStateListener(VpnStateListener listener) {
        listeners.add(listener);
    }

    public static void removeVpnStateListener(VpnStateListener listener) {
        listeners.remove(listener);
    }

    public static void update(List<TransportConfig> transportConfigs, CompletableCallback callback) {
        transports = new ArrayList<>(transportConfigs);
        callback.complete();
    }

    public static void update(NotificationConfig config) {
        notificationConfig = config;
    }

    public static void setLoggingLevel(int level) {
        loggingLevel = level;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void setState(VPNState newState) {
        state = newState;
        for (VpnStateListener listener : new ArrayList<>(listeners)) listener.vpnStateChanged(newState);
    }

    public static class Backend {
        public void login(AuthMethod authMethod, Callback<User> callback) {
            String given = authMethod.getToken();
            if (given == null || given.isEmpty()) {
                token = null;
                callback.failure(new PartnerApiException("NOT_AUTHORIZED"));
            } else {
                token = given;
                callback.success(new User(given));
            }
        }

        public void isLoggedIn(Callback<Boolean> callback) {
            callback.success(token != null);
        }
    }

    public static class VPN {
        public void start(SessionConfig session, CompletableCallback callback) {
            if (token == null) {
                PartnerApiException e = new PartnerApiException("NOT_AUTHORIZED");
                post(() -> {
                    callback.error(e);
                    for (VpnStateListener listener : new ArrayList<>(listeners)) listener.vpnError(e);
                });
                return;
            }
            post(() -> setState(VPNState.CONNECTING_VPN));
            post(() -> {
                setState(VPNState.CONNECTED);
                NotificationConfig config = notificationConfig;
                if (config != null) {
                    ActivityThread.currentApplication().getSystemService(NotificationManager.class).notify(NOTIFICATION_ID,
                            new Notification.Builder(ActivityThread.currentApplication(), config.channelId)
                                    .setSmallIcon(config.smallIconId).setContentTitle(config.title)
                                    .setContentText("Connected: " + session.virtualLocation).setOngoing(true).build());
                }
                callback.complete();
            });
        }

        public void stop(String reason, CompletableCallback callback) {
            post(() -> {
                setState(VPNState.IDLE);
                ActivityThread.currentApplication().getSystemService(NotificationManager.class).cancel(NOTIFICATION_ID);
                callback.complete();
            });
        }
    }
}
