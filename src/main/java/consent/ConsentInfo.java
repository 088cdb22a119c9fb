/*
 * Consent debug settings: the Builder decides a debug-device flag at build time and passes on its
 * geography value, which starts at 0.
 */
package consent;

import android.content.Context;

import com.google.android.gms.internal.consent_sdk.zzcn;

import java.util.ArrayList;
import java.util.List;

/// <summary>consent 数据类</summary>
public class ConsentInfo {

  private final boolean debugDevice;
  private final int debugGeography;

  ConsentInfo(boolean debugDevice, Builder builder) {
    this.debugDevice = debugDevice;
    this.debugGeography = builder.geography;
  }

  public int getDebugGeography() {
    return this.debugGeography;
  }

  public boolean isDebugDevice() {
    return this.debugDevice;
  }


  /// <summary>consent 信息的 builder</summary>
  public static class Builder {


    private final List testDeviceHashes = new ArrayList();
    private final Context context;
    private int geography = 0;
    private boolean debugForced;

    public Builder(Context context) {
      // Keeping only the application context means an Activity passed in is not retained by the
      // builder.
      this.context = context.getApplicationContext();
    }


    /**
     * True if zzcn.zzb() is true, if testDeviceHashes contains zzcn.zza(context), or if
     * debugForced is set; because of ||, zzcn.zza runs only when zzcn.zzb() is false.
     */
    public ConsentInfo build() {
      return new ConsentInfo(
              zzcn.zzb() || this.testDeviceHashes.contains(zzcn.zza(this.context)) || this.debugForced, this);
    }

  }

}
