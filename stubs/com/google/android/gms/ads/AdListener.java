/*
 * Stand-in for com.google.android.gms.ads.AdListener: ad events, each doing nothing unless overridden (the int
 * overload of onAdFailedToLoad is the one of SDK 19).
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    @Deprecated
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
