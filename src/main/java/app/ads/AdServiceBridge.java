/*
 * Wraps an object built from the given context and AdConfig. initialize forwards to its zza, and
 * isAdUnitValid returns its zzb result unchanged.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.zzbli;

public final class AdServiceBridge {
    private final zzbli adService;

    public AdServiceBridge(Context context, AdConfig config) {
        this.adService = new zzbli(context, config);
    }

    public void initialize() {
        this.adService.zza();
    }

    public boolean isAdUnitValid(String str) {
        return this.adService.zzb(str);
    }
}
