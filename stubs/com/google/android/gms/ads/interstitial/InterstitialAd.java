/*
 * Stand-in for com.google.android.gms.ads.interstitial.InterstitialAd: no ad service can be had here and nothing is
 * paid for. Loading hands the callback a loaded ad on the main thread; showing it displays nothing.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {

    private final String adUnitId;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
            final InterstitialAdLoadCallback loadCallback) {
        final InterstitialAd ad = new InterstitialAd(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(ad));
    }

    public void show(Activity activity) {
    }
}
