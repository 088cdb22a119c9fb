/*
 * Persists app settings in the default shared preferences and gives typed access to them. Unit
 * choices are written as decimal strings by the setters and read back through getPreference, which
 * parses them to int and falls back to 0. Other helpers store ad-load counters as longs, a setup
 * flag as a boolean and a per-installation identifier. Every write goes through an editor and is
 * committed at once, so a getter called right after a setter sees the new value.
 */
package com.solvora.allelix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Field;
import java.util.UUID;

public class AppSettings {

	/**
	 * Unit index returned when a unit key has never been stored or held an unreadable type.
	 */
	private static final int DEFAULT_VALUE = 0;

	public static final String PREF_KEY_VOLUME_UNIT = "volume_unit";
	private static final String PREF_KEY_TEMPERATURE_UNIT = "temperature_unit";
	private static final String PREF_KEY_SALINITY_UNIT = "salinity_unit";
	private static final String PREF_KEY_HARDNESS_UNIT = "hardness_unit";
    private static final String PREF_KEY_LIQUID_UNIT = "liquid_unit";
	private static final String PREF_KEY_DENSITY_UNIT = "density_unit";
    private static final String PREF_KEY_CONCENTRATION_UNIT = "concentration_unit";
	private static final String PREF_KEY_INSTALLATION_ID = "installation_identifier";
	private static final String PREF_KEY_AD_FAIL_COUNT = "ad_fail_count";
	private static final String PREF_KEY_AD_SUCCESS_COUNT = "ad_success_count";
	public static final String PREF_KEY_LENGTH_UNIT = "length_unit";

	private AppSettings() {
		throw new UnsupportedOperationException();
	}

	/**
	 * All keys here live in the one default preferences store for the context's package, so they
	 * share a namespace with any other code using that store.
	 */
	private static SharedPreferences getPreferences(final Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void putString(final Context context,
			final String key, final String value) {
		Editor edit = getPreferences(context).edit();
		edit.putString(key, value);
		// commit() writes synchronously on the calling thread, so the value is stored when this
		// method returns; every writer below uses the same pattern.
		edit.commit();
	}

	public static String getString(final Context context, final String key,
			final String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	public static void putBoolean(final Context context, final String key,
			final boolean value) {
		Editor edit = getPreferences(context).edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

    public static boolean getBoolean(final Context context, final String key, final boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

	public static void putLong(final Context context, final String key, final long value) {
		Editor edit = getPreferences(context).edit();
		edit.putLong(key, value);
		edit.commit();
	}

	public static long getLong(final Context context,
			final String key, final long defValue) {
		return getPreferences(context).getLong(key, defValue);
	}

	public static void delete(final Context context, final String key) {
		Editor edit = getPreferences(context).edit();
		edit.remove(key);
		edit.commit();
	}

	/**
	 * Unit values are kept as strings, so the default is stringified and the stored text parsed:
	 * with no stored key, 0 becomes "0" and parses back to 0. If the key holds a non-string value,
	 * getString throws ClassCastException; the entry is then removed and the default returned, so
	 * the next setter can write a string cleanly.
	 */
	private static int getPreference(final Context context, final String key,
			final int DEFAULT_VALUE) {
		try {
			return Integer.parseInt(getString(
					context,
					key,
					String.valueOf(DEFAULT_VALUE)));
		} catch (ClassCastException cce) {
			AppSettings.delete(context, key);
			return DEFAULT_VALUE;
		}
	}

	/**
	 * Stores the int as its decimal string, the form getPreference expects; a value written with
	 * putInt under this key would instead take the ClassCastException path and be erased.
	 */
	public static void setDensityUnit(Context context, int value) {
	    AppSettings.putString(context, PREF_KEY_DENSITY_UNIT, String.valueOf(value));
	}

	public static int getDensityUnit(Context context) {
        return getPreference(context, PREF_KEY_DENSITY_UNIT, DEFAULT_VALUE);
	}

	public static int getMassConcentrationUnit(Context context) {
        return getPreference(context, PREF_KEY_CONCENTRATION_UNIT, DEFAULT_VALUE);
	}

	public static int getHardnessUnit(Context context) {
        return getPreference(context, PREF_KEY_HARDNESS_UNIT, DEFAULT_VALUE);
	}

    public static void setTemperatureUnit(Context context, int value) {
        AppSettings.putString(context, PREF_KEY_TEMPERATURE_UNIT, String.valueOf(value));
    }

	public static int getTemperatureUnit(Context context) {
        return getPreference(context, PREF_KEY_TEMPERATURE_UNIT, DEFAULT_VALUE);
    }

    public static int getSalinityUnit(Context context) {
        return getPreference(context, PREF_KEY_SALINITY_UNIT, DEFAULT_VALUE);
	}

	public static void setVolumeUnit(Context context, int value) {
	    AppSettings.putString(context, PREF_KEY_VOLUME_UNIT, String.valueOf(value));
	}

	public static int getVolumeUnit(Context context) {
        return getPreference(context, PREF_KEY_VOLUME_UNIT, DEFAULT_VALUE);
	}

    public static void setHardnessUnit(Context context, int value) {
        AppSettings.putString(context, PREF_KEY_HARDNESS_UNIT, String.valueOf(value));
    }

    public static int getLengthUnit(Context context) {
        return getPreference(context, PREF_KEY_LENGTH_UNIT, DEFAULT_VALUE);
    }

    /**
     * Returns null when no username was ever stored; the password getter below behaves the same.
     */
    public static String getSeneyeUsername(Context context) {
        return AppSettings.getString(context, "data_import_seneye_username", null);
    }

    public static String getSeneyePassword(Context context) {
        return AppSettings.getString(context, "data_import_seneye_password", null);
	}

	public static void setLiquidUnit(Context context, int value) {
		AppSettings.putString(context, PREF_KEY_LIQUID_UNIT, String.valueOf(value));
	}

	public static int getLiquidUnit(Context context) {
		return getPreference(context, PREF_KEY_LIQUID_UNIT, DEFAULT_VALUE);
	}

    // Reads the backing file of the preferences implementation via reflection
    public static File getSharedPrefsFile(Context context) {

        SharedPreferences preferences = getPreferences(context);

        // Scans the fields declared on the runtime class of the preferences object for one named
        // mFile. Returns null when no such field exists or reading it is refused. An
        // IllegalArgumentException just lets the scan go on.
        for (Field field : preferences.getClass().getDeclaredFields()) {
            if(field.getName().equals("mFile")) {
                try {
                    // Lifts access checks so a non-public field can be read.
                    field.setAccessible(true);
                    return (File) field.get(preferences);
                } catch (IllegalAccessException e) {
                    Log.e("getSharePreferenceFileName", e.getMessage(), e);
                    return null;
                } catch (IllegalArgumentException e) {
                }
            }
        }

        return null;
    }

	public static void setAdLoadFailCount(Context context, long failCount) {
		putLong(context, PREF_KEY_AD_FAIL_COUNT, failCount);
	}

	/**
	 * Counters default to 0 until first set.
	 */
	public static long getAdLoadFailCount(Context context) {
		return getLong(context, PREF_KEY_AD_FAIL_COUNT, 0);
	}

	public static void setAdLoadSuccessCount(Context context, long successCount) {
		putLong(context, PREF_KEY_AD_SUCCESS_COUNT, successCount);
	}

	public static long getAdLoadSuccessCount(Context context) {
		return getLong(context, PREF_KEY_AD_SUCCESS_COUNT, 0);
	}

	/**
	 * False until a value is stored under this key.
	 */
	public static boolean isSetupAssistantDone(Context context) {
		return getBoolean(context, "setup_assistant_done", false);
	}

	public static String getDeviceInstallationId(Context context) {
		String identifier = getString(context, PREF_KEY_INSTALLATION_ID, "");
		// An empty string marks the identifier as missing: the first call creates a random UUID
		// and saves it, and later calls return the saved one until the key is removed.
		if (identifier.equals("")) {
			identifier = UUID.randomUUID().toString();
			putString(context, PREF_KEY_INSTALLATION_ID, identifier);
		}
		return identifier;
	}
}
