/*
 * Tracks which in-app SKUs the user owns and keeps that state in preferences through
 * PreferenceHelper. Each SKU has an ownership flag and an optional expiry time, and the set of
 * managed SKUs is stored as JSON. isOwned checks both the flag and the expiry, and clears
 * ownership once the expiry has passed. syncSkus reconciles the stored set with a list of SKUs
 * currently held.
 */
package com.solvora.allelix.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SkuOwnershipManager {

  public static enum SkuProduct {
    ONE_TIME_DONATION("one_time_donation", -1L),
    /**
     * The long literal keeps the product in long range, since 30 days is 2,592,000,000 ms, more
     * than an int holds. The donation's -1 marks no expiry.
     */
    ONE_MONTH_FIVE_MORE_TANKS("one_month_five_more_tanks", 1000L * 60 * 60 * 24 * 30),
    ONE_MONTH_AD_FREE("one_month_ads_free", 1000L * 60 * 60 * 24 * 30),
    ONE_YEAR_AD_FREE("twelve_month_ads_free", 1000L * 60 * 60 * 24 * 360),
    ONE_YEAR_UNLIMITED("twelve_month_unlimited", 1000L * 60 * 60 * 24 * 360);

    private final String sku;
    private final long durationMillis;

    private SkuProduct(String sku, long durationMillis) {
      this.sku = sku;
      this.durationMillis = durationMillis;
    }

    public String getSku() {
      return sku;
    }
  }

  private final Context context;

  private Set ownedSkus;

  public SkuOwnershipManager(Context context) {
    this.context = context;
    this.ownedSkus = loadOwnedSkus();
    if (this.ownedSkus == null) {
      this.ownedSkus = new HashSet();
    }
  }

  private String ownedKey(String sku) {
    return "owns_sku_" + sku;
  }

  private String validUntilKey(String sku) {
    return "sku_valid_until_" + sku;
  }

  private Set loadOwnedSkus() {
    String ownedSkus = PreferenceHelper.getString2(context, "managed_sku_list", null);
    Gson gson = new Gson();

    // With no stored list the string is null, Gson returns null, and the constructor substitutes
    // an empty set.
    return (HashSet) gson.fromJson(ownedSkus, new TypeToken<HashSet<String>>() {
    }.getType());
  }

  public void addSku(String sku) {
    if (isOwned(sku)) {
      return;
    }
    // No expiry is written here, so an SKU whose expiry key holds -1 counts as owned with no time
    // limit.
    PreferenceHelper.putBoolean(context, ownedKey(sku), true);

    ownedSkus.add(sku);

    Gson gson = new Gson();

    PreferenceHelper.putString(context, "managed_sku_list", gson.toJson(ownedSkus));
  }

  public boolean isOwned(String sku) {
    String key = ownedKey(sku);
    String validKey = validUntilKey(sku);
    boolean owns = PreferenceHelper.getBoolean2(context, key, false);
    long validUntil = PreferenceHelper.getLong2(context, validKey, -1);
    // -1 marks an ownership without expiry
    if (owns && validUntil == -1) {
      return true;
    } else if (owns) {
      if (validUntil > System.currentTimeMillis()) {
        return true;
      } else {
        expireSku(sku);
      }
    }
    return false;
  }

  public void expireSku(String sku) {
    String key = ownedKey(sku);
    String validKey = validUntilKey(sku);
    long validUntil = PreferenceHelper.getLong2(context, validKey, -1);
    // Leaves an SKU untouched while its expiry is still in the future.
    if (validUntil > System.currentTimeMillis()) {
      return;
    }
    PreferenceHelper.putBoolean(context, key, false);
    PreferenceHelper.putLong(context, validKey, -1);
  }

  public void syncSkus(List skus) {
    for (Iterator iterator = ownedSkus.iterator(); iterator
        .hasNext();) {
      String sku = (String) iterator.next();

      if (!skus.contains(sku)) {
        expireSku(sku);
        // Removing through the iterator avoids a ConcurrentModificationException while walking the
        // set.
        iterator.remove();
      }
    }

    for (String sku : (List<String>) skus) {
      // addSku skips any SKU that isOwned already reports as owned, so repeated entries have no
      // further effect.
      addSku(sku);
    }
  }
}
