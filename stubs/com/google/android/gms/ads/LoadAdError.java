/*
 * Stand-in for com.google.android.gms.ads.LoadAdError: why an ad failed to load.
 */
package com.google.android.gms.ads;

public final class LoadAdError {

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
