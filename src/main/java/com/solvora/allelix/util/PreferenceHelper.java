/*
 * Reads and writes app settings in the default SharedPreferences of the given Context. Unit
 * choices are stored as strings and read back through getIntPref, which parses them and falls back
 * to a default. Counters, flags and the installation id use typed getters and putters. Every write
 * uses apply(), which updates the in-memory values at once and saves to disk in the background.
 */
package com.solvora.allelix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

public abstract class PreferenceHelper {
    public static void setLiquidUnit(Context context, int unit) {
        // Stored as a string because getIntPref reads strings. An int stored under the key would
        // make getString throw ClassCastException, and getIntPref answers that by resetting the
        // key.
        putString(context, "liquid_unit", String.valueOf(unit));
    }

    public static void setVolumeUnit(Context context, int unit) {
        putString(context, "volume_unit", String.valueOf(unit));
    }

    public static void removePref(Context context, String pref) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.remove(pref);
        editor.apply();
    }

    public static long getAdFailCount(Context context) {
        // Defaults to 0 when no count has been stored yet.
        return getLong2(context, "ad_fail_count", 0L);
    }

    public static long getAdSuccessCount(Context context) {
        return getLong2(context, "ad_success_count", 0L);
    }

    public static boolean getBoolean2(Context context, String pref, boolean defaultVal) {
        return getPrefs(context).getBoolean(pref, defaultVal);
    }

    public static int getDensityUnit(Context context) {
        return getIntPref(context, "density_unit", 0);
    }

    public static String getInstallationId(Context context) {
        // On the first call the key is absent, so the empty default triggers a random UUID. That
        // UUID is saved and returned by every later call.
        String installationId = getString2(context, "installation_identifier", "");
        if (installationId.equals("")) {
            installationId = UUID.randomUUID().toString();
            putString(context, "installation_identifier", installationId);
        }
        return installationId;
    }

    public static int getHardnessUnit(Context context) {
        return getIntPref(context, "hardness_unit", 0);
    }

    public static int getLengthUnit(Context context) {
        return getIntPref(context, "length_unit", 0);
    }

    public static int getLiquidUnit(Context context) {
        return getIntPref(context, "liquid_unit", 0);
    }

    public static long getLong2(Context context, String pref, long defaultVal) {
        return getPrefs(context).getLong(pref, defaultVal);
    }

    public static int getConcentrationUnit(Context context) {
        return getIntPref(context, "concentration_unit", 0);
    }

    private static int getIntPref(Context context, String pref, int defaultValue) {
        int value;
        try {
            // The default is passed in string form, so a missing key parses back to defaultValue
            // ("0" gives 0), while a stored "2" gives 2.
            value = Integer.parseInt(getString2(context, pref, String.valueOf(defaultValue)));
        } catch (ClassCastException e) {
            value = defaultValue;

            removePref(context, pref);
        }

        return value;
    }

    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getSalinityUnit(Context context) {
        return getIntPref(context, "salinity_unit", 0);
    }

    public static String getSeneyePassword(Context context) {
        // Returns null when no value has been saved, so callers can tell absent from empty.
        return getString2(context, "data_import_seneye_password", null);
    }

    public static String getSeneyeUsername(Context context) {
        return getString2(context, "data_import_seneye_username", null);
    }

    public static String getString2(Context context, String pref, String defaultVal) {
        return getPrefs(context).getString(pref, defaultVal);
    }

    public static int getTemperatureUnit(Context context) {
        return getIntPref(context, "temperature_unit", 0);
    }

    public static int getVolumeUnit(Context context) {
        return getIntPref(context, "volume_unit", 0);
    }

    public static boolean isSetupAssistantDone(Context context) {
        return getBoolean2(context, "setup_assistant_done", false);
    }

    public static void putBoolean(Context context, String pref, boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(pref, value);
        editor.apply();
    }

    /**
     * Used for the ad counters and for SKU expiry times, which are read back through getLong2.
     */
    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Also used by the unit setters and getInstallationId.
     */
    public static void putString(Context context, String pref, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(pref, value);
        editor.apply();
    }

    public static void setAdFailCount(Context context, long count) {
        putLong(context, "ad_fail_count", count);
    }

    public static void setAdSuccessCount(Context context, long count) {
        putLong(context, "ad_success_count", count);
    }

    public static void setDensityUnit(Context context, int unit) {
        putString(context, "density_unit", String.valueOf(unit));
    }
}
