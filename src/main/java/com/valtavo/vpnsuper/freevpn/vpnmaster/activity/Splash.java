/*
 * Decides how the launch screen ends and where it goes next. It first checks whether a timed
 * ad-free purchase has run out. Purchased users wait a fixed time and move on; others without a
 * network get a snackbar and a poll through waitForNetwork, which, like a return from Wi-Fi
 * settings, calls loadRemoteConfigAndNavigate. That method reads three URLs, a user limit and
 * allowed usernames from Firebase into static fields, and after 4 seconds either shows the
 * interstitial through showAdThenNavigate or navigates directly. Every navigation opens
 * MainActivity when lock_value holds "0", otherwise GetStarted.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.valtavo.vpnsuper.freevpn.vpnmaster.AppManager;
import com.valtavo.vpnsuper.freevpn.vpnmaster.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Splash extends AppCompatActivity {
    ConstraintLayout splashLayout;
    Snackbar connectionSnackbar;
    SharedPreferences.Editor generalPrefsEditor;
    /**
     * Shared by the network poll and the delayed navigation runnables, so
     * removeCallbacksAndMessages on it cancels whichever one is pending.
     */
    private Handler retryHandler;
    Handler delayHandler;
    String lockValue;
    InterstitialAd interstitialAd;
    SharedPreferences generalPrefs, lockPrefs;
    public static boolean isPurchased;
    FirebaseDatabase firebaseDatabase;
    DatabaseReference dbReference;
    /**
     * These static values are filled at most once per process by onDataChange and then kept for as
     * long as the process lives.
     */
    public static String firstUrl, secondUrl, thirdUrl;
    public static long userLimit;
    public static ArrayList<String> allowedUsers;

    /**
     * Polling starts before the snackbar, so the network is rechecked even if the user never taps
     * Retry; Retry opens Wi-Fi settings with request code 100, which onActivityResult handles.
     */
    private void showNoInternetSnackbar() {
        try {
            waitForNetwork();
            connectionSnackbar = Snackbar.make(splashLayout, "Internet Connection Lost", Snackbar.LENGTH_INDEFINITE);
            connectionSnackbar.setAction("Retry", v -> startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 100));
            connectionSnackbar.setActionTextColor(getResources().getColor(android.R.color.holo_red_light));
            connectionSnackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends an expired timed purchase: "buy" marks a purchase, "forever" exempts it from expiry,
     * "Ad_time" is the start in ms and "duration" its length. isPurchased is set from "buy" first
     * and cleared here on expiry, so onCreate must call this before it reads the flag.
     */
    public void checkPurchaseExpiry() {
        boolean ad_flag;
        boolean b;
        Context context;

        context = getApplicationContext();

        SharedPreferences pref = context.getSharedPreferences("ads", 0);

        ad_flag = pref.getBoolean("buy", false);
        isPurchased = ad_flag;
        b = pref.getBoolean("forever", false);


        if (ad_flag && !b) {

            Calendar calendar = Calendar.getInstance();
            long current_timeStamp = calendar.getTimeInMillis();

            long time = pref.getLong("Ad_time", 0);

            Date start_date = java.util.Calendar.getInstance().getTime();
            Date End_date = new Date(time);


            int months = pref.getInt("duration", 0);

            // A duration of 0 gives nothing to compare against, so the purchase is left in place.
            if (months == 0) {

                return;
            }

            long difference = start_date.getTime() - End_date.getTime();
            // toDays truncates the result, so 179.9 elapsed days count as 179.
            long days = (long) TimeUnit.MILLISECONDS.toDays(difference);

            boolean expired = false;
            // A duration of 6 is measured as 180 days, so a start 200 days ago expires; any other
            // duration is compared with the day count as stored, so 3 expires once days reaches 3.
            if (months != 6) {

                if (days >= months) {

                    expired = true;
                }

            } else if (months == 6) {
                if (days >= 180) {

                    expired = true;
                }

            }


            if (expired) {
                context = getApplicationContext();

                SharedPreferences.Editor editor = context.getSharedPreferences("ads", 0).edit();

                editor.putBoolean("buy", false);
                editor.putLong("Ad_time", 0);
                editor.putInt("duration", 0);
                // commit writes synchronously, so the cleared state is on disk before onCreate
                // reads isPurchased.
                editor.commit();
                isPurchased = false;

            }
        }
    }

    /**
     * Mobile is checked first, then Wi-Fi, and any other transport counts as offline; an exception
     * also gives false.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo == null || networkInfo.getState() != NetworkInfo.State.CONNECTED) {
                networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                return (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED);
            } else {

                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used by the snackbar's Retry action.
        if (requestCode == 100) {
            if (isNetworkAvailable()) {
                // retryHandler was set by waitForNetwork before the snackbar showed; cancelling it
                // stops the poll so loadRemoteConfigAndNavigate does not run twice.
                retryHandler.removeCallbacksAndMessages(null);
                loadRemoteConfigAndNavigate();
                connectionSnackbar.dismiss();
            } else showNoInternetSnackbar();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        FirebaseApp.initializeApp(this);
        // This must run before the isPurchased check further down.
        checkPurchaseExpiry();
        splashLayout = findViewById(R.id.splash);
        lockPrefs = getSharedPreferences("lock_value", Context.MODE_PRIVATE);
        // The default here is "1", while the delayed runnables use "3"; neither equals "0", so
        // with no stored value GetStarted opens.
        lockValue = lockPrefs.getString("lockvalue", "1");
        generalPrefs = getSharedPreferences("general_shared", Context.MODE_PRIVATE);
        generalPrefsEditor = generalPrefs.edit();
        generalPrefsEditor.putBoolean("ads_load", true).apply();
        // When true, the 2500 ms path below skips the Firebase read; Rewarded_activity's
        // onRewarded sets it back to false.
        boolean checkForTimer = generalPrefs.getBoolean("check_for_timer", false);
        // The list is static and only created when null, so later launches in the same process
        // append to the same list.
        if (allowedUsers == null) allowedUsers = new ArrayList<>();
        firebaseDatabase = FirebaseDatabase.getInstance();
        dbReference = firebaseDatabase.getReference();
        if (!isPurchased) {
            if (!isNetworkAvailable()) showNoInternetSnackbar();
            else {
                // The interstitial load starts early so it can be ready by the 4-second check in
                // loadRemoteConfigAndNavigate.
                if (AppManager.getInstance().adsEnabled && !AppManager.getInstance().interstitialLoading) AppManager.getInstance().loadInterstitialAd();
                if (!checkForTimer) {
                    loadRemoteConfigAndNavigate();
                } else {
                    retryHandler = new Handler();
                    retryHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lockPrefs = getSharedPreferences("lock_value", Context.MODE_PRIVATE);
                            lockValue = lockPrefs.getString("lockvalue", "3");
                            if (lockValue.equals("0")) {
                                startActivity(new Intent(Splash.this, MainActivity.class));
                            } else {
                                startActivity(new Intent(Splash.this, GetStarted.class));
                            }
                            finish();
                        }
                    }, 2500);
                }
            }
        } else {
            // Purchased users get a fixed 4000 ms wait with no ad load and no Firebase read.
            retryHandler = new Handler();
            retryHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lockPrefs = getSharedPreferences("lock_value", Context.MODE_PRIVATE);
                    lockValue = lockPrefs.getString("lockvalue", "3");
                    if (lockValue.equals("0")) {
                        startActivity(new Intent(Splash.this, MainActivity.class));
                    } else {
                        startActivity(new Intent(Splash.this, GetStarted.class));
                    }
                    finish();
                }
            }, 4000);
        }
        AppManager.getInstance().logEvent("splash_screen", "true");
    }

    /**
     * Runs 800 ms after the loading overlay appears and relies on loadRemoteConfigAndNavigate
     * having set interstitialAd. A loaded ad is shown and navigation waits for its close;
     * otherwise navigation happens at once.
     */
    public void showAdThenNavigate() {
        RelativeLayout popupAdLayout = findViewById(R.id.loading_adlayout);
        popupAdLayout.setVisibility(View.GONE);
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            lockPrefs = getSharedPreferences("lock_value", Context.MODE_PRIVATE);
            lockValue = lockPrefs.getString("lockvalue", "3");
            if (lockValue.equals("0")) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            } else {
                startActivity(new Intent(getApplicationContext(), GetStarted.class));
            }
            finish();
        }
        // The listener is set after show(); on close it tells AppManager that the interstitial is
        // finished before navigating.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AppManager.getInstance().onInterstitialFinished();
                lockPrefs = getSharedPreferences("lock_value", Context.MODE_PRIVATE);
                lockValue = lockPrefs.getString("lockvalue", "3");
                if (lockValue.equals("0")) {
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                } else {
                    startActivity(new Intent(getApplicationContext(), GetStarted.class));
                }
                finish();
            }
        });
    }

    public void loadRemoteConfigAndNavigate() {
        try {
            if (AppManager.getInstance().adsEnabled && !AppManager.getInstance().interstitialLoading) AppManager.getInstance().loadInterstitialAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener stays registered on the database root, so onDataChange also runs on later
        // changes; the null check below stops a reread once all three URLs are set.
        dbReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }

            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // If any URL is still null, including one stored as null, every field is read
                // again and the usernames are appended again.
                if (firstUrl == null || secondUrl == null || thirdUrl == null) {
                    firstUrl = snapshot.child("url1").getValue(String.class);
                    secondUrl = snapshot.child("url2").getValue(String.class);
                    thirdUrl = snapshot.child("url3").getValue(String.class);
                    userLimit = snapshot.child("limit_users").getValue(Long.class);
                    Iterable<DataSnapshot> allAllowedUsers = snapshot.child("user_id").getChildren();

                    // Usernames are appended with no de-duplication; the static list starts empty
                    // because the first onCreate in the process creates it.
                    for (DataSnapshot user : allAllowedUsers) {
                        allowedUsers.add(user.child("username").getValue(String.class));
                    }
                }
                Log.e("dev_tag", "" + allowedUsers);
            }
        });
        delayHandler = new Handler();
        // This fires 4000 ms after the call whether or not Firebase has answered, so navigation
        // never waits for the remote values.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                interstitialAd = AppManager.getInstance().getInterstitialAd();

                if (interstitialAd.isLoaded()) {
                    RelativeLayout popupAdLayout = findViewById(R.id.loading_adlayout);
                    // The overlay stays visible for 800 ms, and then showAdThenNavigate hides it
                    // and shows the ad.
                    popupAdLayout.setVisibility(View.VISIBLE);
                    interstitialAd = AppManager.getInstance().getInterstitialAd();
                    new Handler().postDelayed(() -> {
                        showAdThenNavigate();
                    }, 800);
                } else {
                    lockPrefs = getSharedPreferences("lock_value", Context.MODE_PRIVATE);
                    lockValue = lockPrefs.getString("lockvalue", "3");
                    if (lockValue.equals("0")) {
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    } else {
                        startActivity(new Intent(getApplicationContext(), GetStarted.class));
                    }
                    finish();
                }
            }
        }, 4000);
    }

    /**
     * Polls connectivity with its first check after 4000 ms and then every 3000 ms until the
     * device is online, with no limit on the number of attempts.
     */
    public void waitForNetwork() {
        // Stops an earlier poll, so only one runs loadRemoteConfigAndNavigate.
        if (retryHandler != null) retryHandler.removeCallbacksAndMessages(null);
        retryHandler = new Handler();
        retryHandler.postDelayed(new Runnable() {
            int retryCount = 0;

            @Override
            public void run() {
                retryCount++;
                if (isNetworkAvailable()) {
                    if (retryHandler != null) retryHandler.removeCallbacksAndMessages(null);

                    loadRemoteConfigAndNavigate();
                } else {
                    // The same runnable is reposted on retryHandler, so an onActivityResult cancel
                    // also stops this chain.
                    retryHandler.postDelayed(this, 3000);
                }
            }
        }, 4000);
    }
}
