/*
 * Base interstitial load callback that also holds two static counters. Each banner or interstitial
 * load adds one to a persisted success or failure count. AdBlockAnalyticsActivity later reads both
 * counts to work out a success rate.
 */
package app.activity;

import android.content.Context;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.solvora.allelix.util.PreferenceHelper;

public abstract class AdCounterActivity extends InterstitialAdLoadCallback {
    private final Context context;

    public AdCounterActivity(Context context) {
        this.context = context;
    }

    static void recordAdFailure(Context context) {
        long failCount = PreferenceHelper.getAdFailCount(context);
        PreferenceHelper.setAdFailCount(context, failCount + 1);
    }

    static void recordAdLoad(Context context) {
        long successCount = PreferenceHelper.getAdSuccessCount(context);
        PreferenceHelper.setAdSuccessCount(context, successCount + 1);
    }
}
