/*
 * Turns the country chosen for a rewarded ad into a country code once the ad is closed, and hands
 * that code back as the activity result. onAdClosed tells AppManager first, then maps
 * rewardedActivity.countryName to a two-letter code. For a known country it stores the code in the
 * activity's preferences editor. It then returns the code with RESULT_OK and finishes the
 * activity.
 */
package com.valtavo.vpnsuper.freevpn.vpnmaster.activity;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.valtavo.vpnsuper.freevpn.vpnmaster.AppManager;

class RewardedCountryListener extends AdListener {

    /**
     * The activity whose countryName is read and whose countryCode, prefsEditor and result are
     * written when the ad closes.
     */
    final Rewarded_activity rewardedActivity;

    RewardedCountryListener(Rewarded_activity activity) {
        this.rewardedActivity = activity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        AppManager.getInstance().onRewardedAdClosed();
        // preferences are only updated for a known country
        boolean known = true;
        // Five names are matched; for example "Japan" sets countryCode to "jp". Any other name
        // leaves countryCode at whatever the activity already held.
        switch (rewardedActivity.countryName) {
            case "Germany":
                rewardedActivity.countryCode = "de";
                break;
            case "United States":
                rewardedActivity.countryCode = "us";
                break;
            case "Hong Kong":
                rewardedActivity.countryCode = "hk";
                break;
            case "Japan":
                rewardedActivity.countryCode = "jp";
                break;
            case "Russia":
                rewardedActivity.countryCode = "ru";
                break;
            default:
                known = false;
                break;
        }

        if (known) {
            // The same code is written under both "country" and "countryCode", so either key gives
            // the same value.
            rewardedActivity.prefsEditor.putString("country", rewardedActivity.countryCode).apply();
            rewardedActivity.prefsEditor.putString("countryCode", rewardedActivity.countryCode).apply();
        }
        // This runs for unknown names as well, so the caller receives the activity's earlier
        // countryCode in that case.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("countryCode", rewardedActivity.countryCode);
        rewardedActivity.setResult(Activity.RESULT_OK, returnIntent);
        rewardedActivity.finish();

    }
}
