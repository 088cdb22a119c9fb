package com.solvora.allelix.activity;

import android.os.Bundle;

import com.solvora.allelix.fragment.SettingsFragment;

/**
 * This activity hosts the settings fragment (a framework PreferenceFragment).
 */
public class SettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the framework fragment manager has restored the fragment already.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }
}
