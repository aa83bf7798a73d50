/*
 * Holds the app-wide ad state in one instance that initialize builds from the application context
 * and getInstance hands out; getInstance returns null until initialize has run. The constructor
 * reads the ad-free flag from preferences and the interstitial and rewarded ad unit ids from
 * AdsStore, writing a default id for any key the store lacks. loadInterstitialAd sets
 * interstitialLoading and its listener clears it on load or failure. Closing an interstitial or a
 * rewarded ad starts the next load.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.valtavo.vpnsuper.freevpn.vpnmaster.database.AdsStore;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide ad state: whether ads show, the ad unit ids kept in AdsStore and the one interstitial.
 */
public class AppManager {
    private static final String TAG = "AppManager";
    private static AppManager instance;
    /**
     * False once the "ads" preference "buy" is set.
     */
    public boolean adsEnabled;
    /**
     * True from a load request until the interstitial loads or fails.
     */
    public boolean interstitialLoading;
    private final InterstitialAd interstitialAd;
    private final String rewardedAdId;

    private AppManager(Context context) {
        adsEnabled = !context.getSharedPreferences("ads", 0).getBoolean("buy", false);
        AdsStore adsStore = new AdsStore(context).open();
        Map<String, Object> ads = adsStore.getAds();
        Map<String, Object> missing = new HashMap<>();
        // Only keys absent from the store get a default, so whatever value a stored key has is
        // kept; the defaults are saved and then merged into ads, so both lookups below find an
        // entry.
        if (!ads.containsKey("interstitial")) missing.put("interstitial", "YOUR_INTERSTITIAL_AD_UNIT_ID");
        if (!ads.containsKey("rewarded")) missing.put("rewarded", "YOUR_REWARDED_AD_UNIT_ID");
        adsStore.saveAds(missing);
        adsStore.close();
        ads.putAll(missing);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId((String) ads.get("interstitial"));
        rewardedAdId = (String) ads.get("rewarded");
    }

    public static void initialize() {
        // Calling it again replaces the instance and rereads the preference and the stored ids;
        // the tests do this right after saving new ids.
        instance = new AppManager(MainApplication.getAppContext());
    }

    public static AppManager getInstance() {
        return instance;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public String getRewardedAdId() {
        return rewardedAdId;
    }

    public void loadInterstitialAd() {
        interstitialLoading = true;
        // Every load installs a new listener in place of the previous one; both callbacks clear
        // interstitialLoading, so the flag is true only while a request is pending.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialLoading = false;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                interstitialLoading = false;
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void onInterstitialFinished() {
        loadInterstitialAd();
    }

    public void onRewardedAdClosed() {
        loadInterstitialAd();
    }

    public void logEvent(String name, String value) {
        Log.i(TAG, "event " + name + ": " + value);
    }
}
