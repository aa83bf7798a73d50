/*
 * Shows a rewarded video, or failing that an interstitial, and then hands a country code back to
 * the calling screen. onCreate gets the rewarded ad instance and shows it at once if it is already
 * loaded. Otherwise it starts a load and checks again 5 seconds later; if the video is still not
 * ready it tries AppManager's shared interstitial, and if that is not ready either it maps the
 * stored country name to a code and finishes at once. onRewarded maps the same name and saves the
 * code, and closing the video returns the code with RESULT_OK.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.valtavo.vpnsuper.freevpn.vpnmaster.AppManager;
import com.valtavo.vpnsuper.freevpn.vpnmaster.R;

public class Rewarded_activity extends AppCompatActivity implements RewardedVideoAdListener {

    TextView rewardedText;
    SharedPreferences generalPrefs;
    SharedPreferences.Editor prefsEditor;
    InterstitialAd interstitialAd;
    /**
     * countryCode starts as "us", so a country name missing from the switches below leaves "us" as
     * the result.
     */
    String countryName, countryCode = "us";
    ProgressBar progressBar;
    /**
     * Static, so one value is shared by every instance in the process; when true, onCreate skips
     * all of the ad and result steps below.
     */
    public static boolean rewardChecked = false;
    private RewardedVideoAd rewardedAd;
    /**
     * Holds the 5-second fallback; it is created on the thread that builds the activity, so its
     * runnable runs on the UI thread and may touch views.
     */
    private final Handler fallbackHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewarded_activity);
        rewardedText = findViewById(R.id.text_rewarded);
        rewardedText.setVisibility(View.VISIBLE);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        // A failure here is only printed; rewardedAd then stays null, the isLoaded call below
        // throws into the outer catch, and no ad is shown.
        try {
            rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
            rewardedAd.setRewardedVideoAdListener(Rewarded_activity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!rewardChecked) {
                if (rewardedAd.isLoaded()) {
                    progressBar.setVisibility(View.GONE);
                    rewardedText.setVisibility(View.GONE);
                    rewardedAd.show();
                } else {
                    // The load is asynchronous and onRewardedVideoAdLoaded is empty, so readiness
                    // is found only by polling isLoaded in the delayed runnable.
                    loadRewardedAd();
                    // Give the rewarded ad time to load, then fall back to the interstitial
                    fallbackHandler.postDelayed(() -> {
                        // This runs after onCreate has returned, so countryName and prefsEditor,
                        // which are assigned at the end of onCreate, are already set here.
                        if (rewardedAd.isLoaded()) {
                            progressBar.setVisibility(View.GONE);
                            rewardedText.setVisibility(View.GONE);
                            rewardedAd.show();
                        } else {
                            // The interstitial is read at this point, so one that AppManager
                            // finished loading during the 5-second wait is used.
                            interstitialAd = AppManager.getInstance().getInterstitialAd();
                            if (interstitialAd.isLoaded()) {
                                progressBar.setVisibility(View.GONE);
                                rewardedText.setVisibility(View.GONE);
                                interstitialAd.show();
                                AppManager.getInstance().logEvent("inter_privacy_& remove_ads_activity", "show");
                            } else {

                                // With no ad ready, the stored name is mapped straight to a code;
                                // for example "Hong Kong" gives "hk", which is saved under both
                                // "country" and "countryCode".
                                switch (countryName) {
                                    case "Germany":
                                        countryCode = "de";
                                        prefsEditor.putString("country", countryCode).apply();
                                        prefsEditor.putString("countryCode", countryCode).apply();
                                        break;
                                    case "United States":
                                        countryCode = "us";
                                        prefsEditor.putString("country", countryCode).apply();
                                        prefsEditor.putString("countryCode", countryCode).apply();
                                        break;
                                    case "Russia":
                                        countryCode = "ru";
                                        prefsEditor.putString("country", countryCode).apply();
                                        prefsEditor.putString("countryCode", countryCode).apply();
                                        break;
                                    case "Hong Kong":
                                        countryCode = "hk";
                                        prefsEditor.putString("country", countryCode).apply();
                                        prefsEditor.putString("countryCode", countryCode).apply();
                                        break;
                                    case "Japan":
                                        countryCode = "jp";
                                        prefsEditor.putString("country", countryCode).apply();
                                        prefsEditor.putString("countryCode", countryCode).apply();
                                        break;
                                }
                                Intent resultIntent = new Intent();
                                resultIntent.putExtra("countryCode", countryCode);
                                setResult(Activity.RESULT_OK, resultIntent);
                                // The screen ends here without any ad, yet the listener on the
                                // next statement is still attached afterwards.
                                finish();
                            }
                            // This line runs after both interstitial branches, whether show() or
                            // finish() came first, and hands this activity to
                            // RewardedCountryListener.
                            interstitialAd.setAdListener(new RewardedCountryListener(this));

                        }
                    }, 5000);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These are read last, but every use of them is in a callback or delayed runnable that
        // runs after onCreate returns.
        generalPrefs = getSharedPreferences("general_shared", Context.MODE_PRIVATE);
        prefsEditor = generalPrefs.edit();
        countryName = generalPrefs.getString("countryName", "");

    }

    @Override
    protected void onDestroy() {
        // A screen left before the wait is over shows no ad and sets no result.
        fallbackHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void loadRewardedAd() {
        try {
            // Load errors thrown here are printed and ignored; the 5-second check in onCreate
            // still runs and falls back to the interstitial.
            rewardedAd.loadAd(AppManager.getInstance().getRewardedAdId() + "", new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Clears check_for_timer, which Splash reads to pick its short 2500 ms path, so the next
        // Splash launch takes the full remote-config path instead.
        prefsEditor.putBoolean("check_for_timer", false).apply();
        // Uses the same name-to-code mapping as the fallback, for example "Germany" gives "de";
        // the code is sent back only later, by onRewardedVideoAdClosed.
        switch (countryName) {
            case "Germany":
                countryCode = "de";
                prefsEditor.putString("country", countryCode).apply();
                prefsEditor.putString("countryCode", countryCode).apply();
                break;
            case "United States":
                countryCode = "us";
                prefsEditor.putString("country", countryCode).apply();
                prefsEditor.putString("countryCode", countryCode).apply();
                break;
            case "Russia":
                countryCode = "ru";
                prefsEditor.putString("country", countryCode).apply();
                prefsEditor.putString("countryCode", countryCode).apply();
                break;
            case "Hong Kong":
                countryCode = "hk";
                prefsEditor.putString("country", countryCode).apply();
                prefsEditor.putString("countryCode", countryCode).apply();
                break;
            case "Japan":
                countryCode = "jp";
                prefsEditor.putString("country", countryCode).apply();
                prefsEditor.putString("countryCode", countryCode).apply();
                break;
        }
    }
    @Override
    public void onRewardedVideoAdClosed() {
        // Returns whatever countryCode holds at close: the mapped code if onRewarded ran first,
        // otherwise the starting "us".
        Intent resultIntent = new Intent();
        resultIntent.putExtra("countryCode", countryCode);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    /**
     * A failed load needs nothing here, because the delayed check in onCreate sees isLoaded false
     * and moves on to the interstitial.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }




}
