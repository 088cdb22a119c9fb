/*
 * Shows the control center layout, sets up the toolbar and setUp in that order, then titles the
 * action bar with the app name.
 */
package com.solvora.allelix.activity;

import android.os.Bundle;

import com.solvora.allelix.R;

/**
 * This activity allows managing aquariums.
 *
 */
public class ControlCenterActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_center);
        initToolbar();
        setUp();
        getActionBar().setTitle(R.string.app_name);
    }
}
