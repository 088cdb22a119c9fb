/*
 * Shows the app preferences defined in the preferences XML. When loading throws
 * ClassCastException, the density and liquid unit settings are rewritten through AppSettings and
 * loading is retried. The notification time preference is then given the fragment manager, and
 * tapping the backup preference asks for storage permission when it is missing.
 */
package com.solvora.allelix.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solvora.allelix.R;
import com.solvora.allelix.preference.BackupPreference;
import com.solvora.allelix.preference.NotificationTimePreference;
import com.solvora.allelix.util.AppSettings;

public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A second ClassCastException on the retry is not caught and propagates out of
            // onCreate.
            addPreferencesFromResource(R.xml.preferences);
        } catch (ClassCastException e) {
            migrateSettingsFrom43();
            addPreferencesFromResource(R.xml.preferences);
        }

        workaroundToInjectFragmentManager();
    }

    private void migrateSettingsFrom43() {
        Activity activity = getActivity();
        // Each unit is read through AppSettings and written back with its setter, so it is stored
        // in the form the setters produce before the XML is loaded again.
        AppSettings.setDensityUnit(activity, AppSettings.getDensityUnit(activity));
        AppSettings.setLiquidUnit(activity, AppSettings.getLiquidUnit(activity));
    }

    private void workaroundToInjectFragmentManager() {
        NotificationTimePreference pref = (NotificationTimePreference) findPreference("notification_time");
        // findPreference only works after the XML has been loaded, which is why this runs at the
        // end of onCreate.
        pref.setFragmentManager(getFragmentManager());
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {

      	// The permission is requested through the activity with code 0 and no result is handled
      	// here; the click always continues to super.
      	if (preference instanceof BackupPreference && ContextCompat.checkSelfPermission(getActivity(),
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(getActivity(),
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					0);
		}

        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
